/*
 * ListView adapter that shows each category as a full-width banner image, a title and an optional
 * date. getView takes a recycled row's CategoryViewHolder from its tag, or inflates a new row and
 * tags it with a new holder. It then passes the category at that position to bindView.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TimeUtil;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	private List<ReadilyShootTypeBean> types = new ArrayList<ReadilyShootTypeBean>();
	private LayoutInflater inflater;
	private Context context;
	
	/** 按照position获取类别 */
	@Override
	public Object getItem(int position) {
		return getTypeAt(position);
	}

	public CategoryAdapter(Context context,List<ReadilyShootTypeBean> types) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so later changes to it appear only after
		// notifyDataSetChanged.
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	public ReadilyShootTypeBean getTypeAt(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ssp_category_list_item, parent, false);
			mHolder = new CategoryViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CategoryViewHolder) convertView.getTag();
		}
		ReadilyShootTypeBean item = getTypeAt(position);
		bindView(item, mHolder);
		return convertView;
	}

	// 将数据 绑定到 View 上
	private void bindView(ReadilyShootTypeBean object, CategoryViewHolder holder) {
		ImageLoader2.getInstance().displayImage(context, holder.image, object.getImgurl(),R.drawable.defaut_img_750_320);
		holder.title.setText(object.getName() == null ? "" : object.getName());
		// The date is set to GONE rather than left empty when it fails ObjTool.isNotNull, so it
		// takes no space; both branches are needed because a recycled row keeps its old
		// visibility.
		if (ObjTool.isNotNull(object.getDate())) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(TimeUtil.formatDate(object.getDate()));
		}else {
			holder.time.setVisibility(View.GONE);
		}
	}


	

	protected class CategoryViewHolder {
		private ImageView image;
		private TextView title;
		private TextView time;

		public CategoryViewHolder(View convertView) {
			image = (ImageView) convertView.findViewById(R.id.img);
			ViewGroup.LayoutParams params = image.getLayoutParams();
			// The banner fills the screen width at a 75:22 ratio: a 1080 px screen gives 1080 * 22
			// / 75 = 316 px, because integer division drops the .8.
			int w = params.width = ScreenUtil2.getScreenWidth(context);
			params.height = w * 22 / 75;
			title = (TextView) convertView.findViewById(R.id.tv_title);
			time = (TextView) convertView.findViewById(R.id.tv_time);
		}
	}
}
