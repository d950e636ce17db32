/*
 * Pager adapter over a list of prebuilt day views shared with AudioBillListView. instantiateItem
 * adds the view at a position to the pager and returns that view as the page key, and
 * isViewFromObject matches by identity.
 */
package com.jalrirex.activity.audio.bill;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多天节目单的ViewPager适配器
 */

public class BillPagerAdapter extends PagerAdapter {

	private List<AudioBillSingleListView> views;

	public BillPagerAdapter(List<AudioBillSingleListView> viewDataList) {
		this.views = viewDataList;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		// Removal is skipped when position is past the end of the list, as after clearData empties
		// it.
		if (views.size() > position) {
			((ViewPager) view).removeView(views.get(position));
		}
	}
}
