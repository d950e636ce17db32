/* Working replacement for the video SDK's video folder setting (com.yixia, not served). */
package com.yixia.weibo.sdk;

import android.os.Environment;

import java.io.File;

public class VCamera {
    /** The folder recorded videos go to (the camera folder), ending in a separator. */
    public static String getVideoCachePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return dir.getAbsolutePath() + File.separator;
    }
}
