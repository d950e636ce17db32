/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.util;

import java.io.File;

/** Path joining and file checks for the theme cache. */
public class CacheDirUtil {
    public static String joinPaths(String[] parts) {
        File f = null;
        for (String p : parts) {
            f = f == null ? new File(p) : new File(f, p);
        }
        return f == null ? "" : f.getPath();
    }

    public static String joinPath(String a, String b, String c) {
        return joinPaths(new String[]{a, b, c});
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDir(f);
                else f.delete();
            }
        }
        dir.delete();
    }

    public static void deleteFile(String path) {
        if (path != null && path.length() > 0) new File(path).delete();
    }
}
