/* Working replacement for a piece of the video SDK (com.yixia, not served): the recorded clip's size, rotation and crop, and its parts (recorded by the capture screens' recorder). */
package com.yixia.weibo.sdk.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

public class MediaObject implements Serializable {
    public int videoWidth;
    public int videoHeight;
    public int mVideoRotation;
    public int cropX;
    public int cropY;
    public boolean mIsFitCenter;
    public boolean mIsWhiteBackground;

    /** The parts recorded, in order, and the one recorded last. */
    public LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();
    public MediaPart mCurrentPart;
    private String key;
    private String outputDirectory;

    public MediaObject() {
    }

    /** A recording named key, kept in the folder outputDirectory. */
    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /** The video the parts are joined into. */
    public String getOutputTempVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    public MediaPart getCurrentPart() {
        if (mCurrentPart != null) return mCurrentPart;
        return mediaList.isEmpty() ? null : mediaList.getLast();
    }

    /** The recorded length in ms, the part being recorded counted up to now. */
    public int getDuration() {
        int sum = 0;
        for (MediaPart p : mediaList) sum += p.getDuration();
        return sum;
    }

    /** Drops the part (and its file when deleteFile). */
    public void removePart(MediaPart part, boolean deleteFile) {
        mediaList.remove(part);
        if (mCurrentPart == part) mCurrentPart = null;
        if (deleteFile && part != null && part.mediaPath != null) new File(part.mediaPath).delete();
    }

    /** Deletes the recording's folder and forgets its parts. */
    public void delete() {
        mediaList.clear();
        mCurrentPart = null;
        if (outputDirectory != null) deleteAll(new File(outputDirectory));
    }

    private static void deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    public static class MediaPart implements Serializable {
        public int index;
        public String mediaPath;
        public long startTime, endTime;
        public int duration;
        /** Marked for deletion (first tap on delete). */
        public boolean remove;
        public boolean recording;

        public int getDuration() {
            return recording ? (int) (android.os.SystemClock.uptimeMillis() - startTime) : duration;
        }
    }
}
