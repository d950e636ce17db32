/* Working replacement for the video SDK's time-text helper (com.yixia, not served). */
package com.yixia.weibo.sdk.util;

import java.util.Locale;

public class DateUtil {
    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
