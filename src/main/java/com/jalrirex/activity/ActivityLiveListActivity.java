/*
 * Shows a card list of live-stream activities. onCreate reads catId, liveId and an optional
 * pageName from the launching intent, binds the title view with ButterKnife, and passes all three
 * to ActivityLiveView, which loads the cards. The refresh button asks that view to reload.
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
import com.jalrirex.view.ActivityLiveView;
import com.evnoto.util.ObjTool;

/**直播活动卡片列表页面
 */
public class ActivityLiveListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@Bind(R.id.title)
	TextView title;
	protected RelativeLayout headRl,bottomLayout;
	private ActivityLiveView liveView = null;
	
	/**CatId*/
	private String catId = "";
	 /**liveId */
	private String liveId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_activity_live_list_layout);
		catId = getIntent().getStringExtra("catId");
		liveId = getIntent().getStringExtra("liveId");
		
		pageName = "直播间";
		// The caller's pageName replaces the default "直播间" unless it is empty or "推送", so a page
		// opened from a push keeps the default title; for example, "首页" becomes the title as
		// given.
		pageName = ObjTool.isNotNull(getIntent().getStringExtra("pageName")) && !"推送".equals(getIntent().getStringExtra("pageName")) ? getIntent().getStringExtra("pageName"):pageName;
		// Binding must happen before initPage, because initView writes pageName into title.
		ButterKnife.bind(this);
		initPage();
	}
	
	private void initPage() {
		mContext = this;
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		title.setText(pageName);
		liveView = (ActivityLiveView)findViewById(R.id.liveView);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		bottomLayout=(RelativeLayout)findViewById(R.id.bottom_layout);
		headRl = (RelativeLayout)findViewById(R.id.headRl);
		
	}

	@Override
	public void initData() {
		// catId and liveId come straight from getStringExtra, so a missing extra arrives here as
		// null rather than as the empty default.
		liveView.loadData(catId,liveId,pageName);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headLeft:
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.refresh_btn:
			liveView.refreshData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
