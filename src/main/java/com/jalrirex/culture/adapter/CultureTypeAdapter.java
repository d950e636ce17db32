/*
 * Shows CultureTypeBean entries as icon-and-name cells from a list the adapter owns; callers fill
 * it with addItems and empty it with clearItems, and each of these refreshes the attached view.
 */
package com.jalrirex.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrirex.app.R;
import com.jalrirex.model.CultureTypeBean;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * CultureTypeAdapter
 * 
 * <p> page:分类选择页面文化子分类，设置栏目
 */
public class CultureTypeAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until addItems runs.
     */
    List<CultureTypeBean> items = new ArrayList<>();

    public CultureTypeAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CultureTypeBean getItemAt(int position) {

        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids don't tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated with no parent, so layout parameters on the item's root are not applied;
            // the holder is made once and taken back from the tag when the view is recycled.
            convertView = inflater.inflate(R.layout.culture_type_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView(getItemAt(i), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void bindView(CultureTypeBean object, ViewHolder holder) {
        // Glide loads the icon into the holder with a placeholder drawable; a null name shows as
        // empty text.
        Glide.with(context).load(object.getIcon()).placeholder(R.drawable.icon_coord_blue).into(holder.icon);
        holder.name.setText(object.getName() == null ? "" : object.getName());
    }
    public void addItems(List<CultureTypeBean> dataList) {
        // Items are appended, never replaced; a list that fails the null check is ignored and no
        // refresh is sent.
        if (ObjTool.isNotNull(dataList)) {
            items.addAll(dataList);
            notifyDataSetChanged();
        }
    }
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.text);
        }

        private ImageView icon;
        private TextView name;
    }
}
