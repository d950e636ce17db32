/*
 * Clips each draw of the image to the oval that fills the view's bounds, so a square view shows a
 * circle.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture clipped to a circle (an oval in a non-square view).
 */
public class RoundImageView extends ImageView {
    /**
     * Reused across draws and reset each time, so every frame rebuilds the oval for the current
     * size.
     */
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // save and restore confine the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
