/*
 * Supplies the cells of a calendar month grid, one MonthDayBean per cell, each showing its day
 * text on a round background. Cells are inflated from gridview_item_calender and reused through a
 * ViewHolder stored as the view's tag. getView picks the background and text colour from the
 * bean's type and from today's day of the month.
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
import com.jalrirex.point.model.MonthDayBean;
import com.evnoto.util.ObjTool;

import java.util.Calendar;
import java.util.List;

/**
 *
 * 日历控件，Month适配器
 */
public class MonthAdapter extends BaseAdapter {

    private Context context;
    private List<MonthDayBean> days;

    public MonthAdapter(Context context, List<MonthDayBean> dataList) {
        this.context = context;
        this.days = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return ObjTool.isNotNull(days) ? days.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MonthDayBean entity = days.get(i);
        ViewHolder holder;
        // Only the day of the month is read, so a cell can match today whatever month the grid
        // shows. For example, on the 5th, now is 5 and matches a day text of "5" but not "05".
        int now = Calendar.getInstance().get(Calendar.DATE);
        if( !ObjTool.isNotNull(convertView)){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gridview_item_calender, parent,
                            false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Type "1" marks a highlighted day. Every branch sets both the background and the colour,
        // so a reused cell drops its previous styling.
        if("1".equals(entity.getType())){
            if((now+"").equals(entity.getDay())){
                holder.monthDayTxt.setBackgroundResource(R.drawable.oval_calender_current_bg);
                holder.monthDayTxt.setTextColor(context.getResources().getColor(R.color.menu_select));
            }else{
                holder.monthDayTxt.setBackgroundResource(R.drawable.oval_calender_selected_bg);
                holder.monthDayTxt.setTextColor(context.getResources().getColor(R.color.menu_select));
            }
        }else{
                holder.monthDayTxt.setBackgroundResource(R.drawable.oval_calender_normal_bg);
                holder.monthDayTxt.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        holder.monthDayTxt.setText(entity.getDay());
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.item_month_day_txt)
        TextView monthDayTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
