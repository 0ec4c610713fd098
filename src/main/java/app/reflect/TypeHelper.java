/*
 * Gives a runtime ParameterizedType for a List of a given class, with List as the raw type and no
 * owner type. Because ListTypeImpl is an inner class, creating one needs a TypeHelper instance.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class TypeHelper {
    public class ListTypeImpl implements ParameterizedType {
        public Class<?> clazz;

        public ListTypeImpl(Class<?> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
