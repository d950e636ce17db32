/*
 * Adapts the base wheel to the area pickers' adapter and listener types and adds its own list of
 * changing listeners. setViewAdapter wraps an area adapter in an anonymous base adapter that
 * forwards the item count, the rows and the empty row. addScrollingListener wraps an area scroll
 * listener so that it receives this wheel rather than the base-typed argument. The setCurrentItem
 * override compares the current item before and after the base call and tells the changing
 * listeners only when it moved.
 */
package com.jalrirex.area.wheelview;

import com.jalrirex.area.wheelview.adapters.WheelViewAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The area pickers' wheel: the wheel of com.jalrirex.view.wheelview under the names the area
 * pickers call (setViewAdapter with an area adapter, area scrolling listeners). Changing listeners
 * hear every move of the current item.
 */
public class WheelView extends com.jalrirex.view.wheelview.WheelView {
    /**
     * Kept in the order they were added, with no duplicate check, so a listener added twice is
     * told twice; each one is called after the base wheel has already moved.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The area adapter's rows, shown through the wheel's own adapter type. */
    public void setViewAdapter(final WheelViewAdapter adapter) {
        // The wrapper holds the area adapter, so any later change in that adapter's count or rows
        // is read on the base wheel's next request.
        setAdapter(new com.jalrirex.view.wheelview.WheelViewAdapter() {
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            public View getEmptyItem(View convertView, ViewGroup parent) {
                return adapter.getEmptyItem(convertView, parent);
            }

            public View getItem(int index, View convertView, ViewGroup parent) {
                return adapter.getItem(index, convertView, parent);
            }

            public CharSequence getItemText(int index) {
                return null;
            }

            public void registerDataSetObserver(DataSetObserver observer) {
            }

            public void unregisterDataSetObserver(DataSetObserver observer) {
            }
        });
    }

    @Override
    public void setCurrentItem(int index) {
        // The old index is read before the base call; the new one is read after it, so listeners
        // get the index the base wheel actually kept. Example: from 3, setCurrentItem(5) gives
        // onChanged(this, 3, 5), while setCurrentItem(3) tells no one.
        int old = getCurrentItem();
        super.setCurrentItem(index);
        if (getCurrentItem() != old) {
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, getCurrentItem());
        }
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        // Each call registers a new wrapper around the listener, so the area listener is called
        // with WheelView.this typed as this class; this class offers no way to remove the wrapper.
        addScrollingListener(new com.jalrirex.view.wheelview.OnWheelScrollListener() {
            public void onScrollingStarted(com.jalrirex.view.wheelview.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            public void onScrollingFinished(com.jalrirex.view.wheelview.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Only setCurrentItem on this class fires these listeners.
        changingListeners.add(listener);
    }
}
