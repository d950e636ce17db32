/*
 * Second feedback fragment that only inflates its layout; initData3 and onClick do nothing, so the
 * screen stays static.
 */
package com.jalrirex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.app.R;

public class FeedBackFragmentRight extends BaseFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_feed_back_right, container, false);
		initData3();
		return rootView;
	}
	
	@Override
	protected void initData3() {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
