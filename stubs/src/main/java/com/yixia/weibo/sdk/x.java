/* Working replacement for the video SDK's video folder setting (com.yixia, not served), under the shortened name its callers use. */
package com.yixia.weibo.sdk;

import android.os.Environment;

import java.io.File;

public class x {
    /** The folder recorded videos go to (the camera folder), ending in a separator. */
    public static String c() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return dir.getAbsolutePath() + File.separator;
    }
}
