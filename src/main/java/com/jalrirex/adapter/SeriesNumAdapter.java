/*
 * Shows a series' episodes as numbered cells, recycling cell views; the cell of the episode whose
 * isPlaying flag is set is drawn selected. The list is held by reference, so any change to it
 * needs notifyDataSetChanged.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.SerialStruct;

import java.util.List;

/**
 * The episodes of a series as a grid of numbers (series_type "0"); the episode playing is selected.
 */
public class SeriesNumAdapter extends BaseAdapter {

	private List<SerialStruct> items;
	private Context context;

	public SeriesNumAdapter(List<SerialStruct> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_series_num, parent, false);
		}
		TextView numView = (TextView) convertView.findViewById(R.id.series_num_tv);
		// Numbers come from the position, not from the episode: the first item shows "1" and the
		// tenth shows "10", so the order of the list fixes the numbering.
		numView.setText(String.valueOf(position + 1));
		// Set on every bind, so a recycled cell drops the mark of the episode it showed before.
		numView.setSelected(items.get(position).isPlaying);
		return convertView;
	}
}
