/*
 * Pages a list of prebuilt Views in a ViewPager. instantiateItem adds the view at the requested
 * index through addPage, and destroyItem removes the list entry at that position.
 */
package com.jalrirex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.util.ObjTool;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public int getCount() {
		// A list rejected by ObjTool.isNotNull gives zero pages.
		return ObjTool.isNotNull(views) ? views.size() : 0;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public View addPage(ViewGroup container, int state) {
		// Adds the view without an index, so it goes to the end of the container's children.
		container.addView(views.get(state));
		return views.get(state);
	}

	public Object instantiateItem(ViewGroup arg0, int arg1) {
		return addPage(arg0, arg1);
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the list rather than by the passed object. These are the same
		// view because addPage returned views.get(position).
		container.removeView(views.get(position));
	}


}
