/*
 * Shows a video page whose title and content key come from the intent's pageName extra, defaulting
 * to 精彩视频. onCreate binds views through ButterKnife, and then initPageState settles the page name.
 * After that, initView sets the title and wires the back and refresh buttons, and initData asks
 * the CDTV5VideoPageView to load data for that same name.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.CDTV5VideoPageView;
import com.evnoto.util.ObjTool;

/**
 * <p>Title: 精彩视频</p>
 */
public class Cdtv5VideoListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 标题 */
	@Bind(R.id.title)
	TextView title;

	private CDTV5VideoPageView pageView = null;

	private String cachedPageName = "";
	protected RelativeLayout bottomLayout;

	protected RelativeLayout headLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cdtv5_video_list_layout);
		// Binding must come before initPageState, because initView writes to the bound title
		// field.
		ButterKnife.bind(this);
		initPageState();
	}


	/**
	 * <p>Title: initPageState</p>
	 * <p>Description: 初始化页面状态</p>
	 */
	private void initPageState() {
		this.mContext = this;

		this.pageName = "精彩视频";
		// An extra of 推送 counts the same as a missing one, so such launches keep the default. For
		// example, an extra of 推送 yields 精彩视频 and an extra of 新闻 yields 新闻.
		this.pageName = ObjTool.isNotNull(this.getIntent().getStringExtra("pageName")) && !"推送".equals(this.getIntent().getStringExtra("pageName")) ? this.getIntent().getStringExtra("pageName") : this.pageName;
		initView();
		initData();
	}

	@Override
	public void initView() {
		title.setText(this.pageName);
		pageView = (CDTV5VideoPageView) findViewById(R.id.cdtv5_View);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		headLayout = (RelativeLayout) findViewById(R.id.headRl);
	}

	@Override
	public void initData() {
		pageView.loadData(this.pageName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.refresh_btn:
			pageView.refreshData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
