/*
 * Plain stand-in for ijkplayer's IjkMediaPlayer (not served): it decodes nothing. It keeps the source,
 * reports prepared on the main looper after prepareAsync(), and while started its position runs on the
 * (Robolectric) clock up to DURATION, where it reports completed.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Decodes nothing, unlike ijkplayer: every source lasts DURATION, 60000 ms, the position is clock
 * time elapsed while playing, and prepareAsync only posts prepared, or error 1 when no source is
 * set, on the main looper.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /** Length every source is given, in ms. */
    public static final long DURATION = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public String source;
    public Surface surface;
    public boolean prepared, playing;
    private long position, startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    @Override public void setDataSource(String path) { source = path; }
    @Override public void setSurface(Surface s) { surface = s; }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    if (onError != null) onError.onError(IjkMediaPlayer.this, 1, 0);
                    return;
                }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION - position);
    }

    @Override
    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    @Override public void stop() { pause(); prepared = false; }
    @Override public void reset() { stop(); position = 0; source = null; }
    @Override public void release() { reset(); }
    @Override public boolean isPlaying() { return playing; }
    @Override public long getDuration() { return prepared ? DURATION : 0; }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public void seekTo(long msec) {
        boolean was = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (was) start();
    }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
}
