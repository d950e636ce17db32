/*
 * Extends GridView so that its height is measured to fit every row, letting the grid lay out in
 * full inside a scrolling parent instead of scrolling itself.
 */
package com.dralezo.kandu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：不滚动，按全部条目的高度展开
 */
public class NoScrollGirdView extends GridView {

    public NoScrollGirdView(Context context) {
        super(context);
    }

    public NoScrollGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a size that still fits in a MeasureSpec, whose top two bits
        // hold the mode; AT_MOST lets every row be measured up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
