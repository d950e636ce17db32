/*
 * Lays menu entries out as horizontally paged four-column grids inside a ScrollLayout. A
 * PageControlView indicator follows the current page through the ScrollLayout page-change
 * callback. loadData builds one grid per page of eight, each with its own AppAdapter slice. The
 * view also claims touch events so a scrolling parent does not take the swipe.
 */
package com.jalrirex.view.huadong;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.NoScrollGridView;

import java.util.List;

public class HuaDongView extends BaseFrameLayout implements ScrollLayout.OnPageChangedListener {
	private ScrollLayout mScrollLayout;
	private PageControlView mPageIndicator;
	
	/**
	 * Declared here, but loadData divides by the literal 8f; both must match
	 * AppAdapter.APP_PAGE_SIZE.
	 */
	private final float APP_PAGE_SIZE=8;
	private int index = 0;
	
	public HuaDongView(Context context){
		super(context);
		init(context);
	}
	
	public HuaDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HuaDongView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		pageName = "\u57ce\u5e02\u751f\u6d3b";
		View view = LayoutInflater.from(context).inflate(R.layout.view_huadong, this);
		mScrollLayout = (ScrollLayout) view.findViewById(R.id.ScrollLayoutTest);
		mPageIndicator = (PageControlView) view.findViewById(R.id.indicator);
	}
	
	public void loadData(List<Block.MenusEntity> list,String pageName, JumpRouter.NeedLoginListener needLogin){
		// Float division rounds a partial last page up: 20 entries give ceil(2.5) = 3 pages. An
		// empty list gives 0 pages and no grids.
		int PageCount = (int) Math.ceil(list.size() / 8f);
		// Grids are appended rather than replaced, so calling loadData again adds pages after the
		// existing ones.
		for (int i = 0; i < PageCount; i++) {
			index = i;
			NoScrollGridView gridView = new NoScrollGridView(mContext);
            gridView.setBackgroundResource(R.drawable.transparent_drawable);
	        gridView.setCacheColorHint(ContextCompat.getColor(mContext, R.color.transparent));
			gridView.setAdapter(new AppAdapter(mContext, list, i,pageName,needLogin));
			gridView.setNumColumns(4);
            mScrollLayout.addView(gridView);
        }
		
		mScrollLayout.setOnPageChangedListener(this);
		// The indicator is sized from the actual child count and starts on the first page.
		mPageIndicator.setIndication(mScrollLayout.getChildCount(), 0);
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before any child sees the event, asks the parent chain to stop intercepting this
		// gesture, so horizontal swipes reach the ScrollLayout.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onChange(int cnt, int index) {
		mPageIndicator.setIndication(cnt, index);
		
	}
}
