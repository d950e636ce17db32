/*
 * Draws a ring that fills clockwise from the top in STEPS equal ticks on the main thread; start()
 * resets and runs it, stop() halts it, and the listener is called once after the last tick.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形倒计时进度 (启动页广告的"跳过"): start() 后在 timeMillis 内走完一圈, 结束时回调 onCountDown()
 */
public class CircleTextProgressbar extends TextView {

    public interface OnCountdownProgressListener {
        void onCountDown();
    }

    private static final int STEPS = 100;
    private long timeMillis = 3000;
    private int progress;
    private boolean running;
    private OnCountdownProgressListener countdownListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each tick adds one step and redraws. The default 3000 ms gives 3000 / 100 = 30 ms between
     * ticks, and a timeMillis under 100 gives a delay of 0. At STEPS the ring is full and the
     * listener fires.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            progress++;
            invalidate();
            if (progress >= STEPS) {
                running = false;
                if (countdownListener != null) countdownListener.onCountDown();
            } else {
                // The delay is read again on each tick, so calling setTimeMillis during a run
                // changes the pace of the remaining steps.
                handler.postDelayed(this, timeMillis / STEPS);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) setText("跳过");
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCountdownListener(OnCountdownProgressListener listener) {
        this.countdownListener = listener;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void start() {
        // Removing a pending tick first keeps a second start() from running two chains of ticks at
        // once.
        stop();
        progress = 0;
        running = true;
        handler.postDelayed(tick, timeMillis / STEPS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is 3 dp wide and sized to the shorter side, inset by the stroke, so it is a
        // square in the view's top-left corner. The text is drawn over it last.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        paint.setColor(0x66000000);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.RED);
        canvas.drawArc(bounds, -90, 360f * progress / STEPS, false, paint);
        super.onDraw(canvas);
    }
}
