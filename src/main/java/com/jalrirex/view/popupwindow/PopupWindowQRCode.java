/*
 * Bottom sheet showing a scanned code's text. Copy puts the text on the clipboard, shows a short
 * toast and closes the sheet; cancel only closes it.
 */
package com.jalrirex.view.popupwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.app.R;

/**
 * 二维码扫描结果 (非链接文本) 的弹出窗: 显示内容, 可复制
 */
public class PopupWindowQRCode extends PopupWindow {

    /**
     * content is both displayed and captured by the copy listener for the clipboard.
     */
    public PopupWindowQRCode(final Context context, final String content) {
        super();
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_window_qr_code, null);
        TextView contentText = (TextView) mMenuView.findViewById(R.id.qr_code_content);
        Button copyBtn = (Button) mMenuView.findViewById(R.id.btn_copy);
        Button cancelBtn = (Button) mMenuView.findViewById(R.id.btn_cancel);
        contentText.setText(content);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A plain-text clip labelled qrcode; it replaces whatever was on the primary clip.
                cm.setPrimaryClip(ClipData.newPlainText("qrcode", content));
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                // The toast is tied to the context, not the popup, so it still shows after the
                // dismiss.
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the sheet takes key events and the back key closes it; AnimBottom supplies
        // its enter and exit animation.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
    }
}
