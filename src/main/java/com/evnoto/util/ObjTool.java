package com.evnoto.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The app's "has a value" test. null is rejected; a String must hold more than white space, a
 * Collection, Map or array at least one element. Any other object counts as a value.
 */
public class ObjTool {

    public static boolean isNotNull(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        return true;
    }
}
