/*
 * Shows content items as rows of update time and title, recycling row views but looking up the two
 * text views again on each bind. The list is held by reference, and getCount treats a null list as
 * empty.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;

import java.util.List;

/**
 * 今日时间线: 每条显示时间和标题
 */
public class TimeLineAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ContentStruct> mList;

    public TimeLineAdapter(Context context, List<ContentStruct> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_line, parent, false);
        }
        // Both texts are set on every bind, so a recycled row never keeps the text of its former
        // item. getUpdateTime is shown exactly as returned, with no formatting.
        ContentStruct content = mList.get(position);
        ((TextView) convertView.findViewById(R.id.time_line_time)).setText(content.getUpdateTime());
        ((TextView) convertView.findViewById(R.id.time_line_title)).setText(content.getTitle());
        return convertView;
    }
}
