/* Working replacement (written for this build) of CommonPullToRefresh's RecyclerAdapterWithHF: wraps an
   adapter and shows header views before its items and footer views (the load-more footer) after them. */
package com.chanven.lib.cptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an app adapter, placing header views before its items and footer views after them. Each
 * fixed view gets its own negative view type, counted down from TYPE_HEADER or TYPE_FOOTER. The
 * app adapter's range changes are passed on shifted by the number of headers. When attached to a
 * grid, headers and footers span every column, while items keep the grid's earlier span lookup.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -0x100000, TYPE_FOOTER = -0x200000;
    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    /** Adds a header view (once). */
    public void addHeader(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    /** Removes a header view. */
    public void removeHeader(View header) {
        if (headers.remove(header)) notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (footers.remove(footer)) notifyDataSetChanged();
    }

    public int getHeadSize() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER - position;
        int inner = position - headers.size();
        if (inner < adapter.getItemCount()) return adapter.getItemViewType(inner);
        return TYPE_FOOTER - (inner - adapter.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headers.size()) {
            return fixed(headers.get(TYPE_HEADER - viewType));
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - footers.size()) {
            return fixed(footers.get(TYPE_FOOTER - viewType));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder fixed(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headers.size();
        if (inner >= 0 && inner < adapter.getItemCount()) adapter.onBindViewHolder(holder, inner);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        // A grid gives headers and footers a whole row.
        if (recyclerView.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            final android.support.v7.widget.GridLayoutManager grid = (android.support.v7.widget.GridLayoutManager) recyclerView.getLayoutManager();
            final android.support.v7.widget.GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new android.support.v7.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int i = position - headers.size();
                    if (i < 0 || i >= adapter.getItemCount()) return grid.getSpanCount();
                    return inner == null ? 1 : inner.getSpanSize(i);
                }
            });
        }
    }
}
