/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String message) {
        Log.d("VideoSdk", String.valueOf(message));
    }
}
