/* Working replacement for FlycoDialog (not served): the left-button listener, under the name its callers use. */
package com.flyco.dialog.b;

public interface b {
    void onBtnLeftClick();
}
