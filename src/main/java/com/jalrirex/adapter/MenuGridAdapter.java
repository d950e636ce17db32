/*
 * Fills a home-page grid with menu cells, each showing an icon loaded through ImageLoader2 and a
 * title. The inflater is created once in the constructor, and getView caches the two views in a
 * holder on first use. updateMenus swaps or empties the backing list and asks the grid to redraw.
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
import com.jalrirex.model.Cdtv5Menu;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 首页网格元素适配器
 */
public class MenuGridAdapter extends BaseAdapter {
	
	private List<Cdtv5Menu> menus;
	private Context context;
	private LayoutInflater inflater;
	
	public MenuGridAdapter(Context context,List<Cdtv5Menu> mList){
		this.context = context;
		this.menus = mList;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuGridViewHolder mHolder;
		final Cdtv5Menu data = (Cdtv5Menu)getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cdtv5_home_page_grid_view, parent, false);
			mHolder = new MenuGridViewHolder();
			mHolder.iconView = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MenuGridViewHolder)convertView.getTag();
		}
		ImageLoader2.getInstance().displayIcon(context,mHolder.iconView,data.getIcon(), R.drawable.transparent);
		// A missing title is bound as empty text, so a recycled cell does not keep the previous
		// cell's title.
		if(ObjTool.isNotNull(data.getTitle())){
			mHolder.textView.setText(data.getTitle());
		}else{
			mHolder.textView.setText("");
		}
		return convertView;
	}
	
	class MenuGridViewHolder{
		ImageView iconView;
		TextView textView;
	}
	
	/**
	 * A list accepted by ObjTool.isNotNull replaces the reference. Otherwise the current list is
	 * cleared in place, which also empties it for anyone else holding it, such as the caller that
	 * passed it to the constructor. notifyDataSetChanged runs in either case.
	 */
	public void updateMenus(List<Cdtv5Menu> menus){
		if(ObjTool.isNotNull(menus)){
			this.menus = menus;
		}else if(ObjTool.isNotNull(this.menus)){
			this.menus.clear();
		}
		notifyDataSetChanged();
	}
	
	
	
}
