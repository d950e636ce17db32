/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import java.util.List;

/** Receives the music list read from a URL (VideoProcessEngine.fetchWithCallback); null when it could not be read. */
public interface FetchListener {
    void onFetched(List musicList);
}
