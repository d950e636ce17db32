/*
 * Draws a vertical strip of 27 index letters, each in an equal slice of the view's height, and
 * turns touches into a selected letter. dispatchTouchEvent maps the touch's y to a slice and
 * stores it in choose. It reports each new slice once to the listener and shows it in the optional
 * text view. Lifting or cancelling clears the choice and hides that view, and onDraw reads choose
 * to colour the selected letter.
 */
package com.dralezo.kandu.view.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：按下或滑过一个字母时回调它，并在 setTextView 给的控件上显示
 */
public class SideBar extends View {

    public interface OnSelectChangeListener {
        void onSelectChange(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnSelectChangeListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the letter under the finger, or -1 when none is held.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a 540 px bar gives 540 / 27 = 20 px per letter, and a text size of
        // max(10, 14) = 14.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setTextSize(Math.max(10, singleHeight * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The y passed is the baseline, so each letter sits on the bottom edge of its slice.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a slice: y 150 on a 540 px bar gives 150 / 540 * 27 = 7.5, truncated to 7, the
        // letter H; results outside 0..26 are ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) listener.onSelectChange(LETTERS[c]);
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true consumes the whole gesture, so the MOVE and UP events keep arriving here.
        return true;
    }
}
