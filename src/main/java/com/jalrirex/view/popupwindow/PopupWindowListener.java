package com.jalrirex.view.popupwindow;

/**
 * What a popup's buttons report, with the raw screen position of the touch: the right button,
 * the left button (obj carries what the popup collected, such as the text typed, or null) and the
 * close mark (fork).
 */
public interface PopupWindowListener {
    void rightButListener(float x, float y);

    void leftButListener(float x, float y, Object obj);

    void forkListener(float x, float y);
}
