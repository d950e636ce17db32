/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import android.os.Handler;
import android.os.Message;

/** Hands the engine's export messages (100 start, 101 ready, 102 done, 103 cancel) to its FilterListener. */
class EngineHandler extends Handler {
    private final VideoProcessEngine engine;

    EngineHandler(VideoProcessEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        FilterListener l = engine.filterListener;
        if (l == null) return;
        switch (msg.what) {
            case 100: l.onFilterStart(); break;
            case 101: l.onFilterReady(); break;
            case 102: l.onFilterDone(); break;
            case 103: l.onFilterCancel(); break;
        }
    }
}
