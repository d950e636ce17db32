/*
 * Feeds a list of followed official accounts, one row per OfficialDetailBean with a circular logo,
 * a name and a follows count. A HashMap from each bean to a Boolean holds checkbox state.
 * resetSelection sets every entry to false, and getView reads the map to tick boxes in edit mode.
 * getSelectedIds joins the official_id of every entry marked true. setEditMode changes only the
 * flag and redraws, so the map keeps its values across mode changes. Entries become true only
 * through the map exposed by getSelectedMap and setSelectedMap.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrirex.app.R;
import com.jalrirex.official.model.OfficialDetailBean;
import com.jalrirex.util.CircleCropTransform;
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
public class OfficialFollowAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OfficialDetailBean> officials;
	private HashMap<OfficialDetailBean,Boolean> selectedMap;
	private boolean editMode ;
	
	public OfficialFollowAdapter(List<OfficialDetailBean> mList,Context context,boolean mEditMode){
		this.context = context;
		this.officials = mList;
		this.selectedMap = new HashMap<OfficialDetailBean, Boolean>();
		inflater = LayoutInflater.from(context);
		editMode = mEditMode;
		resetSelection();
	}
	
	/**
	 * 重置选中状态
	 */
	public void resetSelection(){
		// Clearing removes beans no longer listed. Every current bean then gets false, so
		// getView's lookup never returns a missing value for a row in the list.
		getSelectedMap().clear();
		for(OfficialDetailBean c : officials){
			getSelectedMap().put(c, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的ids
	 * @return
	 */
	public String getSelectedIds(){
		// Example: with official_ids 12 and 40 selected, the loop builds ",12,40" and the leading
		// comma is trimmed to "12,40". The order is HashMap order, and an empty selection gives
		// the empty string.
		String ids = "";
		Iterator<Map.Entry<OfficialDetailBean, Boolean>> iter = selectedMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<OfficialDetailBean, Boolean> entry = iter.next();
			if(entry.getValue()){
				OfficialDetailBean c = entry.getKey();
				ids += "," + c.getOfficial_id();
			}
		}
		if(ids.startsWith(",")){
			ids = ids.substring(1);
		}
		
		return ids;
	}

	public HashMap<OfficialDetailBean, Boolean> getSelectedMap() {
		return selectedMap;
	}

	public void setSelectedMap(HashMap<OfficialDetailBean, Boolean> isSelected) {
		this.selectedMap = isSelected;
	}
	
	/**
	 * 设置编辑状态
	 * @param mEditMode
	 */
	public void setEditMode(boolean mEditMode){
		// The selection map is left as it is, so checks made before leaving edit mode show again
		// when it is turned back on; call resetSelection to clear them.
		editMode = mEditMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return officials.size();
	}

	@Override
	public Object getItem(int position) {
		return officials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OfficialDetailBean data = (OfficialDetailBean) getItem(position);

		ViewHolder mHolder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_official_follow_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			mHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			mHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		// The map is read only in edit mode; otherwise the checkbox is hidden.
		if(this.editMode){
			mHolder.checkBox.setVisibility(View.VISIBLE);
			mHolder.checkBox.setChecked(getSelectedMap().get(data));
		}else{
			mHolder.checkBox.setVisibility(View.GONE);
		}
		
		mHolder.titleView.setText(data.getName());
		// A recycled row gets empty text when the count is rejected, so the previous bean's count
		// does not linger.
		if(ObjTool.isNotNull(data.getFollows())){
			mHolder.contentView.setText(data.getFollows() + "人关注");
		}else{
			mHolder.contentView.setText("");
		}

		// Glide loads the logo with def_user as both placeholder and error image, fades it in,
		// crops it to a circle through CircleCropTransform, and caches the source data on disk.
		com.bumptech.glide.Glide.with(context).load(data.getLogo()).crossFade().placeholder(R.drawable.def_user).error(R.drawable.def_user).fitCenter().
				transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransform(context)}).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mHolder.imageView);
		
		return convertView;
	}

	/**
	 * Stored in the row's tag, so recycled rows reuse their looked-up child views.
	 */
	public class ViewHolder {
		public CheckBox checkBox ;
		ImageView imageView;
		TextView titleView;
		TextView contentView;
	}
	

	
}
