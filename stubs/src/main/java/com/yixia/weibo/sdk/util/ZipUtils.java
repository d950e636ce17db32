/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /** Unpacks a zip into dir; an entry that would land outside dir fails the whole unzip. */
    public static void unzip(String zipPath, String dir) throws IOException {
        File base = new File(dir).getCanonicalFile();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(base, e.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(base.getPath() + File.separator)) {
                    throw new IOException("zip entry outside the target: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
