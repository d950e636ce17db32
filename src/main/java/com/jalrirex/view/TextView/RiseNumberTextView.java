/*
 * Counts the shown text up from 0 to a target over one second. withNumber stores the target, and
 * start runs a ValueAnimator whose every step writes the current integer as the text.
 */
package com.jalrirex.view.TextView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动增长显示 (积分): withNumber 设定目标, start 从 0 滚动到目标
 */
public class RiseNumberTextView extends TextView {
    private static final long DURATION = 1000;
    private int number;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    public void start() {
        // Stops any count already running, so a second start restarts from 0 and two animators
        // never write the text together.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
