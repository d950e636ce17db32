/*
 * Bottom sheet with two choice buttons that share the caller's onClick, plus a cancel that only
 * dismisses.
 */
package com.jalrirex.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

/**
 * 非 Wi-Fi 网络播放提醒方式选择 (仅提醒一次 / 每次提醒)
 */
public class PopupWindowSelect extends PopupWindow {

    public PopupWindowSelect(Context context, View.OnClickListener onClick) {
        super();
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_window_select, null);
        // A single listener serves both buttons, so it must tell them apart by view id. Neither
        // button dismisses the sheet, so the listener must do it.
        mMenuView.findViewById(R.id.one_time_btn).setOnClickListener(onClick);
        mMenuView.findViewById(R.id.every_time_btn).setOnClickListener(onClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key closes the sheet.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
    }
}
