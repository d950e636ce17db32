package com.jalrirex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * App引导页
 * 
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	// 使用ViewPager
	private ViewPager viewPager;
	private PageViewAdapter adapter;
	private List<View> pageViews;
	private int[] imageIds;
	// 进入MainActivity的按钮
	private View enterButton;

	/**
	 * Filled in initData() from "firstTime" plus the app version, so the flag written on exit
	 * applies to this version only.
	 */
	private String prefKey = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		setContentView(R.layout.act_guide);
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		enterButton = findViewById(R.id.to_main);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		enterButton.setOnClickListener(this);
		// Because the version is part of the key, the "false" written by each version goes under
		// its own key, and other versions' keys are left untouched.
		prefKey = "firstTime" + PhoneUtil.getApplicationVersion(mContext);

		// The page count sets which page is last; with three images, the enter button appears on
		// position 2.
		imageIds = new int[] { R.drawable.app1, R.drawable.app2, R.drawable.app3 };

		pageViews = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		int len = imageIds.length;
		for (int i = 0; i < len; i++) {

			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(imageIds[i]);
			pageViews.add(imageView);
		}

		// 上面往ViewPager添加ImageView
		adapter = new PageViewAdapter(pageViews);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.to_main:// 进入主页面
			SharedPreferences prefs = getSharedPreferences("Pref_File", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(prefKey, false);
			// commit() writes synchronously, so the flag is stored before MainActivity starts and
			// this page finishes.
			editor.commit();
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			// An exit animation of 0 means only the incoming page animates.
			this.overridePendingTransition(R.anim.a2n_anim, 0);
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * This method will be invoked when the current page is scrolled
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation is
	 * not necessarily complete.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// This only runs on page changes, so the button's visibility on the first page comes from
		// the layout.
		if (position == imageIds.length - 1) {
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the user
	 * begins dragging, when the pager is automatically settling to the current
	 * page, or when it is fully stopped/idle.
	 * 
	 * @param state
	 *            The new scroll state.
	 * @see ViewPager#SCROLL_STATE_IDLE
	 * @see ViewPager#SCROLL_STATE_DRAGGING
	 * @see ViewPager#SCROLL_STATE_SETTLING
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
