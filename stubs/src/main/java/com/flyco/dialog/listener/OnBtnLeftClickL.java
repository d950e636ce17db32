/* Working replacement for FlycoDialog (not served): the left-button listener. */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
