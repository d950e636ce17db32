package com.jalrirex.culture.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.model.CategoryStruct;

import java.util.List;

/**
 * PagerViewAdapter
 * 
 * <p> Pages of a ViewPager, titled by their category names.
 */
public class PagerViewAdapter extends PagerAdapter {

	/**
	 * views and categories must line up by index. The count comes from views and the titles from
	 * categories, so categories must be at least as long.
	 */
	private List<View> views;
	private List<CategoryStruct> categories;

	/**
	 * Instantiates a new pager view adapter.
	 *
	 * @param views the views
	 * @param list the list
	 */
	public PagerViewAdapter(List<View> views, List<CategoryStruct> list) {
		this.views = views;
		this.categories = list;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getCatname();
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	/**
	 * instantiateItem returns the page view itself, so matching is by identity.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position));
		return views.get(position);
	}

	/**
	 * Gets the view at.
	 *
	 * @param position the position
	 * @return the view at
	 */
	public View getViewAt(int position) {
		return this.views.get(position);
	}

}
