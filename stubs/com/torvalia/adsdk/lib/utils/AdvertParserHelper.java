// Replacement for the host ad SDK: field look-ups used by the ad parsers.
package com.torvalia.adsdk.lib.utils;

public final class AdvertParserHelper {
    private AdvertParserHelper() {
    }

    /** The named field declared on the object's class or a superclass; null when missing. */
    public static Object getDeclaredObjByParent(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            return null;
        }
        return ReflectionUtils.readField(obj.getClass(), obj, fieldName);
    }

    /** Same look-up as getDeclaredObjByParent. */
    public static Object getAccessibleObject(Object obj, String fieldName) {
        return getDeclaredObjByParent(obj, fieldName);
    }

    /** Follows the chain of fields; null when a link is missing. */
    public static Object getAccessibleObject(Object obj, String[] fieldChain) {
        return ReflectionUtils.getAccessibleObject(null, obj, fieldChain);
    }
}
