/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.download.DownloadInfoListener;

/** Turns a download's error notices into the listener's failure (the code is the notice). */
class DownloadInfoHandler implements DownloadInfoListener {
    private final VideoProcessEngine engine;
    private final AssetDownloadListener listener;
    private final String url;

    DownloadInfoHandler(VideoProcessEngine engine, AssetDownloadListener listener, String url) {
        this.engine = engine;
        this.listener = listener;
        this.url = url;
    }

    public void onInfo(int what, int extra) {
        Logger.d("VideoProcessEngine", "download " + url + " info " + what + " " + extra);
        if (what < 0 && listener != null) listener.onFailed(what);
    }
}
