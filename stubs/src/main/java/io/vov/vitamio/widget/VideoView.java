/*
 * Plain stand-in for Vitamio's VideoView (not served): a SurfaceView that draws nothing and hands the
 * source it is given to the MediaPlayer stand-in, which reports prepared and completed.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Passes each source and control call to the player field and draws no video frames, unlike
 * Vitamio's view.
 */
public class VideoView extends SurfaceView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public final MediaPlayer player = new MediaPlayer();
    public int videoLayout, videoQuality, bufferSize;
    private boolean startWhenPrepared;
    private MediaPlayer.OnPreparedListener onPrepared;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPrepared != null) onPrepared.onPrepared(mp);
                if (startWhenPrepared) mp.start();
            }
        });
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        player.reset();
        player.source = String.valueOf(uri);
        player.prepareAsync();
    }

    public void start() {
        startWhenPrepared = true;
        player.start();
    }

    public void pause() {
        startWhenPrepared = false;
        player.pause();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public int getBufferPercentage() {
        // Gives 100 whenever the duration is positive and 0 otherwise, unlike Vitamio, which gives
        // the share buffered so far.
        return player.getDuration() > 0 ? 100 : 0;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        // Only stores the layout and ignores aspectRatio, whereas Vitamio resizes the surface to
        // fit.
        videoLayout = layout;
    }

    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { player.setOnCompletionListener(l); }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { player.setOnErrorListener(l); }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { player.setOnInfoListener(l); }
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { player.setOnBufferingUpdateListener(l); }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) { player.setOnSeekCompleteListener(l); }
}
