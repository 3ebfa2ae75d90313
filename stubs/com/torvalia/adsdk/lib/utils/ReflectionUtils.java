// Replacement for the host ad SDK: reads (private) fields by name, following a chain of fields.
package com.torvalia.adsdk.lib.utils;

import java.lang.reflect.Field;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Follows the field chain from obj: the first field is searched from startClass (null: obj's
     * own class) up through its superclasses, each later one from the class of the value reached.
     * Null when a link is missing or null.
     */
    public static Object getAccessibleObject(Class<?> startClass, Object obj, String... fields) {
        Object current = obj;
        Class<?> searchFrom = startClass;
        if (fields == null) {
            return current;
        }
        for (String name : fields) {
            if (current == null) {
                return null;
            }
            current = readField(searchFrom != null ? searchFrom : current.getClass(), current, name);
            searchFrom = null;
        }
        return current;
    }

    /** The value of the named field declared on clazz or a superclass, null when missing. */
    static Object readField(Class<?> clazz, Object obj, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException ignore) {
                // try the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
