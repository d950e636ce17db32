/*
 * Shows one content list for the catId intent extra under a header title, and the footer refresh
 * button scrolls that list back to the top. The title container is shown only when the isAffair
 * extra is true, and initView runs before initData, which loads the list found there.
 */
package com.jalrirex.government;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.government.view.GovAffairContentListView;
import com.evnoto.util.ObjTool;

public class AffairContentActivity extends BaseActivity{

	/**
	 * 标题
	 */
	private TextView titleText;
	
	private GovAffairContentListView contentListView;
	
	/**
	 * title 容器
	 */
	private LinearLayout layoutContainer;
	
	/**
	 * Replaced in onCreate by the title extra, or by the default caption when ObjTool.isNotNull
	 * rejects it.
	 */
	private String title = "";
	private String catId="";
	
	/**
	 * 是否显示 title 容器
	 */
	private boolean isAffair = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_content);

		catId = getIntent().getExtras().getString("catId");
		title = ObjTool.isNotNull(getIntent().getExtras().getString("title")) ? getIntent().getExtras().getString("title") : "事务列表";
		// Bundle.getBoolean returns false when the extra is absent, which hides the container.
		isAffair = getIntent().getExtras().getBoolean("isAffair");
		
		initView();
		initFooter();
		initData();
	}

	
	@Override
	public void initView() {
		titleText = (TextView)findViewById(R.id.header_title_txt);
		titleText.setText(title);
		
		layoutContainer = (LinearLayout)findViewById(R.id._layout);
		if(isAffair){
			layoutContainer.setVisibility(View.VISIBLE);
		}else{
			layoutContainer.setVisibility(View.GONE);
		}
		contentListView = (GovAffairContentListView)findViewById(R.id.affair_content_list_view);
		// The third argument is empty here, where AffairCategoryActivity passes the tab title.
		contentListView.setData(catId,title,"");
		
	}

	@Override
	public void initData() {
		mFooter.mRefreshBtn.setOnClickListener(this);
		// No pager drives loading on this screen, so the list is asked to load once at startup.
		contentListView.loadIfNeeded();
	}

	@Override
	public void onClick(View view) {
		//底部刷新按钮
		switch(view.getId()){
		case R.id.refresh_btn:
			contentListView.scrollToTop();
			break;
		
		default:
			break;
		}
	}

}
