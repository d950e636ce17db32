/*
 * Writes debug and error lines under one tag; String.valueOf turns a null message into the text
 * "null" instead of failing.
 */
package com.jalrirex.readilyshoot.vrecorder.utils;

import android.util.Log;

/**
 * The recorder screen's log lines.
 */
public class LogUtils {
	private static final String TAG = "VRecorder";

	public static void logDebug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void logError(Throwable error) {
		Log.e(TAG, String.valueOf(error), error);
	}
}
