/*
 * Keeps its own copy of the category list in display order. DragListView calls exchange as a row
 * is dragged, and each call moves one entry and redraws. getOperatedList returns a fresh copy of
 * the resulting order.
 */
package com.jalrirex.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of DragListView in their current order; the order the user dragged them into is
 * read back with getOperatedList.
 */
public class DragListAdapter extends BaseAdapter {
	private Context context;
	private List<CategoryStruct> items;

	public DragListAdapter(Context context, List<CategoryStruct> list) {
		this.context = context;
		// Copied, so moving entries never changes the order of the caller's list.
		this.items = new ArrayList<CategoryStruct>(list);
	}

	/** 把 from 位置的栏目移到 to 位置 */
	public void exchange(int from, int to) {
		// This is a move, not a swap, so the entries between from and to shift by one. Example:
		// [A,B,C,D] with exchange(0, 2) removes A to give [B,C,D], then inserts it at 2 to give
		// [B,C,A,D]. Both indexes must be in range or the list throws.
		CategoryStruct moved = items.remove(from);
		items.add(to, moved);
		notifyDataSetChanged();
	}

	/** 排序后的栏目 (新列表, 与传入的列表无关) */
	public List<CategoryStruct> getOperatedList() {
		return new ArrayList<CategoryStruct>(items);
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
		// Ids are positions, so an entry's id changes whenever it is moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drag_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drag_item_name)).setText(items.get(position).getCatname());
		return convertView;
	}
}
