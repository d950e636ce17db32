package com.jalrirex.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that may be pulled a little past either end (a damped over-scroll) and springs back. */
public class DampListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 60;
    private final int maxOverscroll;

    public DampListView(Context context) {
        this(context, null);
    }

    public DampListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverscroll = (int) (context.getResources().getDisplayMetrics().density * MAX_OVERSCROLL_DP);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // half the finger's travel once past an end, up to the limit
        return super.overScrollBy(deltaX, deltaY / 2, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverscroll, isTouchEvent);
    }
}
