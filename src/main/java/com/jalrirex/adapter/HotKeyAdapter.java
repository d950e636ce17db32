/*
 * Feeds a list-style view with plain strings. Each row inflates the keyword item layout once and
 * keeps its single TextView in a holder stored as the view tag. When a row is reused, only its
 * text is reset from the list entry at that position.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 热门关键词adapter
 */
public class HotKeyAdapter extends BaseAdapter {

	private List<String> keywords = null;
	private Context context = null;

	public HotKeyAdapter(Context context,List<String> data){
		this.keywords = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, because size() is read before the
		// check.
		return ObjTool.isNotNull(keywords.size()) ? keywords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotKeyViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_hou_key_item, parent,false);
			holder = new HotKeyViewHolder();
			holder.keywordText = (TextView) convertView.findViewById(R.id.gridview_text);
			convertView.setTag(holder);
		} else {
			holder = (HotKeyViewHolder) convertView.getTag();
		}

		holder.keywordText.setText(keywords.get(position));
		return convertView;
	}

    /**
     * The holder is kept as the row's tag, so recycled rows skip findViewById.
     */
    private class HotKeyViewHolder{
		TextView keywordText = null;
    }
}
