/*
 * Fills a grid with menu entries, each cell showing the entry's name and an icon loaded from its
 * icon URL, with a transparent placeholder. The constructor keeps the caller's list or an empty
 * ArrayList, so getCount, addItems and clear work on menus without null checks. addItems and clear
 * both change that list in place and then refresh the grid.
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
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述:政务服务Adapter</p>
 */
public class GovServiceAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context context = null;
	/** 政务服务菜单数据源 */
	private List<Block.MenusEntity> menus = null;

	public GovServiceAdapter(Context mContext, List<Block.MenusEntity> list) {
		context = mContext;
		// When ObjTool.isNotNull rejects the list, a new empty ArrayList is used instead, so menus
		// is never null.
		if(ObjTool.isNotNull(list)) {
			this.menus = list;
		}else{
			this.menus = new ArrayList<Block.MenusEntity>();
		}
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
		GovGridHolder holder = null;
		Block.MenusEntity menu = menus.get(position);
		// Inflates and looks up the views only for a new cell. Reused cells get their holder from
		// the tag.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.gridview_item_zhengwu, parent,false);
			holder = new GovGridHolder();
			holder.textView = (TextView) view.findViewById(R.id.gridview_text);
			holder.imageView = (ImageView) view.findViewById(R.id.gridview_img);
			view.setTag(holder);
		} else {
			holder = (GovGridHolder) view.getTag();
		}
		holder.textView.setText(menu.getName());
		// The transparent placeholder shows until the icon loads.
		ImageLoader2.getInstance().displayImage(context, holder.imageView, menu.getIcon(),R.drawable.transparent_drawable);
		return view;
	}

	private class GovGridHolder {
		TextView textView = null;
		ImageView imageView = null;
	}

	/**
	 * Appends to the list given to the constructor, so the caller's list grows too. A null
	 * argument adds nothing but still refreshes.
	 */
	public void addItems(List<Block.MenusEntity> dataList2) {
		if(dataList2!=null){
			menus.addAll(dataList2);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the shared list, including the caller's copy, then refreshes to an empty grid.
		menus.clear();
		notifyDataSetChanged();
	}
}
