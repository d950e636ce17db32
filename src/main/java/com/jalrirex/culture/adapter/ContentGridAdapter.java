/*
 * Binds ContentStruct items to grid cells that show a thumbnail and a caption built from title and
 * age, recycling cells through a ViewHolder kept in each view's tag.
 */
package com.jalrirex.culture.adapter;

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

/**
 * ContentGridAdapter
 * 
 * <p> page:文化二级栏目的适配器、gridview中画面.
 */
public class ContentGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and must be non-null, since getCount reads its size.
	 */
	private List<ContentStruct> items;

	/**
	 * Instantiates a new content grid adapter.
	 *
	 * @param context the context
	 * @param list the list
	 */
	public ContentGridAdapter(Context context, List<ContentStruct> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentStruct data = (ContentStruct) getItem(position);
		
		ViewHolder mHolder = null;
		if (convertView == null) {
			// Inflated against parent without attaching, so the grid's layout parameters apply to
			// the root view.
			convertView = LayoutInflater.from(context).inflate(R.layout.culture_unit_gridview_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.thumb = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.title = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }

		// The caption is hidden only when both title and age fail the null check; otherwise a
		// missing part becomes empty and trim drops the tab gap, e.g. title "Spring" with no age
		// shows "Spring".
		if (!ObjTool.isNotNull(data.getTitle()) && !ObjTool.isNotNull(data.getAge())) {
			mHolder.title.setVisibility(View.GONE);
		} else {
			mHolder.title.setText(((ObjTool.isNotNull(data.getTitle()) ? data.getTitle() : "")+"\t\t"+(ObjTool.isNotNull(data.getAge()) ? data.getAge() : "")).trim());
			// Set back to visible because a recycled cell may have been hidden for an earlier
			// item.
			mHolder.title.setVisibility(View.VISIBLE);
		}
		ImageLoader2.getInstance().displayThumb(context, mHolder.thumb, data.getThumb(), R.drawable.default_img_conlist);
		return convertView;
	}

	class ViewHolder {
		ImageView thumb;
		TextView title;
	}
}
