/*
 * Shows a rules page that renders the HTML from the "info" intent extra into one TextView. The
 * page uses a fixed title and hides the header's left item and the footer's refresh button.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;

public class NXFJGZActivity extends BaseActivity {
	private String content = "";
	private TextView contentView = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjsm_layout);
		loadContent();
	}

	/**
	 * The header and footer are initialized before initData, which hides parts of them through
	 * header and mFooter.
	 */
	private void loadContent() {
		mContext=this;
		content = getIntent().getStringExtra("info");
		initHeader();
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		contentView = (TextView) findViewById(R.id.context);
		contentView.setText(Html.fromHtml(content, null, null));
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.GONE);
		header.headTitleTv.setText("房间规则");
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		
	}
}
