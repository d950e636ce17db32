/*
 * Feeds a BaseAdapter-backed list with one icon-and-name cell per OfficialServiceBean. getView
 * inflates item_official_service only when no recycled view is passed in. It stores the two child
 * views in a ServiceViewHolder set as the view's tag and reads that holder back on later calls.
 * Item ids are simply the positions.
 */
package com.jalrirex.official.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class OfficialServiceAdapter extends BaseAdapter {

    private Context context;
    private List<OfficialServiceBean> serviceList;

    public OfficialServiceAdapter(Context context, List<OfficialServiceBean> dataList) {
        this.context = context;
        this.serviceList = dataList;
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficialServiceBean itemData = (OfficialServiceBean) getItem(position);
        ServiceViewHolder mHolder;
        // A recycled convertView already carries its holder in the tag, so findViewById runs only
        // once per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_official_service, parent, false);
            mHolder = new ServiceViewHolder();
            mHolder.icon = (ImageView) convertView.findViewById(R.id.item_service_img);
            mHolder.name = (TextView) convertView.findViewById(R.id.item_service_txt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ServiceViewHolder) convertView.getTag();
        }

        // The icon is rebound on every call, with defaut_img_320_320 passed as its placeholder
        // drawable.
        ImageLoader2.getInstance().displayImage(context, mHolder.icon, itemData.getIcon(), R.drawable.defaut_img_320_320);
        // A missing name sets an empty string rather than skipping the call, so a reused cell
        // never keeps the previous item's name.
        if (ObjTool.isNotNull(itemData.getName())) {
            mHolder.name.setText(itemData.getName());
        } else {
            mHolder.name.setText("");
        }

        return convertView;
    }

    class ServiceViewHolder {
        ImageView icon;
        TextView name;
    }

}
