/*
 * Shows a horizontal gallery of live channels with a row of small indicator bars beneath it, one
 * bar per channel, and keeps the current index, play state and progress flag in fields. setData
 * stores the list, listener and state, then either rebuilds everything through fillGallery or
 * hides the view when ObjTool.isNotNull rejects the list. Later calls to changeIndex, setIsPlaying
 * and setProgrssVisiable update the stored fields and pass them to the current adapter. That
 * adapter exists only after a setData call that reached fillGallery. Selecting a gallery item
 * marks the indicator bar at the same position.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalrirex.adapter.LiveChannelAdapter2;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.evnoto.util.ObjTool;

import java.util.List;

public class DianTaiChannelSwicthView extends BaseFrameLayout{
	private LinearLayout lytopNews;
	private TopGallery gridView;
	private List<LiveItemStruct> topGalleryList;
	/**
	 * Position of the current channel, read again at click time to drop a tap on that position
	 * while progress is shown.
	 */
	private int index;
	private LiveChannelAdapter2 adapter;
	private boolean isShowProgress = false;
	
	private boolean isplaying;
	
	private int listCount;
	
	public interface OnItemClickListener {  
        public void onItemClick(LiveItemStruct item,int pos);  
    }
	
	public DianTaiChannelSwicthView(Context context) {
		super(context);
		init(context);
	}

	public DianTaiChannelSwicthView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DianTaiChannelSwicthView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.diantai_channel_switch_view, this);
		gridView = (TopGallery)view.findViewById(R.id.top_gallery);
		lytopNews = (LinearLayout)view.findViewById(R.id.ly_desc_ll);
	}
	
	
	/**
	 * 设置信息
	 * @param topGalleryList
	 */
	public void setData(List<LiveItemStruct> topGalleryList,int index,boolean isplaying,final OnItemClickListener onItemClickListener){
		// The fields are stored before the list check, so a later changeIndex or fillGallery works
		// from the latest values; a rejected list is dropped and the view becomes GONE.
		this.topGalleryList = topGalleryList;
		this.index = index;
		this.isplaying = isplaying;
		this.onItemClickListener = onItemClickListener;
		if(ObjTool.isNotNull(topGalleryList)){
			setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			fillGallery();
		}else{
			this.topGalleryList = null;
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stored even with no adapter yet, so the next fillGallery hands it to the new adapter.
	 */
	public void setProgrssVisiable(boolean visiable){
		this.isShowProgress = visiable;
		if(adapter!=null)
			adapter.setShowProgress(isShowProgress);
	}
	
	/**
	 * Keeps the stored index and changes only the play state.
	 */
	public void setIsPlaying(boolean isPlaying){
	    this.isplaying = isPlaying;
	    changeIndex(index, isplaying);
    }
	
	/**
	 * Without an adapter the values are only kept, to be used by the next fillGallery.
	 */
	public void changeIndex(int index, boolean isplaying){
	    this.index = index;
	    this.isplaying = isplaying;
		if(adapter!=null) {
		    adapter.updatePlayState(index, isplaying);
        }
	}
	
	private OnItemClickListener onItemClickListener;
	
	/**
	 * Rebuilds on every call: the bars are cleared first so repeated setData calls don't pile up
	 * extra bars, and a fresh adapter replaces the old one.
	 */
	private void fillGallery(){
		lytopNews.removeAllViews();
		listCount = topGalleryList.size();
			// One layout params object, 15dp by 3dp with an 8dp left margin taken from dimension
			// resources, is shared by all the bars.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mContext.getResources().getDimensionPixelOffset(R.dimen.dp15), 
					mContext.getResources().getDimensionPixelOffset(R.dimen.dp3));
			lp.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp8);
			for (int i = 0; i < listCount; i++) {
				View view = new View(mContext);
				view.setBackgroundResource(R.drawable.diantai_switch_index_bg);
				lytopNews.addView(view,lp);
			}
		adapter = new LiveChannelAdapter2(topGalleryList, mContext,index,isplaying,isShowProgress);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isShowProgress and index are read when the tap happens, so a tap on the current
				// channel is dropped only while progress is shown; other taps pass the adapter's
				// channel for that position to the listener.
				if(isShowProgress&&position==index)
					return;
				if(adapter != null && onItemClickListener != null) {
					onItemClickListener.onItemClick(adapter.getChannel(position),position);
				}
			}
		});
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				scrollToItem(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		scrollToItem(index);
		gridView.setSelection(index);
	}
	
	/**
	 * Selects only the bar whose position equals index and clears the rest; an index outside 0 to
	 * count-1 leaves every bar unselected.
	 */
	private synchronized void scrollToItem(int index){
		int count = lytopNews.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = lytopNews.getChildAt(i);
			if(i==index){
				child.setSelected(true);
			}else{
				child.setSelected(false);
			}
		}
	}
}
