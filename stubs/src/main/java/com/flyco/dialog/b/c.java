/* Working replacement for FlycoDialog (not served): the right-button listener, under the name its callers use. */
package com.flyco.dialog.b;

public interface c {
    void onBtnRightClick();
}
