/*
 * Fills a grid with menu entries, showing each entry's name and an icon loaded from its URL. An
 * entry whose menu_id is "_MORE_ID" gets a bundled drawable instead of a loaded icon. Unlike the
 * null fallback in GovServiceAdapter, the list is used exactly as passed, so it must not be null.
 * addItems and clear change it in place and refresh the grid.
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
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

/**
 * <p>描述:便民服务Adapter</p>
 */
public class ServiceGridAdapter extends BaseAdapter{

	/** 上下文对象*/
	private Context context = null;
	/** 数据源*/
	private List<Block.MenusEntity> menus = null;

	public ServiceGridAdapter(Context mContext,List<Block.MenusEntity> list){
		context = mContext;
		// Keeps the caller's reference, so getCount, addItems and clear all work on the caller's
		// list.
		this.menus = list;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ServiceGridHolder holder = null;
		Block.MenusEntity menu = menus.get(position);
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.gridview_item_service, parent, false);
			holder = new ServiceGridHolder();
			holder.textView = (TextView) view.findViewById(R.id.gridview_text);
			holder.imageView = (ImageView) view.findViewById(R.id.gridview_img);
			view.setTag(holder);
		}else{
			holder = (ServiceGridHolder) view.getTag();
		}
		holder.textView.setText(menu.getName());
		// "更多"入口使用本地图标
		if("_MORE_ID".equals(menu.getMenu_id())){
			holder.imageView.setImageResource(R.drawable.service_btn_qb_normal);
		}else{
			// Every other entry loads its icon URL over the transparent placeholder.
			ImageLoader2.getInstance().displayImage(context, holder.imageView, menu.getIcon(),R.drawable.transparent_drawable);
		}
		return view;
	}


	private class ServiceGridHolder {
		TextView textView = null;
		ImageView imageView = null;
	}

	/**
	 * Appends to the caller's list. A null argument adds nothing but still refreshes.
	 */
	public void addItems(List<Block.MenusEntity> dataList2) {
		if(dataList2!=null){
			menus.addAll(dataList2);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the caller's list in place, then refreshes.
	 */
	public void clear() {
		menus.clear();
		notifyDataSetChanged();
	}
}
