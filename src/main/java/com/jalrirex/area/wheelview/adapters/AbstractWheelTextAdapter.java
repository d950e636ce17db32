/*
 * Base for the area wheels' text adapters: getItem turns an index into a row view with its text
 * and size, and subclasses supply only getItemsCount and getItemText. A row is inflated when no
 * view is handed in for reuse. Its text view is found by id, or is the row itself when the id is
 * 0. That view is recorded once in itemViews, given the text (null becomes empty), and sized in
 * pixels. The highlighted index is fixed when the adapter is built, so a caller that wants the
 * large size to follow the wheel resizes the views from getItemViews itself.
 */
package com.jalrirex.area.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the area wheels' adapters: each row is the layout itemResource, its text in the
 * TextView itemTextResource. The row at currentIndex gets the text size maxsize, the others
 * minsize (pixels). getItemViews lists the text views made so far, for callers that resize them.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Final, so the row drawn large never changes after construction.
     */
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * Grows by each distinct text view bound, and a reused view is not added twice; the contains
     * check is linear in the number of views.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        // Affects only rows bound after the call; 0 means the inflated row must itself be a
        // TextView.
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes, including any index when the count is 0, give null and no view.
        if (index < 0 || index >= getItemsCount()) return null;
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it there; the wheel adds the row itself.
        if (convertView == null) convertView = inflater.inflate(itemResourceId, parent, false);
        // With id 0 the cast needs the row's root to be a TextView, or a ClassCastException is
        // thrown.
        TextView textView = itemTextResourceId != 0
                ? (TextView) convertView.findViewById(itemTextResourceId) : (TextView) convertView;
        if (!itemViews.contains(textView)) itemViews.add(textView);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        // The size is reset on every bind, so a reused view loses its old size. Example:
        // currentIndex 2, maxsize 24, minsize 16 gives index 2 a 24px size and index 3 a 16px
        // size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == currentIndex ? maxsize : minsize);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No empty row is inflated; the given view, possibly null, is handed back.
        return convertView;
    }
}
