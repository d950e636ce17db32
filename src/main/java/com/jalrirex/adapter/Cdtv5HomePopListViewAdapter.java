/*
 * Lists interaction entries for a popup, one row each with a time range, a qualification badge and
 * a title. getView recycles rows through a tagged ViewHolder. formatTimeRange turns the entry's
 * start and end strings in 年/月/日 form into a shorter label depending on how far apart they are.
 * setItems replaces the data and refreshes the list.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.model.response.Cdtv5Interactions;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class Cdtv5HomePopListViewAdapter extends BaseAdapter {
    /**
     * Kept as the caller's list, not a copy. setItems may later clear it, which empties the
     * caller's list as well.
     */
    private List<Cdtv5Interactions.ListsEntity> items;
    private Context context;

    public Cdtv5HomePopListViewAdapter(Context conetext, List<Cdtv5Interactions.ListsEntity> mList) {
        this.context = conetext;
        items = mList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        Cdtv5Interactions.ListsEntity data = (Cdtv5Interactions.ListsEntity) getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_last_topic_live, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // An empty string comes back when either time is empty or not in 年/月/日 form, leaving the
        // time view blank.
        mHolder.time.setText(formatTimeRange(data.getStart(), data.getEnd()));

        // The text and the background are both reset on every bind, so a recycled row never keeps
        // the other state. My_right "1" gives the green "已获取资格" badge, anything else gives the
        // gray "点击获取" one.
        if ("1".equals(data.getMy_right())) {
            mHolder.type.setText("已获取资格");
            mHolder.type.setBackgroundResource(R.drawable.cdtv5_pop_green_bg);
        } else {
            mHolder.type.setText("点击获取");
            mHolder.type.setBackgroundResource(R.drawable.cdtv5_pop_gray_bg);
        }

        mHolder.title.setText(data.getTitle());

        return convertView;
    }

    /**
     * 将开始、结束时间格式化为显示的时间段
     *
     * @param startTime 开始时间（含年月日）
     * @param endTime 结束时间（含年月日）
     */
    private String formatTimeRange(String startTime, String endTime) {
        // Stays empty unless one of the three formatting cases below matches.
        String result = "";
        if (!ObjTool.isNotNull(startTime) || !ObjTool.isNotNull(endTime)) {
            return result;
        }

        int syearIndex = startTime.indexOf("年");
        int smonthindex = startTime.indexOf("月");
        int sdayIndex = startTime.indexOf("日");

        int eyearIndex = endTime.indexOf("年");
        int emonthindex = endTime.indexOf("月");
        int edayIndex = endTime.indexOf("日");
        // Each string must contain 年 after its first character, 月 after 年 and 日 after 月. The parts
        // before them are then read as year, month and day numbers.
        if (syearIndex > 0 && smonthindex > syearIndex && sdayIndex > smonthindex && eyearIndex > 0 && emonthindex > eyearIndex && edayIndex > emonthindex) {
            List<Integer> sList = new ArrayList<Integer>();
            List<Integer> eList = new ArrayList<Integer>();
            sList.add(StringTool.strIntoInt(startTime.substring(0, syearIndex)));
            sList.add(StringTool.strIntoInt(startTime.substring(syearIndex + 1, smonthindex)));
            sList.add(StringTool.strIntoInt(startTime.substring(smonthindex + 1, sdayIndex)));

            eList.add(StringTool.strIntoInt(endTime.substring(0, eyearIndex)));
            eList.add(StringTool.strIntoInt(endTime.substring(eyearIndex + 1, emonthindex)));
            eList.add(StringTool.strIntoInt(endTime.substring(emonthindex + 1, edayIndex)));

            // A later end year keeps both full strings on two lines. Otherwise a later month, or
            // the same month with a later day, drops the year from both. Any other combination
            // with equal day numbers gives one line.
            if (eList.get(0) > sList.get(0)) {
                result = "开始" + startTime + "\n结束" + endTime;
            } else {
                if (eList.get(1) > sList.get(1) || (eList.get(1) == sList.get(1) && eList.get(2) > sList.get(2))) {
                    result = "开始" + startTime.substring(syearIndex + 1, startTime.length()) + "\n结束" + endTime.substring(eyearIndex + 1, endTime.length());
                } else if (eList.get(2) == sList.get(2)) {
                    // For start "A年B月C日 X" and end "A年B月C日 Y" this gives "B月C日 X-" followed by
                    // everything after 日 in the end string, including its leading space.
                    result = startTime.substring(syearIndex + 1, startTime.length()) + "-" + endTime.substring(edayIndex + 1, endTime.length());
                }
            }
        }
        return result;
    }

    /**
     * A null or empty list clears the current items rather than replacing them, so the adapter
     * never holds null after this call. The refresh runs in both cases.
     */
    public void setItems(List<Cdtv5Interactions.ListsEntity> list) {
        if (ObjTool.isNotNull(list)) {
            items = list;
        } else {
            if (ObjTool.isNotNull(items)) {
                items.clear();
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.title)
        TextView title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
