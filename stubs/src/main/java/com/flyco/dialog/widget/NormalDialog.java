/*
 * Working replacement for FlycoDialog (not served): the normal dialog with a title, a content text
 * and two buttons, with the left and right listeners. A button whose text is empty is hidden.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

public class NormalDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button left;
    private final Button right;
    private OnBtnLeftClickL leftListener;
    private OnBtnRightClickL rightListener;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        content = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        left = new Button(context);
        right = new Button(context);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(left, half);
        buttons.addView(right, new LinearLayout.LayoutParams(half));
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) leftListener.onBtnLeftClick(); else dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onBtnRightClick(); else dismiss();
            }
        });
    }

    /** Shows or hides the title. */
    public NormalDialog isTitleShow(boolean titleShow) {
        title.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog title(String titleText) {
        title.setText(titleText);
        return this;
    }

    public NormalDialog content(String contentText) {
        content.setText(contentText);
        return this;
    }

    /** Texts of the left and right buttons. */
    public NormalDialog btnText(String leftText, String rightText) {
        // Here an empty or null text hides its button. FlycoDialog instead sets how many buttons
        // show with btnNum.
        left.setText(leftText);
        left.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        right.setText(rightText);
        right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Text colours of the left and right buttons. */
    public NormalDialog btnTextColor(int leftColor, int rightColor) {
        left.setTextColor(leftColor);
        right.setTextColor(rightColor);
        return this;
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
        leftListener = listener;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL listener) {
        rightListener = listener;
    }
}
