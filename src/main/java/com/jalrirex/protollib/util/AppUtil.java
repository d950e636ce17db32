package com.jalrirex.protollib.util;

import android.app.ActivityManager;

/**
 * Whether this app's process is in the foreground (one of its screens is visible).
 */
public class AppUtil {

    public static boolean isAppOnForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
