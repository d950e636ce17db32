/*
 * Base for wheel adapters that display text. Subclasses supply getItemsCount and getItemText.
 * getItem builds or reuses a row view, finds its TextView and fills it; when rows are bare
 * TextViews created here, it also styles them through configureTextView. The constructor's item
 * and text resource ids decide how a row is made and where its text lives.
 */
package com.jalrirex.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters that show text: each item is a TextView made here
 * (TEXT_VIEW_ITEM_RESOURCE) or found in an inflated layout.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** The item is a TextView made by the adapter. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Means no layout or no text view id. getView returns null for it, and getTextView then uses
     * the row itself if it is a TextView.
     */
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Layout for empty rows. While it is NO_RESOURCE, getEmptyItem returns whatever convertView it
     * was given, which may be null.
     */
    protected int emptyItemResourceId;
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    /** The index of the item whose text is info; 0 when none is. */
    public int getItemIndex(String info) {
        // Linear scan comparing text with equals. A miss returns 0, the same value as a match on
        // the first item.
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence t = getItemText(i);
            if (t != null && t.toString().equals(info)) return i;
        }
        return 0;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0..count-1 return null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) convertView = getView(itemResourceId, parent);
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                textView.setText(text == null ? "" : text);
                // Only rows created as bare TextViews get the default styling; inflated layouts
                // keep their own.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) configureTextView(textView, index, getItemsCount());
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) convertView = getView(emptyItemResourceId, parent);
        return convertView;
    }

    protected void configureTextView(TextView view, int index, int count) {
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setLines(1);
    }

    protected TextView getTextView(View view, int textResource) {
        if (view == null) return null;
        // With no text id, the row itself must be a TextView; otherwise this returns null and
        // getItem leaves the row's text unset.
        if (textResource == NO_RESOURCE && view instanceof TextView) return (TextView) view;
        // The cast throws if the id names a view that is not a TextView.
        if (textResource != NO_RESOURCE) return (TextView) view.findViewById(textResource);
        return null;
    }

    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) observers = new ArrayList<DataSetObserver>();
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) observers.remove(observer);
    }
}
