/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.VideoEffectModel;

/** As LoadStoreMvTask, listing only the music videos not downloaded yet. */
class LoadStoreMvNoDownloadTask extends LoadStoreMvTask {
    LoadStoreMvNoDownloadTask(VideoProcessEngine engine) {
        super(engine);
    }

    @Override
    boolean keep(VideoEffectModel model) {
        return !VideoProcessEngine.isEffectDownloaded(model);
    }
}
