/* Working replacement for the video SDK's thumbnail helper (com.yixia, not served). */
package com.yixia.weibo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

public class FFMpegUtils {
    /** Saves the video's frame at the time (ms) as a JPEG at thumbPath; false when no frame could be read or written. */
    public static boolean captureThumbnails(String videoPath, String thumbPath, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(timeMs * 1000L);
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        if (frame == null) return false;
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        }
    }
}
