/*
 * Hosts a ZhuanTiView topic page, whose category ids, title and page name come from intent extras.
 * onCreate calls initArgs, which calls initHeader before initView, because initView sets up the
 * header's left text view. initData then asks the view to load. When the view reports the loaded
 * info through loadOver, the header title is set and the info is kept for the share button. The
 * back and refresh buttons finish the page or reload the view.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.ZhuanTiView;
import com.evnoto.util.ObjTool;

/**
 * 专题
 */
public class ZhuanTiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ZhuanTiView.LoadOverListener {
	private ZhuanTiView zhuanTiView = null;
	private String menuId = "";
	private String title = "";
	private String catId;
	private ImageView shareBtn;
	protected RelativeLayout bottomLayout;
	protected RelativeLayout headLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_layout);
		initArgs();
	}

	/**
	 * 参数初始化
	 */
	private void initArgs() {
		mContext = this;
		title = getIntent().getExtras().getString("title");
		pageName = getIntent().getExtras().getString("pageName");
		catId = getIntent().getExtras().getString("catId");
		menuId = getIntent().getExtras().getString("menu_id");
		// A missing pageName falls back to a fixed label, and that label is then passed on to
		// loadData and to sharing.
		if (pageName == null)
			pageName = "专题";
		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView() {
		Drawable back = ContextCompat.getDrawable(
				mContext, R.drawable.back);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
		header.headLeftTv.setText("返回");
		// The header's back text is prepared but hidden, and headRl is hidden below. Leaving the
		// page goes through back_btn.
		header.headLeftTv.setVisibility(View.GONE);
		zhuanTiView = (ZhuanTiView) findViewById(R.id.zhuanti);
		zhuanTiView.setLoadOverListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
		
		headLayout = (RelativeLayout)findViewById(R.id.headRl);
		headLayout.setVisibility(View.GONE);
		shareBtn = (ImageView) findViewById(R.id.share_btn);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		boolean isZhengWu = getIntent().getBooleanExtra("isZhengWu", false);
		boolean isPush = getIntent().getBooleanExtra("isPush", false);
		// The empty third argument and the false defaults for isZhengWu and isPush are passed
		// straight to the view's loader.
		zhuanTiView.loadData(catId, menuId, "", pageName,isZhengWu, isPush);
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
			// Refresh goes through the view's own reFreshData rather than calling initData again.
			zhuanTiView.reFreshData();
			break;
		case R.id.share_btn:
			// Sharing does nothing until loadOver has stored info. A missing category description
			// falls back to the default_share_content string.
			if (ObjTool.isNotNull(info)) {
				String descStr = "";
				if(ObjTool.isNotNull(info.getNowCat().getDescription())) {
					descStr = info.getNowCat().getDescription();
				} else {
					descStr = this.getResources().getString(R.string.default_share_content);
				}
				ShareHelper.showPopupShare(mContext, info.getNowCat().getUrl(), info.getNowCat().getImage(), info.getNowCat().getCatname(),
						descStr, pageName, "content_view_share", null);
			}
			break;
		}
	}

	
	private ZhuanTiInfo info;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void loadOver(ZhuanTiInfo mZhuanTiInfo) {
		// Only info that has a current category with a name is accepted. Otherwise the earlier
		// info, which may be none, stays in place.
		if (mZhuanTiInfo != null && mZhuanTiInfo.getNowCat() != null
				&& mZhuanTiInfo.getNowCat().getCatname() != null) {
			info = mZhuanTiInfo;
			header.headTitleTv.setText(mZhuanTiInfo.getNowCat().getCatname());
		}
	}
}
