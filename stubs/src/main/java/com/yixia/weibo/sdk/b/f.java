/* Working replacement for the video SDK's device helper (com.yixia, not served), under the shortened names its callers use. */
package com.yixia.weibo.sdk.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class f {
    /** Whether the device has a camera flash. */
    public static boolean a(PackageManager pm) {
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** The screen width in px. */
    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Android 4.0 or later (touch focus areas). */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Android 4.2 or later (the video rotation metadata key). */
    public static boolean g() {
        return Build.VERSION.SDK_INT >= 17;
    }
}
