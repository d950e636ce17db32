/*
 * Lists past search keywords, each row with a delete button that hands its keyword to an
 * OnDeleteListener. The adapter never edits the list itself: it holds the caller's list by
 * reference and only redraws after the listener has run. Row views are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;

import java.util.List;

/**
 * 搜索历史列表, 每条可删除
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(String keyword);
    }

    private final List<String> list;
    private final Context mContext;
    private OnDeleteListener onDeleteListener;

    public SearchHistoryAdapter(List<String> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder();
            holder.keywordText = (TextView) convertView.findViewById(R.id.search_history_text);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.search_history_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String keyword = list.get(position);
        holder.keywordText.setText(keyword);
        // A new click listener is set on every bind, so a recycled row deletes the keyword it
        // shows now, not the one it showed before.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redraw shows the row gone only if the listener removed the keyword from the
                // list held here. With no listener set, a click only redraws.
                if (onDeleteListener != null) onDeleteListener.onDelete(keyword);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView keywordText;
        ImageView deleteBtn;
    }
}
