/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.VideoEffectModel;

/** Hears how an effect or music download ends: failure codes 0 no URL, 2 no usable path, negative download errors. */
public interface AssetDownloadListener {
    void onFailed(int code);

    void onSuccess();

    void onAssetReady(VideoEffectModel model);
}
