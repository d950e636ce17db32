/* Plain stand-in for ijkplayer's player interface (not served): the members its callers use. */
package tv.danmaku.ijk.media.player;

import android.view.Surface;

/**
 * Only a few of ijkplayer's members; setDataSource declares no IOException here.
 */
public interface IMediaPlayer {
    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }
    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }
    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }

    void setDataSource(String path);
    void setSurface(Surface surface);
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    boolean isPlaying();
    long getDuration();
    long getCurrentPosition();
    void seekTo(long msec);
    void setOnPreparedListener(OnPreparedListener l);
    void setOnCompletionListener(OnCompletionListener l);
    void setOnErrorListener(OnErrorListener l);
}
