/*
 * Vertical wheel made of plain child views. Any change of adapter, cyclic flag, row count or
 * current item rebuilds every row around currentItem. Rows do not move while the finger is down;
 * on release, the vertical distance is turned into whole rows and applied through setCurrentItem.
 * Scroll listeners are told when a press starts and when it ends or is cancelled.
 */
package com.jalrirex.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of its adapter around the current item, which sits in
 * the middle. Dragging up or down moves the current item by the rows dragged over; a cyclic wheel
 * wraps around at its ends.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * visibleItems / 2 rows are drawn on each side of the current item, so 5 gives 5 rows and 4
     * also gives 5.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float downY;
    /** The rows made by the adapter, handed back to it for reuse. */
    private final List<View> itemViews = new ArrayList<View>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps currentItem inside the new adapter's range; with no items it becomes 0.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        rebuild();
    }


    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // Wraps into 0..count-1, negatives included. With count 10, -2 gives ((-2 % 10) + 10)
            // % 10 = 8, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            rebuild();
        }
    }

    public String getCurrentText() {
        CharSequence text = adapter == null ? null : adapter.getItemText(currentItem);
        return text == null ? "" : text.toString();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }


    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int half = visibleItems / 2;
        List<View> old = new ArrayList<View>(itemViews);
        itemViews.clear();
        removeAllViews();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Example with count 10, currentItem 0 and visibleItems 5: a cyclic wheel shows 8, 9,
            // 0, 1, 2, while a plain one shows two empty rows, then 0, 1, 2.
            if (cyclic && count > 0) index = ((index % count) + count) % count;
            View v = null;
            if (index >= 0 && index < count) {
                // Earlier rows are handed back in order as convertViews; empty rows are requested
                // with no convertView.
                v = adapter.getItem(index, old.isEmpty() ? null : old.remove(0), this);
                if (v != null) itemViews.add(v);
            } else if (adapter != null) {
                v = adapter.getEmptyItem(null, this);
            }
            // The placeholder keeps every slot filled, so the current item stays in the middle
            // even with no adapter.
            if (v == null) v = new View(getContext());
            // addView rejects a view that already has a parent.
            if (v.getParent() == null) addView(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                // Consuming ACTION_DOWN is what makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Row height is the first child's height; before layout it is the view height
                // divided by visibleItems, and it is never less than 1.
                int rowHeight = getChildCount() > 0 && getChildAt(0).getHeight() > 0
                        ? getChildAt(0).getHeight() : Math.max(1, getHeight() / Math.max(1, visibleItems));
                // An upward drag gives positive rows. Example: down at 400, up at 270, rows of 50:
                // 130 / 50 = 2.6 rounds to 3, so the current item moves 3 ahead. On a non-cyclic
                // wheel, a result past either end leaves the current item where it was.
                int rows = Math.round((downY - event.getY()) / rowHeight);
                setCurrentItem(currentItem + rows);
                // fall through: a release and a cancel both end the scroll
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                return true;
            default:
                // Moves are consumed but change nothing until release.
                return true;
        }
    }
}
