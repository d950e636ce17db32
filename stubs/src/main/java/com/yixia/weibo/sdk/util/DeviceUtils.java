/* Working replacement for the video SDK's device helper (com.yixia, not served). */
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtils {
    /** The crop window spans the 480-pixel square preview: from 0 to 480. */
    public static int getCropStart(Context context) {
        return 0;
    }

    public static int getCropEnd(Context context) {
        return 480;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /** Whether the device has a camera flash. */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Android 4.0 or later (touch focus areas). */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Android 4.2 or later (the video rotation metadata key). */
    public static boolean hasJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }
}
