/*
 * Draws one extra header view over the top of the list and refills it, on each scroll, for the
 * group of the first visible row. The listener supplies the header view once, in
 * setOnHeaderUpdateListener, and fills it in updatePinnedHeader. The list measures the header at
 * its own width, lays it out at its top, and draws it after its children so that it covers them.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose first visible group's title stays pinned at the top while its
 * children scroll under it. The listener gives the header view and fills it for a group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private View header;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The list is its own scroll listener, so a later setOnScrollListener call would replace
        // it and stop the header updating.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // A null listener clears the header, so nothing extra is drawn.
        header = listener == null ? null : listener.getPinnedHeader();
        updateHeader();
        requestLayout();
    }

    private void updateHeader() {
        // There is nothing to fill without a header, an adapter or at least one group.
        if (header == null || getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0) return;
        // Maps the first visible flat position to its packed position and takes its group. A
        // negative result leaves the header as it was.
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (group < 0) return;
        headerUpdateListener.updatePinnedHeader(header, group);
        measureHeader();
    }

    private void measureHeader() {
        int width = getMeasuredWidth();
        // The header gets exactly the list's width and as much height as it asks for, and it is
        // placed at the list's top-left.
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, width, header.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measured after every list measure so the header follows width changes.
        if (header != null) measureHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No header is drawn over an empty list.
        if (header != null && getChildCount() > 0) {
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        // Redraws so that the refilled header shows.
        invalidate();
    }
}
