/*
 * Horizontal menu of text tabs built from a LiveStruct list, with one highlighted tab at
 * CURRENT_POS. setMenus creates a fixed-size TextView for each item, tags it with its position and
 * item, and maps each position to a generated view id. A tap on a different tab moves the
 * highlight through setCurrentPos and reports the item to the listener. The container and context
 * are set only by the two-argument constructor, and setMenus relies on both.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class HoriItemMenu extends FrameLayout{

	/** 当前位置 */
	private int CURRENT_POS = 0;
	
	private LinearLayout container;
	private Context context;
	private ArrayList<LiveStruct> menuList;
	
	/**
	 * Maps each position to its view id, so setCurrentPos can find the two TextViews to restyle.
	 */
	private HashMap<Integer,Integer> posViewIdMap = new HashMap<Integer,Integer>();
	
	private OnItemSelectedListener onItemSelectedListener;
	
	/**
	 * Item width in pixels; set it with initSet before setMenus, because setMenus builds the
	 * layout params from it.
	 */
	private int ITEM_WIDTH = 150;
	
	private LinearLayout.LayoutParams lp;
	
	public HoriItemMenu(Context context) {
		super(context);
	}

	public HoriItemMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_hori_item_menu, this);
		container = (LinearLayout) findViewById(R.id.container);
	}

	public HoriItemMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
	
	public void initSet(int itemWidth){
		ITEM_WIDTH = itemWidth;
	}
	
	
	

	public void setMenus(ArrayList<LiveStruct> menuList){
		this.menuList = menuList;
		// The height is a fixed 80px.
		lp = new LinearLayout.LayoutParams(ITEM_WIDTH, 80);
		
		for(int i=0;i<menuList.size();i++){
			TextView tv = new TextView(context);
			tv.setText(menuList.get(i).catname);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);

			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setSingleLine(true);
			
			// Ids start at 1000, so position 2 gets id 1002.
			int tvId = i+1000;
			posViewIdMap.put(i, tvId);
			tv.setId(tvId);
			tv.setTag(new ItemTag(i,tvId,menuList.get(i)));
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ItemTag csw = (ItemTag)v.getTag();
					// A tap on the already highlighted tab is ignored and no callback fires.
					if(csw.getPos()!=CURRENT_POS){
						setCurrentPos(csw.getPos());
						onItemSelectedListener.onItemSelected(v, csw.getItem() ,CURRENT_POS);
					}
				}
			});
			// CURRENT_POS is 0 before any selection, so the first item starts highlighted.
			if(i==CURRENT_POS){
				setSelectViewStyle(tv,true);
			}else{
				setSelectViewStyle(tv,false);
			}
			container.addView(tv, lp);
		}
	}
	
	private void setSelectViewStyle(TextView tv,boolean isSelected){
		if(isSelected){
			tv.setBackgroundResource(R.drawable.fl_bg_h);
			tv.setTextColor(Color.rgb(70, 178, 198));
		}else{
			tv.setBackgroundResource(R.drawable.fl_bg3);
			tv.setTextColor(Color.rgb(255, 255, 255));
		}
	}
	

	public void setCurrentPos(int currentPos) {
		// currentPos must be a position added by setMenus, because its id comes from posViewIdMap;
		// an unmapped position gives a null id, and unboxing that null throws.
		if(currentPos!=this.CURRENT_POS){
			// The old tab is restyled before CURRENT_POS changes, because its id is looked up
			// through the old value.
			setSelectViewStyle((TextView)container.findViewById(posViewIdMap.get(CURRENT_POS)), false);
			setSelectViewStyle((TextView)container.findViewById(posViewIdMap.get(currentPos)), true);
			this.CURRENT_POS = currentPos;
		}
	}
	
	
	/**
	* @Description:点击回调函数
	 */
	public interface OnItemSelectedListener
	{
		void onItemSelected(View parent, LiveStruct item, int position);
	}
	
	/**
	 * Tag on each tab that carries its position, view id and item, read back in the click
	 * listener.
	 */
	private class ItemTag{
		
		int pos;
		int viewId;
		LiveStruct item;
		
		

		public int getViewId() {
			return viewId;
		}

		public void setViewId(int viewID) {
			this.viewId = viewID;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int p) {
			this.pos = p;
		}

		public LiveStruct getItem() {
			return item;
		}

		public void setItem(LiveStruct cs) {
			this.item = cs;
		}

		public ItemTag(int pos,int viewID, LiveStruct cs) {
			this.pos = pos;
			this.viewId = viewID;
			this.item = cs;
		}
	}
	

}
