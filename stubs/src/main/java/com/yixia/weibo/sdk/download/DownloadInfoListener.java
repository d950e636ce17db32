/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.download;

/** Download notices: what >= 0 is progress in percent (extra), negative is an error (-201 failed, -202 file missing). */
public interface DownloadInfoListener {
    void onInfo(int what, int extra);
}
