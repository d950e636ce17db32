package com.jalrirex.protollib.util;

import android.util.Log;

/**
 * The analytics library's log, under its own tag, while allowE is true.
 */
public class LogUtils {
    public static final String TAG = "protollib";
    /** Whether error-level logging is on; callers check it before building costly messages. */
    public static boolean allowE = true;

    public static void e(String msg) {
        if (allowE) Log.e(TAG, String.valueOf(msg));
    }
}
