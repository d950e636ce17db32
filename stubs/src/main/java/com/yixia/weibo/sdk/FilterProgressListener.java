/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

/** Hears the native filter (VideoProcessEngine.onNativeNotify). */
public interface FilterProgressListener {
    void onReady();

    void onFinished();

    void onProgress(int progress);
}
