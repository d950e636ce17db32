/*
 * Draws each programme row of a day's list from a list of PlayBillItemStruct shared with
 * AudioBillSingleListView. Rows are recycled through a ViewHolder kept in the view's tag, and each
 * bind sets the title and start time, then styles the playback label from the item's flag: 0 shows
 * an outlined 回放 label, 1 shows LIVE in the accent colour, 2 and 3 hide the label and grey the
 * text.
 */
package com.jalrirex.activity.audio.bill;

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

/**
 * 节目单列表Item的适配器
 */

public class BillItemAdapter extends BaseAdapter {

	/**
	 * Held by reference; the owner changes it and then calls notifyDataSetChanged.
	 */
	private List<PlayBillItemStruct> items;

	private Context context;

	public BillItemAdapter(List<PlayBillItemStruct> items, Context context) {
		this.items = items;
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
		ViewHolder viewHolder;
		// Inflates a row and caches its child views only when no recycled row is given; otherwise
		// takes the holder from the tag.
		if (!ObjTool.isNotNull(convertView)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_playbill_item_list, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);

			viewHolder.playbackTextView = (TextView) convertView.findViewById(R.id.huifang_tv);
			viewHolder.playbackLayout = (RelativeLayout) convertView.findViewById(R.id.huifang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PlayBillItemStruct pbs = items.get(position);

		viewHolder.titleView.setText(pbs.getTitle());
		viewHolder.timeView.setText(pbs.getStart_time_str());
		// Both colours are reset to black first because a recycled row may still carry grey from a
		// flag 2 or 3 item.
		viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_black));
		viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_black));
		// Any other flag value leaves the playback area's visibility and text as they were on the
		// reused row.
		switch (pbs.getFlag()) {
			case 0:
				// 已结束，可回放
				viewHolder.playbackLayout.setVisibility(View.VISIBLE);
				viewHolder.playbackTextView.setText("回放");
				viewHolder.playbackTextView.setBackgroundResource(R.drawable.drawable_bg_oval_stroke);
				viewHolder.playbackTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FF6101));
				viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_black));
				break;
			case 1:
				// 正在播放
				viewHolder.playbackLayout.setVisibility(View.VISIBLE);
				viewHolder.playbackTextView.setText("LIVE");
				viewHolder.playbackTextView.setBackgroundResource(R.drawable.transparent);
				viewHolder.playbackTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FF6101));
				viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_FF6101));
				break;
			// Flag 2 is styled the same way as flag 3 below.
			case 2:
				viewHolder.playbackLayout.setVisibility(View.GONE);
				viewHolder.playbackTextView.setBackgroundResource(R.drawable.transparent);
				viewHolder.playbackTextView.setTextColor(Color.parseColor("#3f5ca0"));
				viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_gray));
				viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_gray));
				break;
			case 3:
				// 尚未开始
				viewHolder.playbackLayout.setVisibility(View.GONE);
				viewHolder.playbackTextView.setBackgroundResource(R.drawable.transparent);
				viewHolder.playbackTextView.setTextColor(Color.parseColor("#3f5ca0"));
				viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_gray));
				viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.cwzx_gray));
				break;
			default:
				break;
		}

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView playbackTextView;
		RelativeLayout playbackLayout;
	}
}
