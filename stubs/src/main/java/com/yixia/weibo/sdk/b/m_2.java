/* Working replacement for the video SDK's string checks (com.yixia, not served), under the shortened names its callers use. */
package com.yixia.weibo.sdk.b;

public class m_2 {
    /** Whether both are the same text (null only equals null). */
    public static boolean a(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    /** Null or empty. */
    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }

    /** Neither null nor empty. */
    public static boolean c(String s) {
        return !b(s);
    }
}
