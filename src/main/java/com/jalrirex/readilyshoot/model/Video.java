package com.jalrirex.readilyshoot.model;

import java.io.File;
import java.util.Locale;

/**
 * A local video offered for picking: its file, size, length (ms), rotation and last change.
 */
public class Video extends VideoThumb {
    public long size;
    public String sizeStr;
    public long duration;
    public long modified;
    public int orientation;
    /** No thumbnail could be made for it. */
    public boolean faild;

    public Video(String path, long modified, long duration) {
        this.url = path;
        this.modified = modified;
        this.duration = duration;
        this.size = new File(path).length();
        this.sizeStr = size >= 1024 * 1024 ? String.format(Locale.US, "%.1fM", size / 1048576f) : String.format(Locale.US, "%.1fK", size / 1024f);
    }

    @Override
    public String toString() {
        return "Video [url=" + url + ", size=" + size + ", duration=" + duration + "]";
    }
}
