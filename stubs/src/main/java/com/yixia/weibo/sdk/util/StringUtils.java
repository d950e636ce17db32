/* Working replacement for the video SDK's string checks (com.yixia, not served). */
package com.yixia.weibo.sdk.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Whether both are the same text (null only equals null). */
    public static boolean equals(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }
}
