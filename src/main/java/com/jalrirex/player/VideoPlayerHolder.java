/*
 * Wraps one IjkMediaPlayer together with a status int, so that pause, resume and prepare calls
 * made in the wrong state are ignored instead of reaching the player. init must run before
 * openRemoteFile and prepare, because those two use the player without a null check. The surface
 * and the prepared listener may be set before or after init: init applies a stored surface, and
 * its inner listener reads preparedListener when the callback fires. After destroy, init is needed
 * again before the player is used.
 */
package com.jalrirex.player;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds the VR screen's player and its state: init() creates it, openRemoteFile(url) opens a source,
 * prepare() prepares, pause() pauses, resume() resumes a paused player, destroy() releases it.
 */
public class VideoPlayerHolder {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PREPARED = 2;
    /**
     * Only resume sets this status. onPrepared leaves the status at PREPARED.
     */
    private static final int STATUS_STARTED = 3;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_STOPPED = 5;

    private IMediaPlayer player;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private Surface surface;
    private int status = STATUS_IDLE;

    public void init() {
        player = new IjkMediaPlayer();
        status = STATUS_IDLE;
        // Sets PREPARED before forwarding, so the caller's listener already sees the new status.
        // It reads the field at callback time, so a listener set after init is still called.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                status = STATUS_PREPARED;
                if (preparedListener != null) preparedListener.onPrepared(mp);
            }
        });
        // A surface given before init is attached here. One given after init is attached by
        // setSurface.
        if (surface != null) player.setSurface(surface);
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    public void openRemoteFile(String url) {
        player.setDataSource(url);
    }

    public void prepare() {
        // prepareAsync runs only from IDLE or STOPPED. For example, init gives IDLE, prepare moves
        // to PREPARING, and a second prepare then does nothing.
        if (status == STATUS_IDLE || status == STATUS_STOPPED) {
            player.prepareAsync();
            status = STATUS_PREPARING;
        }
    }

    public void pause() {
        // Checks isPlaying rather than status, so a player started directly through getPlayer()
        // can still be paused here.
        if (player != null && player.isPlaying()) {
            player.pause();
            status = STATUS_PAUSED;
        }
    }

    public void resume() {
        // Works only from PAUSED, so a resume with no pause before it does nothing.
        if (player != null && status == STATUS_PAUSED) {
            player.start();
            status = STATUS_STARTED;
        }
    }

    public void destroy() {
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        // The player is nulled and the status set to STOPPED even if the player was already null,
        // so pause and resume become no-ops. The surface field is kept, so a later init reattaches
        // it.
        player = null;
        status = STATUS_STOPPED;
    }
}
