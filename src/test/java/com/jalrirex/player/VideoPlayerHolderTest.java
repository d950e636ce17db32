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
        holder.a();
        final AtomicInteger prepared = new AtomicInteger();
        holder.a(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared.incrementAndGet();
            }
        });
        holder.f();
        assertFalse(holder.b().isPlaying());

        holder.a("http://127.0.0.1:18080/mobApi/media/river360.mp4");
        holder.c();
        holder.c();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prepared.get());

        holder.b().start();
        holder.e();
        assertFalse(holder.b().isPlaying());
        holder.f();
        assertTrue(holder.b().isPlaying());

        holder.g();
        assertEquals(null, holder.b());
    }
}
