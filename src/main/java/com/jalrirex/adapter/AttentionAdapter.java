/*
 * Feeds a list of followed categories, one row per CategoryStruct showing a round image, the
 * category name and a follower count. A HashMap from each category to a Boolean holds the checkbox
 * state. resetSelection fills that map with false for every item in the list, and getView reads it
 * to tick each checkbox while edit mode is on. getSelectedIds walks the map and joins the catid of
 * every entry marked true. Nothing in this class sets an entry to true; the map is reachable from
 * outside through getSelectedMap and setSelectedMap.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.view.RoundImageView;
import com.evnoto.util.ObjTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *关注列表适配器
 *
 */
public class AttentionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CategoryStruct> categories;
	private HashMap<CategoryStruct,Boolean> selectedMap;
	private boolean editMode ;
	
	public AttentionAdapter(List<CategoryStruct> mList,Context context,boolean mEditMode){
		this.context = context;
		this.categories = mList;
		this.selectedMap = new HashMap<CategoryStruct, Boolean>();
		inflater = LayoutInflater.from(context);
		editMode = mEditMode;
		resetSelection();
	}
	
	/**
	 * 重置选中状态
	 */
	public void resetSelection(){
		// Clearing first drops keys for items no longer in the list. Each current item is then put
		// with false, so the lookup in getView finds a Boolean for every row, which setChecked
		// needs as a primitive.
		getSelectedMap().clear();
		for(CategoryStruct c : categories){
			getSelectedMap().put(c, false);
		}
		// Redraws the rows so any visible checkboxes show as unchecked.
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的ids
	 * @return
	 */
	public String getSelectedIds(){
		// Each true entry adds a leading comma, so selected catids 5 and 9 build ",5,9", and the
		// first comma is cut to give "5,9". The order follows HashMap iteration, not list order.
		// With nothing selected the result is the empty string.
		String ids = "";
		Iterator<Map.Entry<CategoryStruct, Boolean>> iter = selectedMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<CategoryStruct, Boolean> entry = iter.next();
			if(entry.getValue()){
				CategoryStruct c = entry.getKey();
				ids += "," + c.getCatid();
			}
		}
		if(ids.startsWith(",")){
			ids = ids.substring(1);
		}
		
		return ids;
	}

	public HashMap<CategoryStruct, Boolean> getSelectedMap() {
		return selectedMap;
	}

	public void setSelectedMap(HashMap<CategoryStruct, Boolean> isSelected) {
		this.selectedMap = isSelected;
	}
	
	/**
	 * 设置编辑状态
	 * @param mEditMode
	 */
	public void setEditMode(boolean mEditMode){
		editMode = mEditMode;
		// Both turning edit mode on and turning it off end in resetSelection, which refills every
		// item with false, so switching modes always leaves nothing selected.
		if(!editMode){
			selectedMap.clear();
		}
		resetSelection();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryStruct data = (CategoryStruct) getItem(position);

		ViewHolder mHolder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_attention_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			mHolder.imageView = (RoundImageView) convertView.findViewById(R.id.image_view);
			mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			mHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		// The selection map is read only in edit mode; outside it the checkbox is hidden and its
		// checked state is left untouched.
		if(this.editMode){
			mHolder.checkBox.setVisibility(View.VISIBLE);
			mHolder.checkBox.setChecked(getSelectedMap().get(data));
		}else{
			mHolder.checkBox.setVisibility(View.GONE);
		}
		
		mHolder.titleView.setText(data.getCatname());
		// When ObjTool.isNotNull rejects the count, the text is set to empty, so a recycled row
		// does not keep the previous item's count.
		if(ObjTool.isNotNull(data.getFollower_count())){
			mHolder.contentView.setText(data.getFollower_count() + "人关注");
		}else{
			mHolder.contentView.setText("");
		}
		
		// The image is requested on every bind, with default_img_conlist passed along as the
		// default drawable.
		ImageLoader2.getInstance().displayImage(context, mHolder.imageView, data.getImage(), R.drawable.default_img_conlist);
		
		return convertView;
	}

	/**
	 * Stored in the row's tag on first inflate, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public CheckBox checkBox ;
		RoundImageView imageView;
		TextView titleView;
		TextView contentView;
	}
	

	
}
