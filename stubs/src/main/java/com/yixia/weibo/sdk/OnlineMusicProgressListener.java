/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.VideoMusicModel;

/** Tells the caller that online music is applied once the native filter has finished with it. */
class OnlineMusicProgressListener implements FilterProgressListener {
    private final VideoProcessEngine engine;
    private final OnMusicAppliedListener callback;
    private final VideoMusicModel music;

    OnlineMusicProgressListener(VideoProcessEngine engine, OnMusicAppliedListener callback, VideoMusicModel music) {
        this.engine = engine;
        this.callback = callback;
        this.music = music;
    }

    public void onReady() {
    }

    public void onFinished() {
        callback.onMusicApplied(music.musicTitle);
    }

    public void onProgress(int progress) {
    }
}
