/*
 * Binds Block.MenusEntity items to grid cells with a name and an icon. Each newly inflated cell's
 * container is sized to a third of the screen width at a 250:180 ratio, and backgrounds alternate
 * by position.
 */
package com.jalrirex.culture.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;

import java.util.List;

/**
 * MenuGridAdapter
 * 
 * <p> page:文化单位二级目录的适配器、gridview中画面.
 */
public class MenuGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and must be non-null, since getCount reads its size.
	 */
	private List<Block.MenusEntity> items;

	/**
	 * Instantiates a new menu grid adapter.
	 *
	 * @param context the context
	 * @param mList the m list
	 */
	public MenuGridAdapter(Context context, List<Block.MenusEntity> mList) {
		this.context = context;
		this.items = mList;
		this.inflater = LayoutInflater.from(context);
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
		Block.MenusEntity data = (Block.MenusEntity) getItem(position);
		
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.culture_home_gridview_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.titleView = (TextView) convertView.findViewById(R.id.text_view);
			mHolder.iconView = (ImageView) convertView.findViewById(R.id.image_View);
			mHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
			// Sizing runs only for new cells; recycled cells keep the size set here.
			ViewGroup.LayoutParams params = mHolder.container.getLayoutParams();
			params.width = ScreenUtil2.getScreenWidth(parent.getContext()) / 3;
			// Height uses integer division, e.g. a 1080-pixel-wide screen gives a width of 360 and
			// a height of 360*180/250 = 259.
			params.height = params.width * 180 / 250;
			mHolder.container.setLayoutParams(params);
			
            convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }
		
		// Set on every bind, because a recycled cell may come from a position of the other parity.
		if(position%2 == 0){//设置隔行背景轮流变色
			convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
		}else {
			convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_F9F9F9));
		}
		
		// Name and icon are set on every bind so that recycled cells show the current item.
		mHolder.titleView.setText(data.getName());
		ImageLoader2.getInstance().displayImage(context, mHolder.iconView, data.getIcon(), R.drawable.default_img_goods);
		
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		ImageView iconView;
		LinearLayout container;
	}
}
