/*
 * Hosts a ZhuanTiSmallView small-topic page set up from intent extras, with initView and initData
 * run from initArgs. Refresh repeats the same loadData call. loadOver keeps the loaded list data
 * and shows the share button only when the current category has a URL. Sharing then uses that
 * category's URL, image, name and description.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.ZhuanTiSmallView;
import com.evnoto.util.ObjTool;

/**
 * 小专题
 */
public class ZhuanTiSmallActivity extends BaseActivity implements ZhuanTiSmallView.LoadOverListener{
	
	private ZhuanTiSmallView zhuanTiSmallView = null;
	private String title = "";
	private String menuId = "";
	private String catId;
	private String switchType="cat_small";
	private ImageView shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_small_layout);
		initArgs();
	}
	
	
	/**
	 * 参数初始化
	 */
	private void initArgs() {
		mContext = this;
		menuId = getIntent().getExtras().getString("menu_id");
		title = getIntent().getExtras().getString("title");
		pageName = getIntent().getExtras().getString("pageName");
		// The extra's value replaces the field's initial "cat_small".
		switchType = getIntent().getExtras().getString("switchType");
		if(pageName==null)
			pageName= "小专题";
		catId = getIntent().getExtras().getString("catId");
		initView();
		initData();
	}
	


	@Override
	public void initView() {
		zhuanTiSmallView = (ZhuanTiSmallView)findViewById(R.id.zhuanti_small);
		zhuanTiSmallView.setLoadOverListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		shareBtn = (ImageView) findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		zhuanTiSmallView.loadData(catId, menuId, "", pageName,this.getIntent().getBooleanExtra("isPush", false),switchType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.refresh_btn:
				// Refresh reissues exactly the same request as initData, reading isPush from the
				// intent each time.
				zhuanTiSmallView.loadData(catId, menuId, "", pageName,this.getIntent().getBooleanExtra("isPush", false),switchType);
				break;
			case R.id.share_btn:
				if (ObjTool.isNotNull(info)) {
					// Unlike ZhuanTiActivity, the description is passed as it is, with no default
					// text.
					String descStr = info.getNowcat().getDescription();
					ShareHelper.showPopupShare(mContext, info.getNowcat().getUrl(), info.getNowcat().getImage(),
							info.getNowcat().getCatname(), descStr, pageName, "content_view_share", null);
				}
				break;
		}
	}


	
	
	private ConListData info;


	@Override
	public void loadOver(ConListData mZhuanTiInfo) {
		// Data without a current category name is ignored, which leaves both info and the share
		// button's visibility unchanged.
		if(mZhuanTiInfo != null && mZhuanTiInfo.getNowcat() != null
				&& mZhuanTiInfo.getNowcat().getCatname() != null) {
			info = mZhuanTiInfo;
			if(ObjTool.isNotNull(info.getNowcat().getUrl()))
				shareBtn.setVisibility(View.VISIBLE);
			else
				shareBtn.setVisibility(View.GONE);
		}
	}
}
