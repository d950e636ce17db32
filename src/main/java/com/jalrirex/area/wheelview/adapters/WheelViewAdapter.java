package com.jalrirex.area.wheelview.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of an area wheel.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);
}
