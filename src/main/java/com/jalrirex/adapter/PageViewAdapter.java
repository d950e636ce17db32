/*
 * Pages a fixed list of prebuilt Views in a ViewPager. A view is added when the pager instantiates
 * its position and removed when the pager destroys it.
 */
package com.jalrirex.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * view页面适配器
 *
 */
public class PageViewAdapter extends PagerAdapter{

	private List<View> pages ;
	
	public PageViewAdapter(List<View> vs){
		pages = vs;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the View itself, so identity comparison matches them.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager destroys
		// and re-instantiates them all.
		return POSITION_NONE;
	}
	
	public View getPage(int index){
		return pages.get(index);
	}

}
