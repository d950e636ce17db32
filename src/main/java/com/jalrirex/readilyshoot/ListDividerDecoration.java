/*
 * Draws a thin solid line after each visible RecyclerView item, either below it or to its right.
 * getItemOffsets reserves a gap of dividerSize pixels on that side of every item, and onDraw
 * paints a filled rectangle of the same size into that gap. The orientation value chosen at
 * construction decides both the side and the draw routine. Only the values 1 and 0 are accepted,
 * matching LinearLayoutManager's VERTICAL and HORIZONTAL constants.
 */
package com.jalrirex.readilyshoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * 1 means lines below items for a vertical list, and 0 means lines to the right of items for a
     * horizontal list.
     */
    private int orientation = 1;
    /**
     * Starts at 1 because the constructors feed it into applyDimension; after construction it
     * holds the size in pixels.
     */
    private int dividerSize = 1;

    public ListDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The field is assigned before this check, but any value other than 1 or 0 aborts
        // construction with IllegalArgumentException.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("\u8bf7\u4f20\u5165\u6b63\u786e\u7684\u53c2\u6570");
        }
        // The first argument is the unit, here 1, which TypedValue defines as dip, and the value
        // is 1, so this yields 1dp in pixels. The int cast truncates, so a density of 2.75 gives 2
        // px.
        this.dividerSize = (int) TypedValue.applyDimension(dividerSize, 1, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Same as the other constructor, but paints with the caller's ARGB color instead of blue.
     */
    public ListDividerDecoration(Context context, int orientation, int dividerColor) {
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("\u8bf7\u4f20\u5165\u6b63\u786e\u7684\u53c2\u6570");
        }
        this.dividerSize = (int) TypedValue.applyDimension(dividerSize, 1, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only children currently laid out are counted, so dividers are drawn just for visible
        // items.
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so a child with bottom 200, margin 10 and
            // size 3 gets a line from y 210 to 213.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as the horizontal case on the x axis: a right edge of 100 plus margin 4 puts
            // the line at x 104 to 104 plus dividerSize.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Every item, including the last, gets bottom space equal to the painted line's
            // thickness.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }

    }
}
