/*
 * Drives VideoPlayerHolder through init, prepare, pause, resume and destroy, and counts
 * OnPreparedListener calls. The main looper is idled before the count, so a prepared callback
 * posted there has been delivered.
 */
package com.jalrirex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The VR screen's player: prepared once per source, paused with the screen and resumed only if it was paused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerHolderTest {

    @Test
    public void preparesOnceAndResumesOnlyAPausedPlayer() {
        VideoPlayerHolder holder = new VideoPlayerHolder();
        holder.init();
        final AtomicInteger prepared = new AtomicInteger();
        holder.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared.incrementAndGet();
            }
        });
        // Resuming before anything was paused must not start playback.
        holder.resume();
        assertFalse(holder.getPlayer().isPlaying());

        holder.openRemoteFile("http://127.0.0.1:18080/mobApi/media/river360.mp4");
        // Preparing twice for one source must produce a single prepared callback.
        holder.prepare();
        holder.prepare();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prepared.get());

        holder.getPlayer().start();
        // pause stops a playing player, and resume restarts only one that pause stopped.
        holder.pause();
        assertFalse(holder.getPlayer().isPlaying());
        holder.resume();
        assertTrue(holder.getPlayer().isPlaying());

        holder.destroy();
        // After destroy the holder hands out no player.
        assertEquals(null, holder.getPlayer());
    }
}
