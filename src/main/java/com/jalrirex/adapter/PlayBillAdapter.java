/*
 * Lists program-schedule entries, each with a title, a start time and a status badge chosen by the
 * item's flag. Rows are recycled through a ViewHolder kept in the view's tag. Because of that,
 * getView first resets both text colours to cwzx_black and then lets the flag switch override them
 * and the badge.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.PlayBillItemStruct;
import com.evnoto.util.ObjTool;

import java.util.List;

public class PlayBillAdapter extends BaseAdapter {

	private List<PlayBillItemStruct> items;
	private Context context;

	public PlayBillAdapter(List<PlayBillItemStruct> list, Context context) {
		this.items = list;
		this.context = context;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates only when ObjTool.isNotNull rejects convertView; otherwise the holder comes
		// from the tag.
		if (!ObjTool.isNotNull(convertView)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_playbill_item_list, parent, false);
			vh = new ViewHolder();
			vh.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			vh.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			vh.replayView = (TextView) convertView.findViewById(R.id.huifang_tv);
			vh.replayLayout = (RelativeLayout) convertView.findViewById(R.id.huifang);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PlayBillItemStruct pbs = items.get(position);
		vh.titleView.setText(pbs.getTitle());
		vh.timeView.setText(pbs.getStart_time_str());
		// Resetting colours before the switch keeps a recycled row from carrying the gray or red
		// of its previous item. A flag outside 0 to 3 keeps these black colours and leaves the
		// badge as the recycled row had it.
		vh.titleView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_black));
		vh.timeView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_black));
		switch (pbs.getFlag()) {
		// Flag 0 shows the badge with the 回放 text in #3f5ca0 on a transparent background, with a
		// black title.
		case 0:// 回放
			vh.replayLayout.setVisibility(View.VISIBLE);
			vh.replayView.setText("回放");
			vh.replayView.setBackgroundResource(R.drawable.transparent);
			vh.replayView.setTextColor(Color.parseColor("#3f5ca0"));
			vh.titleView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_black));
			break;
		// Flag 1 shows LIVE in cwzx_read on the yellow oval background and turns the title
		// cwzx_read too.
		case 1:// Live
			vh.replayLayout.setVisibility(View.VISIBLE);
			vh.replayView.setText("LIVE");
			vh.replayView.setBackgroundResource(R.drawable.oval_text_view_bg_yellow);
			vh.replayView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_read));
			vh.titleView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_read));
			break;
		// Flags 2 and 3 take the same steps. They hide the badge area and gray both title and
		// time. The badge background and colour are still reset, so the row carries no LIVE
		// styling.
		case 2:
			vh.replayLayout.setVisibility(View.GONE);
			vh.replayView.setBackgroundResource(R.drawable.transparent);
			vh.replayView.setTextColor(Color.parseColor("#3f5ca0"));
			vh.titleView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_gray));
			vh.timeView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_gray));
			break;
		case 3:
			vh.replayLayout.setVisibility(View.GONE);
			vh.replayView.setBackgroundResource(R.drawable.transparent);
			vh.replayView.setTextColor(Color.parseColor("#3f5ca0"));
			vh.titleView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_gray));
			vh.timeView.setTextColor(ContextCompat.getColor(context,R.color.cwzx_gray));
			break;
		}

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView replayView;
		RelativeLayout replayLayout;
	}
	
}
