/* Working replacement (written for this build) of CommonPullToRefresh's GridViewWithHeaderAndFooter: a
   GridView whose header and footer views each take a whole row. Item clicks and getAdapter() see the
   app's own adapter and positions. */
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps header and footer views and shows them through a wrapping adapter that is made when an
 * adapter is set. Each header or footer takes a row of its own: its view sits in the row's first
 * cell, measured to the grid's inner width, and blank cells follow it. Blank cells also fill out
 * the app's last row before the footers. Adding or removing a header or footer refreshes that
 * wrapper. Clicks reach the listener only for the app's items, with the header cells subtracted
 * from the position.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private ListAdapter inner;
    private HFAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header view (once). */
    public void addHeaderView(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            changed();
        }
    }

    /** Removes a header view. */
    public void removeHeaderView(View header) {
        if (headers.remove(header)) changed();
    }

    public void addFooterView(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            changed();
        }
    }

    public boolean removeFooterView(View footer) {
        boolean removed = footers.remove(footer);
        if (removed) changed();
        return removed;
    }

    private void changed() {
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        wrapper = adapter == null ? null : new HFAdapter();
        super.setAdapter(wrapper);
    }

    @Override
    public ListAdapter getAdapter() {
        return inner;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = position - headers.size() * columns();
                if (inner != null && i >= 0 && i < inner.getCount()) listener.onItemClick(parent, view, i, id);
            }
        });
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** A cell that spans the grid's whole width. */
    private class FullWidth extends FrameLayout {
        FullWidth(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeftGrid();
            super.onMeasure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getPaddingLeftGrid() {
        return GridViewWithHeaderAndFooter.this.getPaddingLeft() + GridViewWithHeaderAndFooter.this.getPaddingRight();
    }

    private class HFAdapter extends BaseAdapter {
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HFAdapter() {
            inner.registerDataSetObserver(observer);
        }

        private int pad() {
            int c = columns();
            return (c - inner.getCount() % c) % c;
        }

        @Override
        public int getCount() {
            int c = columns();
            return headers.size() * c + inner.getCount() + pad() + footers.size() * c;
        }

        /** -1 header/footer cell, -2 blank cell, else the inner position. */
        private int innerPos(int position) {
            int c = columns(), h = headers.size() * c;
            if (position < h) return position % c == 0 ? -1 : -2;
            int i = position - h;
            if (i < inner.getCount()) return i;
            i -= inner.getCount() + pad();
            return i >= 0 && i % c == 0 ? -1 : -2;
        }

        private View fixedView(int position) {
            int c = columns(), h = headers.size() * c;
            if (position < h) return headers.get(position / c);
            return footers.get((position - h - inner.getCount() - pad()) / c);
        }

        @Override
        public Object getItem(int position) {
            int i = innerPos(position);
            return i >= 0 ? inner.getItem(i) : null;
        }

        @Override
        public long getItemId(int position) {
            int i = innerPos(position);
            return i >= 0 ? inner.getItemId(i) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int i = innerPos(position);
            return i >= 0 && inner.isEnabled(i);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int i = innerPos(position);
            if (i >= 0) return inner.getItemViewType(i);
            return inner.getViewTypeCount() + (i == -1 ? 0 : 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = innerPos(position);
            if (i >= 0) return inner.getView(i, convertView, parent);
            if (i == -2) {
                View blank = convertView != null ? convertView : new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            View fixed = fixedView(position);
            FullWidth cell = new FullWidth(parent.getContext());
            if (fixed.getParent() instanceof ViewGroup) ((ViewGroup) fixed.getParent()).removeView(fixed);
            cell.addView(fixed);
            return cell;
        }
    }
}
