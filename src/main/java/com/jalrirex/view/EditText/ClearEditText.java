/*
 * The box watches its own text. Each change shows or hides the clear mark, and in phone mode the
 * text is rewritten with spaces, guarded against re-entering itself.
 */
package com.jalrirex.view.EditText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit box that shows a clear mark at its right end while it holds text; touching the mark
 * empties the box. In phone mode (showPhone) it takes digits and shows a mobile number in groups
 * of 3, 4 and 4 ("138 0000 0001"); callers remove the spaces.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;
    private boolean phoneMode;
    private boolean formatting;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A drawable set on the right in the layout is used as the clear mark; otherwise a system
        // icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set once to the icon's
        // own size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void showPhone() {
        phoneMode = true;
        setInputType(InputType.TYPE_CLASS_PHONE);
        // Setting the text again runs the watcher, so text already in the box is grouped at once.
        setText(getText());
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the start of the right compound drawable to the inner edge of the
        // right padding, and counts only while the mark is shown. Emptying the text then hides the
        // mark through onTextChanged.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!phoneMode || formatting) return;
        // Spaces are dropped and then put back before the 4th and 8th digits, so "13800000001"
        // becomes "138 0000 0001"; a 12th digit joins the last group.
        String digits = s.toString().replace(" ", "");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) b.append(' ');
            b.append(digits.charAt(i));
        }
        if (!b.toString().equals(s.toString())) {
            // Replacing the text fires this watcher again, and the flag makes that call return at
            // once. Text that is already grouped is left alone, so no loop starts.
            formatting = true;
            s.replace(0, s.length(), b);
            formatting = false;
        }
    }
}
