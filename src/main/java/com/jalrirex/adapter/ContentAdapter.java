/*
 * Binds ContentStruct items into list_item_conlist_gg rows, reusing views through a holder kept in
 * the tag. Each row shows the keyword string, the description after TextUtil.formatText, and the
 * update time.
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
import com.jalrirex.util.TextUtil;

import java.util.List;

public class ContentAdapter extends BaseAdapter {

    private List<ContentStruct> contents;
    private Context context;

    public ContentAdapter(List<ContentStruct> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no guard here.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentStruct data = (ContentStruct) getItem(position);

        ContentHolder vh;
        // The views are looked up once per inflated row. Recycled rows get their holder back from
        // the tag, and all three texts are rebound on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conlist_gg, parent, false);
            vh = new ContentHolder();
            vh.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            vh.summaryView = (TextView) convertView.findViewById(R.id.summary_tv);
            vh.updateTimeView = (TextView) convertView.findViewById(R.id.updatetime_tv);
            convertView.setTag(vh);
        } else {
            vh = (ContentHolder) convertView.getTag();
        }

        vh.typeView.setText(data.getKeywords_str());
        // Only the description goes through TextUtil.formatText; the keywords and update time are
        // shown as they are.
        vh.summaryView.setText(TextUtil.formatText(data.getDescription()));
        vh.updateTimeView.setText(data.getUpdateTime());

        return convertView;
    }


    class ContentHolder {
        TextView typeView;
        TextView summaryView;
        TextView updateTimeView;
    }

}
