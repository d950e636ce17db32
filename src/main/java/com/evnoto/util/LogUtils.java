package com.evnoto.util;

import android.util.Log;

/**
 * App log under one tag. Messages go to android.util.Log while isDebug is true.
 */
public class LogUtils {
    public static final String TAG = "evnoto";
    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (isDebug) Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG, String.valueOf(msg));
    }
}
