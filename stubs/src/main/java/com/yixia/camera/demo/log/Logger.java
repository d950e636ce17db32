/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.camera.demo.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "VCamera";

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
