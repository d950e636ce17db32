/*
 * Thin wrappers over android.util.Log that write only when TrackerConfig debug mode is on. Each
 * level silently drops the call when debug is off or the message is null, so callers can pass
 * getMessage() results that may be null.
 */
package com.alnonia.mobiledissector.util;

import android.util.Log;

public class TrackerLog
{
    public static void error(String label, String message)
    {
        if ((!TrackerConfig.isDebug()) || (message == null))
            return;
        Log.e(label, message);
    }

    public static void debug(String label, String message) {
        if ((!TrackerConfig.isDebug()) || (message == null))
            return;
        Log.d(label, message);
    }

    public static void info(String label, String message) {
        if ((!TrackerConfig.isDebug()) || (message == null))
            return;
        Log.i(label, message);
    }

    public static void verbose(String label, String message) {
        if ((!TrackerConfig.isDebug()) || (message == null))
            return;
        Log.v(label, message);
    }

    public static void warn(String label, String message)
    {
        if ((!TrackerConfig.isDebug()) || (message == null))
            return;
        Log.w(label, message);
    }
}
