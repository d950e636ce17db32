package com.jalrirex.protollib.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The analytics library's "has a value" test: not null, a String with more than white space, a
 * non-empty Collection, Map or array.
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
