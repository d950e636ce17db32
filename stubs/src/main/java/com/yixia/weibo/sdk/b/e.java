/* Working replacement for the video SDK's time-text helper (com.yixia, not served), under the shortened name its callers use. */
package com.yixia.weibo.sdk.b;

import java.util.Locale;

public class e {
    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String a(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
