/*
 * Fills a grid with one text cell per String in the given list. Cells are inflated from
 * gridview_item_week and reused through a ViewHolder kept in the view's tag, whose TextView
 * ButterKnife binds.
 */
package com.jalrirex.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

import java.util.List;

public class WeekAdapter extends BaseAdapter {

    private Context context;
    private List<String> weekDays;

    public WeekAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.weekDays = dataList;
    }
    @Override
    public int getCount() {
        // A null list yields zero cells; getItem and getView read the list directly and rely on
        // that count.
        return ObjTool.isNotNull(weekDays) ? weekDays.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return weekDays.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if( !ObjTool.isNotNull(convertView)){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gridview_item_week, parent,
                            false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The text is set on every call, for new and reused cells alike, so a recycled cell never
        // keeps an earlier label.
        holder.weekDayTxt.setText(weekDays.get(i));
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.item_week_day_txt)
        TextView weekDayTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
