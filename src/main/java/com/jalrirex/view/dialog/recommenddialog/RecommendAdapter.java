/*
 * Supplies the rows of the recommended-reading list, where each row is the item_list_recommend
 * layout showing one ContentStruct's title. Rows are recycled through a holder stored in the
 * view's tag. The list passed in is read live, so callers refresh the rows by changing that same
 * list and calling notifyDataSetChanged.
 */
package com.jalrirex.view.dialog.recommenddialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * @desc 推荐阅读详情列表适配器
 */

public class RecommendAdapter extends BaseAdapter{

    private Context mContext;
    private List<ContentStruct> mDataList;

    public RecommendAdapter(Context context, List<ContentStruct> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return ObjTool.isNotNull(mDataList) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return ObjTool.isNotNull(mDataList) && mDataList.size() > position ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the row gets the ListView's
            // layout params without being added to it here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_recommend, parent, false);
            holder = new ItemHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.bindData(mDataList.get(position));

        return convertView;
    }

    class ItemHolder extends View {

        private TextView titleView;

        ItemHolder(Context context, View convertView){
            super(context);

            titleView = (TextView) convertView.findViewById(R.id.recommend_title_tv);
        }

        private void bindData(ContentStruct bean) {
            titleView.setText(bean.getTitle());
        }
    }
}
