/*
 * Adapter for a grid of image and video thumbnails. Each item is a map that holds item_type and
 * item_img_url. The square cell size comes from the screen width and the item count, and it is
 * worked out again whenever notifyDataSetChanged is called. getView inflates or reuses a cell,
 * shows the play icon for videos, and loads the thumbnail with a placeholder drawable.
 */
package com.jalrirex.readilyshoot.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> data;
	
	private int screenWidth = 0;
	private int itemSize = 0;
	
	public ImageGridAdapter(Context context) {
		this.context = context;
	}
	
	public ImageGridAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
		this.screenWidth = ScreenUtil2.getScreenWidth(context);
		computeItemSize();
	}
	
	/**
	 * With a screen width of 1080, one item gives 720, two items give (1080-9)/2 = 535, and three
	 * or more give (1080-18)/3 = 354. An empty list also falls to the default case. data must be
	 * set before this runs.
	 */
	public void computeItemSize(){
		//计算item的宽高
		switch (data.size()) {
		case 1:
			itemSize = (screenWidth * 2 / 3);
			break;
		case 2:
			itemSize = (screenWidth - 9) / 2;
			break;
		default:
			itemSize = (screenWidth - 18) / 3;
			break;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The size is recomputed before the base class notifies observers, so cells created after
		// the change use the new size.
		computeItemSize();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = data.size();
		LogUtils.e("count="+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when no view is being recycled; its holder is stored in the
		// tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.item_gridview, parent, false);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.layout);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.item_img);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_img_video);
			
			// Layout params are applied only at inflation, so a recycled cell keeps the size it
			// was created with.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
			holder.itemImage.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> itemMap = data.get(position);
		// Type "2" shows the play icon and "1" hides it. Any other type leaves whatever visibility
		// the recycled cell had.
		if ("2".equals(itemMap.get("item_type").toString())) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else if ("1".equals(itemMap.get("item_type").toString())) {
			holder.videoIcon.setVisibility(View.GONE);
		}
		// The placeholder drawable is shown until the image at item_img_url has loaded.
		ImageLoader2.getInstance().displayImage(context, holder.itemImage, itemMap.get("item_img_url").toString(), R.drawable.defaut_img_320_320);
		return convertView;
	}
	
	class ViewHolder {
		View layout;
		ImageView itemImage;
		ImageView videoIcon;
	}
}
