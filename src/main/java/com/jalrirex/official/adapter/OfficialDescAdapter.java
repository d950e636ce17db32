/*
 * Shows a list of plain strings, one per RecyclerView row, each written into the single TextView
 * of list_item_official_desc_view. onCreateViewHolder inflates the row and DescViewHolder looks up
 * its text view once. onBindViewHolder then copies the string at that position into it.
 */
package com.jalrirex.official.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;

import java.util.List;

/**
 * 功能描述：机构文字说明适配器
 */
public class OfficialDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<String> descList;
    private Context context;

    public OfficialDescAdapter(Context mContext, List<String> mDataList) {
        context = mContext;
        descList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(
                R.layout.list_item_official_desc_view, parent, false);
        DescViewHolder holder = new DescViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DescViewHolder myViewHolder = (DescViewHolder) holder;
        String data = descList.get(position);
        myViewHolder.descText.setText(data);
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list, so the adapter must be notified after that list
        // changes.
        return descList.size();
    }

    class DescViewHolder extends RecyclerView.ViewHolder {
        private TextView descText;

        public DescViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.desc_txt);

        }
    }

    /**
     * A callback with separate click and long-click methods, each given the row view and its
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        this.listener = onItemClickLitener;
    }
}
