/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.videoeditor.adapter;

public interface OnNativeListener {
    void onNativeNotify(int msgType, int extra);
}
