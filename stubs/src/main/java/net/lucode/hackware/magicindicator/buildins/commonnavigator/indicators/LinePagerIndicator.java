/* Working replacement (written for this build) of MagicIndicator's LinePagerIndicator: a line under the
   selected title (the title's width, or its text's), sliding with the pager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a square-cornered line under the current title, moving it linearly between two titles'
 * bounds; unlike the library it has no round radius, interpolators, line width or y offset.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line as wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, xOffset;
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> titles = new ArrayList<>(), contents = new ArrayList<>();
    private int position;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        // The library's third mode, MODE_EXACTLY, is rejected here.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) throw new IllegalArgumentException("mode " + mode + " not supported.");
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The line's left and right edges for the current position, in the navigator. */
    public float[] getLineBounds() {
        List<Rect> rects = mode == MODE_MATCH_EDGE ? titles : contents;
        if (rects.isEmpty()) return null;
        Rect a = rects.get(Math.max(0, Math.min(position, rects.size() - 1)));
        Rect b = rects.get(Math.max(0, Math.min(position + 1, rects.size() - 1)));
        float left = a.left + xOffset + (b.left - a.left) * offset;
        float right = a.right - xOffset + (b.right - a.right) * offset;
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] bounds = getLineBounds();
        if (bounds == null) return;
        // The library blends the two pages' colours while scrolling; here the colour jumps with
        // position.
        if (!colors.isEmpty()) paint.setColor(colors.get(Math.min(position, colors.size() - 1) % colors.size()));
        canvas.drawRect(bounds[0], getHeight() - lineHeight, bounds[1], getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titles, List<Rect> contents) {
        this.titles = titles;
        this.contents = contents;
        invalidate();
    }
}
