/* Working replacement for FlycoDialog (not served): the right-button listener. */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
    void onBtnRightClick();
}
