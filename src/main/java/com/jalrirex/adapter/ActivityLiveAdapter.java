/*
 * Renders ContentStruct items as list rows built from item_cdtv5_live_page. Each row shows a
 * thumbnail, title, source, live status icon, live type, start time and like count. Rows are
 * recycled: a ViewHolder is created and stored as the view's tag on first inflation, then fetched
 * from the tag on reuse.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.DateTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

/**
 * CDTV类型文章列表
 */
public class ActivityLiveAdapter extends BaseAdapter {
	private Context context;

	private List<ContentStruct> list ;
	
	public ActivityLiveAdapter(Context context, List<ContentStruct> list){
		this.context =context;
		// A null list is not stored, so getCount reports 0 and getItem returns null instead of
		// throwing.
		if (ObjTool.isNotNull(list)) {
			this.list =list;
		}
	}
	
	@Override
	public int getCount() {
		return ObjTool.isNotNull(list) ? list.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return ObjTool.isNotNull(list) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ContentStruct data = (ContentStruct) getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cdtv5_live_page, parent, false);
			mHolder = new ViewHolder(convertView);

			// Image size is fixed only when a row is first inflated, because recycled rows keep
			// these params. Width is screen width minus 20dp. Height is 32/71 of the full screen
			// width in integer arithmetic: a 1080px screen gives 34560 / 71 = 486px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(context)- PhoneUtil.dip2px(context,20), ScreenUtil2.getScreenWidth(context) * 32 /71);
			mHolder.middleImageView.setLayoutParams(layoutParams);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader2.getInstance().displayImage(context, mHolder.middleImageView, data.getThumb_mob(), R.drawable.default_img_conlist);
		mHolder.titleTv.setText(data.getTitle());

		// Every optional view is explicitly shown or hidden on each call, because a recycled row
		// would otherwise keep the previous item's visibility and text.
		if (ObjTool.isNotNull(data.getCopyfrom())) {
			mHolder.comeFrom.setText(data.getCopyfrom());
			mHolder.comeFrom.setVisibility(View.VISIBLE);
		}else{
			mHolder.comeFrom.setText("");
			mHolder.comeFrom.setVisibility(View.GONE);
		}

		mHolder.type.setVisibility(View.VISIBLE);
		// Live status "1" through "4" each select their own icon; any other value, including null,
		// hides the icon.
		if ("1".equals(data.getLive_status())) {
			mHolder.type.setImageResource(R.drawable.cf_icon_foreshow);
		}else if ("2".equals(data.getLive_status())) {
			mHolder.type.setImageResource(R.drawable.cf_icon_line);
		}else if ("3".equals(data.getLive_status())) {
			mHolder.type.setImageResource(R.drawable.cf_icon_end);
		}else if ("4".equals(data.getLive_status())) {
			mHolder.type.setImageResource(R.drawable.cf_icon_replay);
		}else {
			mHolder.type.setVisibility(View.GONE);
		}

		if (ObjTool.isNotNull(data.getLive_type())) {
			mHolder.way.setVisibility(View.VISIBLE);
			mHolder.way.setText(data.getLive_type());
		}else{
			mHolder.way.setVisibility(View.GONE);
		}

		if ("1".equals(data.getLive_status())) {
			mHolder.startTime.setVisibility(View.VISIBLE);
			// The start time is shown only for status "1". Multiplying by 1000L makes the product
			// a long, which the date formatter receives as milliseconds.
			mHolder.startTime.setText("直播时间："+DateTool.parseDateString(data.getStart_time()*1000L, "yyyy-MM-dd HH:mm"));
		}else{
			mHolder.startTime.setVisibility(View.GONE);
		}
		// Concatenating with an empty string turns the count into text, so setText is not handed a
		// number.
		mHolder.likeConut.setText(""+data.getLike_count());
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.middle_image_view)
		ImageView middleImageView;
		@Bind(R.id.title_tv)
		TextView titleTv;
		@Bind(R.id.type)
		ImageView type;
		@Bind(R.id.way)
		TextView way;

		@Bind(R.id.come_from)
		TextView comeFrom;

		@Bind(R.id.start_time)
		TextView startTime;
		@Bind(R.id.like_conut)
		TextView likeConut;
		@Bind(R.id.likeLayout)
		LinearLayout likeLayout;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
