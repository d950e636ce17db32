/*
 * Feeds PoiInfo places to a list view as a BaseAdapter. setPoiList replaces the list and refreshes
 * the view, and getView inflates item_poi only for a row without a recycled view, then writes that
 * row's name and address.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalrirex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found near the user: each row its name and address.
 */
public class PoiAdapter extends BaseAdapter {
    private final Context context;
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public void setPoiList(List<PoiInfo> list) {
        // A null list becomes an empty one, so getCount and getView never meet null. A given list
        // is stored as the same reference, so the caller's later changes show at the next refresh.
        poiList = list == null ? new ArrayList<PoiInfo>() : list;
        notifyDataSetChanged();
    }

    /** The place at the position, or null past the end. */
    public PoiInfo getPoiInfo(int position) {
        // Out-of-range positions give null rather than throwing; for example, position 5 in a
        // five-place list returns null.
        return position >= 0 && position < poiList.size() ? poiList.get(position) : null;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoiInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change meaning whenever setPoiList swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        // A recycled row keeps its old texts until both are overwritten here; unlike getPoiInfo,
        // this get has no bounds check.
        PoiInfo info = poiList.get(position);
        ((TextView) view.findViewById(R.id.poi_name)).setText(info.name);
        ((TextView) view.findViewById(R.id.poi_address)).setText(info.address);
        return view;
    }
}
