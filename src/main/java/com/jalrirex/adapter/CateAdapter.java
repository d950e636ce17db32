/*
 * Shows each CateEntity as a row with its catname as the title. The time label is filled from the
 * first itv_other entry whose type is "live_time_str": that entry's icon text is shown with every
 * ";;" removed. Row views are recycled through a holder kept in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.ItvOther;
import com.evnoto.util.ObjTool;

import java.util.List;

public class CateAdapter extends BaseAdapter {
    private List<com.jalrirex.model.CateEntity> cates = null;
    private Context context = null;

    public CateAdapter(Context context, List<com.jalrirex.model.CateEntity> cates) {
        super();
        this.cates = cates;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list fails ObjTool.isNotNull, so a null list shows as an empty list.
        int i = 0;
        if (ObjTool.isNotNull(cates)) {
            i = cates.size();
        }

        return i;
    }

    @Override
    public Object getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CateViewHolder holder;
        CateEntity mCateEntity = (CateEntity) getItem(position);

        if (convertView == null) {
            // 填充R.layout.list_item_dianbo布局
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_dianbo, parent, false);
            holder = new CateViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (CateViewHolder) convertView.getTag();
        }

        // 设置频道Lanmu
        holder.titleTv.setText(mCateEntity.getCatname());
        // Cleared first so a recycled row does not keep an earlier item's time when this item has
        // no matching entry.
        holder.timeTv.setText("");
        if(ObjTool.isNotNull(mCateEntity) && ObjTool.isNotNull(mCateEntity.getItv_other())){
            for (ItvOther mItvOther:mCateEntity.getItv_other()){
                // Only the first matching entry is used. For example, an icon of "20:00;;" is
                // shown as "20:00".
                if("live_time_str".equals(mItvOther.getType())){
                    holder.timeTv.setText(mCateEntity.getCatname());
                    String time = mItvOther.getIcon().replace(";;","");
                    holder.timeTv.setText(time);
                    break;
                }
            }
        }
        return convertView;
    }

    private class CateViewHolder {
        TextView titleTv, timeTv;
    }

}
