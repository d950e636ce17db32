/*
 * Shows one thumbnail per ContentStruct, each image sized to half the screen width with a 190:335
 * height ratio. getCount returns 0 when the list fails ObjTool.isNotNull. getItem returns the
 * position, not the item, and getView reads the item by index.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

public class LifeImageAdapter extends BaseAdapter {

	/** 数据源 */
	private List<ContentStruct> data = null;
	/** 上下文对象 */
	private Context context = null;

	public LifeImageAdapter(Context context, List<ContentStruct> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A list rejected by ObjTool.isNotNull counts as empty, so getView is not called for it.
		return ObjTool.isNotNull(data) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position, so callers of getItem do not get a ContentStruct.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LifeImageHolder holder = null;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_shenghuo, parent, false);
			holder = new LifeImageHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.shenghuo);
			// Example: with both widths at 1080, the width is 540 and the height is 1080 / 2 * 190
			// / 335 = 306 after integer division. The size is set only once, when the view is
			// inflated.
			holder.imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							ScreenUtil2.getScreenWidth(context) / 2, PhoneUtil
									.getDMWidth(context) / 2 * 190 / 335));
			view.setTag(holder);
		} else {
			holder = (LifeImageHolder) view.getTag();
		}
		// Looked up after the holder step, so each reused view gets the current position's
		// thumbnail.
		ContentStruct contentStruct = data.get(position);
		ImageLoader2.getInstance().displayImage(context, holder.imageView,
				contentStruct.getThumb(), R.drawable.default_img_conlist);
		return view;
	}

	private class LifeImageHolder {
		ImageView imageView = null;
	}
}
