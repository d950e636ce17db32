/*
 * Shows content items as list_item_clhonlist rows with a full-width title image, a title and an
 * update date. The constructor builds one red span and one layout-params object sized from the
 * screen width. getView applies those params to each newly inflated row's image, loads the
 * thumbnail, and colours a leading status tag in the title when it finds one.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TimeUtil;

import java.util.List;

/**
 * 列表适配器（带有题图）
 */
public class ContentListAdapter2 extends BaseAdapter {

	private List<ContentStruct> contents;
	private Context context;
	/**
	 * One span instance is reused for every highlighted title.
	 */
	private ForegroundColorSpan highlightSpan;
	private SpannableStringBuilder spannable;
	private  LinearLayout.LayoutParams thumbParams = null;

	public ContentListAdapter2(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
		//红色
		highlightSpan = new ForegroundColorSpan(Color.parseColor("#E64A46"));
		// Width is the screen width, and height is that width times IMAGE_HEIGHT_310 divided by
		// IMAGE_WIDTH_640. Multiplying before dividing keeps integer division from truncating the
		// ratio to zero or one first.
		thumbParams =  new LinearLayout.LayoutParams(ScreenUtil2.getScreenWidth(context),ScreenUtil2.getScreenWidth(context)*AppConstants.IMAGE_HEIGHT_310/AppConstants.IMAGE_WIDTH_640);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ContentViewHolder mHolder;
		final ContentStruct item = (ContentStruct) getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_clhonlist, parent, false);
			mHolder = new ContentViewHolder();
			mHolder.thumbView = (ImageView)convertView.findViewById(R.id.thumb_iv);
			mHolder.titleView = (TextView)convertView.findViewById(R.id.title_tv);
			mHolder.timeView = (TextView)convertView.findViewById(R.id.updatetime_tv);
			mHolder.thumbView.setLayoutParams(thumbParams);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ContentViewHolder)convertView.getTag();
		}
		
		ImageLoader2.getInstance().displayImage(context,mHolder.thumbView, item.getThumb(), R.drawable.default_img_gallery);
		String tagTitle = item.getTitle();
		// Titles of six characters or fewer are shown plain. Otherwise characters 1 to 3 are
		// checked against the three status words, and on a match the first five characters are
		// coloured. So a title whose characters 1 to 3 read 进行中 gets that word plus one character
		// on each side in red.
		if(tagTitle.length() > 6){
			String tag = tagTitle.substring(1,4);
			if (tag.equals("进行中") || tag.equals("已结束") || tag.equals("未开始")) {
				spannable = new SpannableStringBuilder(tagTitle);
				spannable.setSpan(highlightSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.titleView.setText(spannable);
			}else {
				mHolder.titleView.setText(tagTitle);
			}
		}else {
			mHolder.titleView.setText(tagTitle);
		}
		mHolder.timeView.setText(TimeUtil.formatDate("yyyy-MM-dd", item.getUpdateTime(true)));
		
		return convertView;
	}
	
	class ContentViewHolder{
		ImageView thumbView;
		TextView titleView;
		TextView timeView;
	}

}
