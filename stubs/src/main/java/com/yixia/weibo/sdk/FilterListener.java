/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

/** Hears an export (applyFilter): the engine handler messages 100 start, 101 ready, 102 done, 103 cancel. */
public interface FilterListener {
    void onFilterStart();

    void onFilterReady();

    void onFilterDone();

    void onFilterCancel();
}
