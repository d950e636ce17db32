/* Working replacement for the video SDK's log helper (com.yixia, not served), under the shortened name its caller uses. */
package com.yixia.weibo.sdk.b;

import android.util.Log;

public class j {
    /** An error line with its cause. */
    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
