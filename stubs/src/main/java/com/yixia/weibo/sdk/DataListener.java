/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.model.StoreMvCategory;

import java.util.List;

/** Receives the store music videos and the online music list. */
public interface DataListener {
    void onStoreMvLoaded(StoreMvCategory category);

    void onMusicListLoaded(List musicList);
}
