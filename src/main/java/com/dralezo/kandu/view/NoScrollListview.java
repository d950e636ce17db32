/*
 * Extends ListView so that its height is measured to fit every item, letting the list lay out in
 * full inside a scrolling parent instead of scrolling itself.
 */
package com.dralezo.kandu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：不滚动，按全部条目的高度展开
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a size that still fits in a MeasureSpec, whose top two bits
        // hold the mode; AT_MOST lets every item be measured up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
