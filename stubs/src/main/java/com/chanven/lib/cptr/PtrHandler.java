/* Working replacement (written for this build) of CommonPullToRefresh's PtrHandler: the app's refresh callbacks. */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a pull at this moment may start a refresh. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
