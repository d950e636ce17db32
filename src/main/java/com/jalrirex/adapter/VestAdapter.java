/*
 * Shows each Vest as a row with avatar, username and a label, marking the one in use and hiding
 * delete for the main account. Taps on a row or its delete icon go to the VestActionListener given
 * through setListener; until one is set, taps are ignored. Every bind resets visibility, text and
 * listeners, so recycled rows carry nothing over.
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
import com.jalrirex.model.Vest;
import com.jalrirex.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 马甲管理适配器
 * 
 */
public class VestAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Always replaced by the constructor's list, which is used without copying.
	 */
	private List<Vest> vests = new ArrayList<Vest>();
	private LayoutInflater inflater;
	private VestActionListener listener;
	
	public VestAdapter(Context context,List<Vest> mList){
		this.context = context;
		this.vests = mList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return vests.size();
	}

	@Override
	public Object getItem(int position) {
		return vests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Vest data = (Vest) getItem(position);
		VestViewHolder mHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.vest_manege_item, parent,false);
			mHolder = new VestViewHolder();
			mHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			mHolder.descText = (TextView) convertView.findViewById(R.id.desic);
			mHolder.usedIcon = (ImageView) convertView.findViewById(R.id.usered);
			mHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(mHolder);
		}else{
			mHolder = (VestViewHolder) convertView.getTag();
		}
		mHolder.nameText.setText(data.getUsername());
		// Flags are strings compared with "1"; any other value hides the icon, and a null flag
		// would throw NullPointerException.
		if(data.getIs_using().equals("1"))
			mHolder.usedIcon.setVisibility(View.VISIBLE);
		else
			mHolder.usedIcon.setVisibility(View.GONE);
		// The main account gets no delete icon and the label 注册账号; every other vest shows delete
		// and the label 马甲.
		if(data.getIs_main().equals("1")){
			mHolder.deleteIcon.setVisibility(View.GONE);
			mHolder.descText.setText("注册账号");
		}else{
			mHolder.deleteIcon.setVisibility(View.VISIBLE);
			mHolder.descText.setText("马甲");
		}
		
		// Loads the avatar URL into the row, with R.drawable.def_user passed as the default image.
		ImageLoader2.getInstance().display(context, mHolder.imageView, data.getAvatar(), R.drawable.def_user);
		//点击马甲
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClick(data);
			}
		});
		//删除
		mHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onDelete(data);
			}
		});
		
		
		return convertView;
	}
	/**
	 * May be set after the adapter is attached, since the handlers read the field at click time.
	 */
	public void setListener(VestActionListener listen){
		this.listener = listen;
	}
	
	public interface VestActionListener{
		/**
		 * 点击马甲
		 * @param vest
		 */
		public void onItemClick(Vest vest);
		/** 删除
		 * @param vest
		 */
		public void onDelete(Vest vest);
	}
	
	/**
	 * Caches the row's child views, filled once at inflation and kept as the view's tag.
	 */
	class VestViewHolder{
		ImageView imageView;
		TextView nameText;
		TextView descText;
		ImageView usedIcon;
		ImageView deleteIcon;
	}

}
