/*
 * Shows TV or radio channels as an icon and a name per cell, recycling cell views and loading each
 * icon through ImageLoader2. Item ids equal positions, and a null list counts as empty.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.TvInfo;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

/**
 * The channels of one pane of the TV/radio chooser (icon and name). Positions match the list
 * given, which the chooser's click listeners index.
 */
public class TvChannelAdapter extends BaseAdapter {
	private List<TvInfo> items;
	private Context context;

	public TvChannelAdapter(List<TvInfo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tv_channel_item, parent, false);
		}
		TvInfo info = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.channel_icon);
		TextView name = (TextView) convertView.findViewById(R.id.channel_name);
		// The icon is loaded on every bind, so a recycled cell swaps in the icon of its new
		// channel. R.drawable.tv goes to the loader as the default image resource.
		ImageLoader2.getInstance().displayImage(context, icon, info.getFc_icon(), R.drawable.tv);
		name.setText(info.getFc_name());
		return convertView;
	}
}
