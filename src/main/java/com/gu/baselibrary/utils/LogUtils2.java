/*
 * Writes error-level log lines; a null message is logged as the text "null".
 */
package com.gu.baselibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils2 {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
