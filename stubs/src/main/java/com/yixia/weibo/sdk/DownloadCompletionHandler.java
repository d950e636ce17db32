/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.VideoEffectModel;

/** When a download ends, has the engine check and unpack the file. */
class DownloadCompletionHandler implements Runnable {
    private final VideoProcessEngine engine;
    private final String url;
    private final AssetDownloadListener listener;
    private final VideoEffectModel model;
    private final DownloadInfoHandler info;

    DownloadCompletionHandler(VideoProcessEngine engine, String url, AssetDownloadListener listener,
                              VideoEffectModel model, DownloadInfoHandler info) {
        this.engine = engine;
        this.url = url;
        this.listener = listener;
        this.model = model;
        this.info = info;
    }

    public void run() {
        engine.verifyDownloadedFile(model, info);
    }
}
