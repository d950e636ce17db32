/*
 * Shows a popup below an anchor; on API 24 and later it sizes and places the popup itself.
 */
package com.jalrirex.view.popupwindow;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * showAsDropDown: 7.0 以上全屏高度的弹出窗会盖住锚点, 改为在锚点下方按剩余高度显示
 */
public class PopupWindowUtil {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            // Height is the space from the anchor's visible bottom to the screen bottom, less
            // yoff. Example: heightPixels 1920, visible.bottom 300 and yoff 20 give a height of
            // 1600 at y = 320. This height stays set on the popup after the call.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom - yoff;
            popupWindow.setHeight(height);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, visible.bottom + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
