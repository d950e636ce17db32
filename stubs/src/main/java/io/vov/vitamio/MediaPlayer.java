/*
 * Plain stand-in for Vitamio's MediaPlayer (not served): it decodes nothing. It keeps the source it is
 * given, reports prepared on the main looper after prepareAsync()/prepare(), and while started its
 * position runs on the (Robolectric) clock up to DURATION, where it reports completed.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;
    /** Length every source is given, in ms. */
    public static final long DURATION = 60000;

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    public String source;
    public boolean prepared, playing, released;
    private long position, startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(MediaPlayer.this);
        }
    };

    public MediaPlayer() {
    }

    public MediaPlayer(Context context) {
    }

    public MediaPlayer(Context context, boolean preferHWDecoder) {
    }

    public void setDataSource(String path) throws IOException {
        source = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        source = String.valueOf(uri);
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void prepare() throws IOException {
        prepareAsync();
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || released) {
                    if (onError != null) onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                prepared = true;
                if (onBuffering != null) onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION - position);
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        position = 0;
        source = null;
    }

    public void release() {
        reset();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    public long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void seekTo(long msec) {
        boolean was = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (was) start();
        if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
    }

    /** Sets up the audio track when the decoder reports an unsupported codec (info 704); a handle to it. */
    public long audioTrackInit() {
        return 1;
    }

    public void audioInitedOk(long handle) {
    }

    public void setBufferSize(long bufSize) {
    }

    public int getVideoWidth() {
        return prepared ? 640 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
}
