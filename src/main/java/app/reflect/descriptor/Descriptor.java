package app.reflect.descriptor;

import app.reflect.Element;

/**
 * Pairs a type with its elements, linking onward to another descriptor.
 */
public interface Descriptor {

  Element[] getItems();

  Class<?> getType();

  /** Returns the next descriptor in the chain. */
  Descriptor getNext();

}
