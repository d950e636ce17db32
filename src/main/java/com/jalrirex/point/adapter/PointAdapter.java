/*
 * Shows a list of points-detail entries, each row holding an icon, an action name, a formatted
 * time and an amount taken from a PointDetailBean. getView reuses rows through a tag-stored
 * ViewHolder whose views are bound by ButterKnife, and it reads each bean through getItem.
 */
package com.jalrirex.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.point.model.PointDetailBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * Des: 积分明细适配器
 */
public class PointAdapter extends BaseAdapter {

	private Context context;
	private List<PointDetailBean> items;


	public PointAdapter(Context context, List<PointDetailBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem then returns null, but with a count of zero no row
		// is requested.
		return ObjTool.isNotNull(items) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ObjTool.isNotNull(items)? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PointDetailBean itemData = (PointDetailBean) getItem(position);
		ViewHolder mHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_point_detail, parent, false);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.itemPointDetailTitleTxt.setText(itemData.getAction_name());
		// The created time is scaled by 1000 before formatting, so 1,500,000,000 becomes
		// 1,500,000,000,000. The long literal keeps the product in 64 bits even if the getter
		// returns int.
		mHolder.itemPointDetailDateTxt.setText(TimeUtil.formatTime(itemData.getCreatedat()*1000L));
		mHolder.itemPointSizeTxt.setText(itemData.getNumber());
		ImageLoader2.getInstance().displayImage(context, mHolder.itemPointDetailImg,itemData.getIcon(),  R.drawable.defaut_img_320_320);
		return convertView;
	}


	static class ViewHolder {

		@Bind(R.id.item_point_detail_img)
		ImageView itemPointDetailImg;
		@Bind(R.id.item_point_detail_title_txt)
		TextView itemPointDetailTitleTxt;
		@Bind(R.id.item_point_detail_date_txt)
		TextView itemPointDetailDateTxt;
		@Bind(R.id.item_point_size_txt)
		TextView itemPointSizeTxt;


		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
