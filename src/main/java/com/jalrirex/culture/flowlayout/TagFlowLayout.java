/*
 * Shows one child view per adapter item and rebuilds them all whenever the adapter reports a
 * change. setAdapter stores the adapter, registers this layout as its change listener, and builds
 * the first set of tags at once. Every rebuild clears the old views and wires a fresh click
 * handler to each new tag. That handler passes the tap to whichever tag listener is set at the
 * moment of the tap.
 */
package com.jalrirex.culture.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A FlowLayout of tags made by a FlowDataAdapter, rebuilt when the adapter's data changes; taps go to the listener. */
public class TagFlowLayout extends FlowLayout implements FlowDataAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Set only by setAdapter; onChanged reads it for the item count, the items and their views.
     */
    private FlowDataAdapter adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must not be null, because it is given this layout as its listener at once.
     */
    public void setAdapter(FlowDataAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        // Builds the tags now, so the adapter's current data shows without waiting for a change
        // event.
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // Clearing first means each rebuild starts from an empty layout, so a tag view never stays
        // from an earlier build.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The loop variable is copied so the click handler keeps this tag's adapter index.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after the tags are
                    // built still gets the tap. While none is set, taps do nothing. The boolean
                    // returned by onTagClick is not used.
                    if (tagClickListener != null) tagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }
}
