/*
 * Supplies the category tab strip. Each position becomes an item_lanmu_text view whose one text
 * view shows the category name and is one fifth of the screen width wide, so five tabs span the
 * screen. Views are recycled through a holder stored in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 菜单栏目适配器
 *
 */
public class CategoryTabAdapter extends BaseAdapter {
	
	private List<CategoryStruct> categories;
	private Context context;
	private int count;
	
	public CategoryTabAdapter(List<CategoryStruct> categories, Context context){
		this.categories = categories;
		this.context = context;
		// The row count is read once here: a null list leaves it at zero, and later additions or
		// removals in the list are not seen by getCount.
		if(ObjTool.isNotNull(categories)){
			this.count = categories.size();
		}
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the category object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lanmu_text, parent, false);
			mHolder = new CategoryViewHolder();
			mHolder.titleView = (TextView)convertView.findViewById(R.id.type_tv);
			mHolder.titleView.setWidth(ScreenUtil2.getScreenWidth(context) / 5);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CategoryViewHolder)convertView.getTag();
		}
		
		mHolder.titleView.setText(categories.get(position).getCatname());
		
		return convertView;
	}
	
	class CategoryViewHolder{
		TextView titleView;
		
	}

}
