/*
 * Shows a list of posts as list_item_chengduquan rows with title, author, posting date, view count
 * and comment count. getView inflates a row and caches its five text views in a holder on first
 * use, then rebinds those cached views whenever the row is recycled.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ChengDuQuanBean;
import com.evnoto.util.DateTool;

import java.util.List;

/**
 * 帖子列表适配器
 */
public class ChengDuQuanAdapter extends BaseAdapter {

	private List<ChengDuQuanBean> items;
	private Context context;

	public ChengDuQuanAdapter(List<ChengDuQuanBean> items, Context context){
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; there is no null guard here.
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
		ChengDuQuanViewHolder mHolder;
		final ChengDuQuanBean data = items.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chengduquan, parent, false);
			mHolder = new ChengDuQuanViewHolder();
			mHolder.titleView = (TextView)convertView.findViewById(R.id.title);
			mHolder.usernameView = (TextView)convertView.findViewById(R.id.username);
			mHolder.addtimeView = (TextView)convertView.findViewById(R.id.addtime);
			mHolder.viewsView = (TextView)convertView.findViewById(R.id.views);
			mHolder.commentsView = (TextView)convertView.findViewById(R.id.comments);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChengDuQuanViewHolder)convertView.getTag();
		}
		
		mHolder.titleView.setText(data.getTitle());
		mHolder.usernameView.setText(data.getUsername());
		// addtime is multiplied by the long literal 1000, so the product is computed in long and a
		// large value cannot overflow int; e.g. 86400 becomes 86400000 before DateTool formats it
		// as yyyy-MM-dd after the "发表于：" prefix.
		mHolder.addtimeView.setText("发表于："+DateTool.parseDateString(data.getAddtime()*1000l, "yyyy-MM-dd"));
		mHolder.viewsView.setText(data.getViews());
		mHolder.commentsView.setText(data.getComments());
		
		return convertView;
	}
	
	class ChengDuQuanViewHolder{
		TextView titleView;
		TextView usernameView;
		TextView addtimeView;
		TextView viewsView;
		TextView commentsView;
	}
}
