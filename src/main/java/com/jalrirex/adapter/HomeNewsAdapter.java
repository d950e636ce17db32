/*
 * Fills view_home_page_9 rows with a news item's image, title, source and update time. getView
 * inflates the row and caches the four views in a holder on first use. It then rebinds every view,
 * clearing source and time when they are absent, so a recycled row never shows the previous item's
 * text.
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
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class HomeNewsAdapter extends BaseAdapter{
	
	private Context context;
	private List<ContentStruct> articles;
	
	public HomeNewsAdapter(Context context,List<ContentStruct> mList){
		this.context = context;
		articles = mList;
	}
	
	public int getCount() {
		// The list must be non-null; there is no null guard here.
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeNewsViewHolder mHolder;
		final ContentStruct data = (ContentStruct)getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_home_page_9, parent, false);
			mHolder = new HomeNewsViewHolder();
			mHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
			mHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			mHolder.imageView = (ImageView) convertView.findViewById(R.id.middle_image_view);
			mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (HomeNewsViewHolder)convertView.getTag();
		}
		ImageLoader2.getInstance().displayImage(context,mHolder.imageView,data.getThumb(), R.drawable.default_img_conlist);
		mHolder.titleView.setText(data.getTitle());
		// When ObjTool.isNotNull rejects copyfrom, the source line is set to GONE and its space
		// collapses. The time view below stays visible and is only blanked.
		if(ObjTool.isNotNull(data.getCopyfrom())){
			mHolder.userNameView.setText(data.getCopyfrom());
			mHolder.userNameView.setVisibility(View.VISIBLE);
		}else {
			mHolder.userNameView.setText("");
			mHolder.userNameView.setVisibility(View.GONE);
		}
		if(ObjTool.isNotNull(data.getUpdateTime())){
			mHolder.timeView.setText(data.getUpdateTime());
		}else {
			mHolder.timeView.setText("");
		}
		return convertView;
	}
	
	class HomeNewsViewHolder{
		TextView titleView;
		TextView userNameView;
		TextView timeView;
		ImageView imageView;
	}
	
}
