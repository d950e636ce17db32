/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

public interface OnMusicAppliedListener {
    void onMusicApplied(String musicTitle);
}
