package com.evnoto.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files on the external storage: text caches (read and written as UTF-8), folders, sizes.
 */
public class FileTool {

    /** Whether external storage is mounted and writable. */
    public static boolean isSDExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Creates the folder (and its parents) when missing. */
    public static boolean createDirPrefixx(String dir) {
        File file = new File(dir);
        return file.exists() || file.mkdirs();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void delSDFileRecursion(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delSDFileRecursion(child);
            }
            child.delete();
        }
    }

    /** Bytes in the file or, for a folder, in everything below it. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** The last path part of a url or path, query left off: "http://h/a/b.apk?x=1" gives "b.apk". */
    public static String getFileNameWithType(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Where a file downloaded from url into dir (a folder under the external storage, as
     * FileManager.downLoadFileToUrls takes it) is kept.
     */
    public static String getAbsoluteFilePath(String url, String dir) {
        return new File(new File(Environment.getExternalStorageDirectory(), dir), getFileNameWithType(url)).getAbsolutePath();
    }

    /** The file's text, or "" when it is missing or cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("readFile " + path + ": " + e);
            return "";
        } finally {
            close(in);
        }
    }

    /** Replaces the file's content with text, creating its folder. */
    public static void writeFileSdcardFile(String path, String text) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
