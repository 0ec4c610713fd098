package app.reflect;

/**
 * One element of a Descriptor; it declares no members.
 */
public interface Element {

}
