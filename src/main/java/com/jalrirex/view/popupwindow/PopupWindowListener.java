package com.jalrirex.view.popupwindow;

/**
 * 弹出窗按钮回调
 */
public interface PopupWindowListener {
    /** 关闭 (叉) */
    void forkListener(float x, float y);

    /** 右边按钮 */
    void rightButListener(float x, float y);

    /** 左边按钮, obj 为弹出窗带回的内容 */
    void leftButListener(float x, float y, Object obj);
}
