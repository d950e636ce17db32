/*
 * Hands a fixed list of AudioBroadcastRecordView pages to a ViewPager, using each view itself as
 * the page key, so pages are added on instantiate and removed on destroy.
 */
package com.jalrirex.activity.audio.record;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AudioRecordPagerAdapter extends PagerAdapter {
	private List<AudioBroadcastRecordView> viewList;

	public AudioRecordPagerAdapter(List<AudioBroadcastRecordView> viewDataList) {
		this.viewList = viewDataList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view it added as the page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Skips removal when position is past the end, for example after the caller shrinks the
		// shared list, so get() stays in range.
		if (viewList.size() > position) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
}
