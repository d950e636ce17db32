/*
 * Lists car brands and shows a letter header on the first row of each initial. For every row,
 * getView asks getPositionFroAscii for the first index with the same uppercased initial and shows
 * the header only when that index is the row itself. Each letter's rows must therefore be adjacent
 * for the headers to mark where groups start.
 */
package com.dralezo.activity.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralezo.model.CarTypeModel;
import com.jalrirex.app.R;

import java.util.List;

/**
 * 汽车品牌列表：按首字母分组，每组第一条显示字母
 */
public class MyAdapter extends BaseAdapter {

    private final List<CarTypeModel.ContentsBean> list;
    private final Context context;

    public MyAdapter(List<CarTypeModel.ContentsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_life_item_brand, parent, false);
        }
        CarTypeModel.ContentsBean bean = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // For example, with initials A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides its
        // header. Both branches set visibility because a recycled view keeps the state of its
        // previous row.
        if (position == getPositionFroAscii(bean.getFirstChar().toUpperCase().charAt(0))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(bean.getFirstChar());
        } else {
            catalog.setVisibility(View.GONE);
        }
        title.setText(bean.getBrandname());
        return convertView;
    }

    /** 首字母为 ascii 的第一条的位置，没有时为 -1 */
    public int getPositionFroAscii(int ascii) {
        // This is a linear scan, so each call may pass over the whole list. Empty initials are
        // skipped.
        for (int i = 0; i < list.size(); i++) {
            String first = list.get(i).getFirstChar();
            if (first.length() > 0 && first.toUpperCase().charAt(0) == ascii) {
                return i;
            }
        }
        return -1;
    }
}
