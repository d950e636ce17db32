/*
 * Builds a horizontal tab bar of MainTableMenuItemView children from a menu list, keeps one tab
 * selected and can show a notice badge on one tab. lastIndex tracks the selected child; taps and
 * setItemSelect both deselect it, select the new child and move lastIndex. needShow and showPos
 * remember the badge so initView reapplies it when the bar is rebuilt.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.protollib.util.PhoneTool;

import java.util.ArrayList;
import java.util.List;

public class MainTableMenuView extends BaseFrameLayout {
	
	private List<Block.MenusEntity> menuList=null;
	/**
	 * Items in the order added, matching tableMenu's children; setItemSelect indexes this list.
	 */
	private List<MainTableMenuItemView> mList=new ArrayList<MainTableMenuItemView>();
	private Context mContext=null;
	private LinearLayout tableMenu=null;
	/**
	 * Child index of the selected tab; initView resets it to 0.
	 */
	private int lastIndex=0;
	private boolean needShow = false;
	private int showPos = 0;

	public MainTableMenuView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and stores mContext, and initView relies on both.
	 */
	public MainTableMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		View view= LayoutInflater.from(context).inflate(R.layout.main_table_menu_view, this);
		
		tableMenu=(LinearLayout) view.findViewById(R.id.container);
	}

	public MainTableMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	public void initView(List<Block.MenusEntity> menuLists,final MainTableMenuViewListener listener){
		menuList = menuLists;
		// Each tab gets an equal share of the screen width, e.g. 1080 px over 4 menus gives 270 px
		// per tab; menuLists must be non-empty because its size is the divisor.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(PhoneTool.getDMWidth(mContext)/menuList.size(), LinearLayout.LayoutParams.MATCH_PARENT);
		mList.clear();
		tableMenu.removeAllViews();
		for( int i=0;i<menuList.size();i++){
			final MainTableMenuItemView itemView=new MainTableMenuItemView(mContext);
			 // The first tab always starts selected after a rebuild.
			 if (i == 0) {
				 lastIndex = i;
				 itemView.initView(menuList.get(i), true, i);
			} else {
				itemView.initView(menuList.get(i), false, i);
			}
			if(showPos == i  && needShow){
				itemView.showNotice(true);
			}else{
				itemView.showNotice(false);
			}
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is told first, then the previous tab is deselected and this one
					// selected; tapping the already selected tab sets it false then true, so it
					// stays selected.
					if( listener!=null)
						listener.onItemSelected(menuList.get(itemView.id), itemView.id);
					
					((MainTableMenuItemView)tableMenu.getChildAt(lastIndex)).setViewSelect(false);
                    ((MainTableMenuItemView)tableMenu.getChildAt(itemView.id)).setViewSelect(true);
                    
                    lastIndex = itemView.id;
				}
			});
			tableMenu.addView(itemView, lp);
			mList.add(itemView);
		}
	}
	public void setItemSelect(int position){
		// Positions outside the built items are ignored without changing the selection.
		if(position < 0 || position >= mList.size()) return;
		((MainTableMenuItemView)tableMenu.getChildAt(lastIndex)).setViewSelect(false);
        ((MainTableMenuItemView)tableMenu.getChildAt(mList.get(position).id)).setViewSelect(true);
        
        lastIndex = mList.get(position).id;
        
	}
	public interface MainTableMenuViewListener{
    	public void onItemSelected(Block.MenusEntity view, int position);
    }


	public void showMessageNotice(boolean needShow, int pos) {
		// The badge state is stored only when a child exists at pos, so a request made before
		// initView builds the tabs is not remembered.
		if(ObjTool.isNotNull(tableMenu.getChildAt(pos))) {
			this.needShow = needShow;
			showPos = pos;
			((MainTableMenuItemView) tableMenu.getChildAt(showPos)).showNotice(needShow);
		}
	}

}
