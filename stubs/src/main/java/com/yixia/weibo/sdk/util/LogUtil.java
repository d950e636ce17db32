/* Working replacement for the video SDK's log helper (com.yixia, not served). */
package com.yixia.weibo.sdk.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String message) {
        Log.d("VideoSdk", String.valueOf(message));
    }

    /** An error line with its cause. */
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
