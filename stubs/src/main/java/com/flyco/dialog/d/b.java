/*
 * Working replacement for FlycoDialog (not served): the normal dialog with a title, a content text
 * and two buttons, members under the names its callers use (a(boolean) shows the title, a(String)
 * the title, b(String) the content, a(String, String) the button texts, a(int, int) their colours,
 * a(b)/a(c) the left/right listeners). A button whose text is empty is hidden.
 */
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button left;
    private final Button right;
    private com.flyco.dialog.b.b leftListener;
    private com.flyco.dialog.b.c rightListener;

    public b(Context context) {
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
    public b a(boolean titleShow) {
        title.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public b a(String titleText) {
        title.setText(titleText);
        return this;
    }

    public b b(String contentText) {
        content.setText(contentText);
        return this;
    }

    /** Texts of the left and right buttons. */
    public b a(String leftText, String rightText) {
        left.setText(leftText);
        left.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        right.setText(rightText);
        right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Text colours of the left and right buttons. */
    public b a(int leftColor, int rightColor) {
        left.setTextColor(leftColor);
        right.setTextColor(rightColor);
        return this;
    }

    public void a(com.flyco.dialog.b.b listener) {
        leftListener = listener;
    }

    public void a(com.flyco.dialog.b.c listener) {
        rightListener = listener;
    }
}
