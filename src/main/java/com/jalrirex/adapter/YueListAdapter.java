/*
 * Shows a list of YueStruct entries with program name, category and a prefixed airtime, striping
 * rows in two greys.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.YueStruct;

import java.util.List;

/**
 * 预约列表适配器
 */
public class YueListAdapter extends BaseAdapter {

	private List<YueStruct> items;
	private Context context;
	
	public YueListAdapter(List<YueStruct> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is read directly and must be non-null; changes need notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YueViewHolder holder = null;
    	// Rows are inflated once and reused through the holder stored on the tag.
    	if(convertView == null) {
    		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_yue, parent, false);
    		holder = new YueViewHolder();
    		holder.nameText = (TextView) convertView.findViewById(R.id.pdname_tv);
    		holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
    		holder.categoryText = (TextView) convertView.findViewById(R.id.cat_tv);
    		convertView.setTag(holder);
    	} else {
    		holder = (YueViewHolder) convertView.getTag();
    	}
    	
    	int color;
    	// Even positions get the lighter grey (230) and odd ones the darker (217), so row 0 is
    	// light and row 1 is dark.
    	if(position % 2 == 0)
    		color =  Color.rgb(230, 230, 230);
    	else
    		color =  Color.rgb(217, 217, 217);
    	convertView.setBackgroundColor(color);
    	
		YueStruct pbs = items.get(position);
		holder.nameText.setText(pbs.pdName);
		holder.categoryText.setText(pbs.catName);
		holder.timeText.setText("播出时间:" + pbs.time);
		
		return convertView;
	}
	
	class YueViewHolder {
		TextView nameText; //节目名称
		TextView timeText;
		TextView categoryText;
	}
	
}
