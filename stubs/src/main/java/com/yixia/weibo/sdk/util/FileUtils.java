/* Working replacement for the video SDK's file helper (com.yixia, not served). */
package com.yixia.weibo.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /** Whether the file is there. */
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }

    /** The file's text (UTF-8); null when it can't be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The last name of a path ("/a/b/" and "/a/b" give "b"); "" for null. */
    public static String getFileName(String path) {
        if (path == null) return "";
        String p = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf(File.separatorChar) + 1);
    }
}
