package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 首页今日新闻列表 (标题、缩略图)
 */
public class TodayNewsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ContentStruct> mList;

    public TodayNewsAdapter(Context context, List<ContentStruct> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_news, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.thumb = (ImageView) convertView.findViewById(R.id.news_thumb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentStruct content = mList.get(position);
        holder.title.setText(content.getTitle());
        if (ObjTool.isNotNull(content.getThumb())) {
            holder.thumb.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(mContext, holder.thumb, content.getThumb(), R.drawable.p1_thumb);
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView thumb;
    }
}
