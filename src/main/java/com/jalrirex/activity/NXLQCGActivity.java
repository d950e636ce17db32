/*
 * Shows the exchange-success page with the item's name, source, phone number and optional address,
 * all passed as intent extras. Half a second after setup, it pops up a prompt offering to share
 * the item. initPage reads the extras first and only then builds the header, views and data,
 * because initData writes the extras into both the views and the header. The header share button
 * and the prompt call ShareHelper with the same item fields, and the back and continue buttons
 * also send a click log through MATool.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

public class NXLQCGActivity extends BaseActivity{
	private TextView nameView = null;
	private TextView sourceView = null;
	private TextView phoneView = null;
	private TextView addressView = null;
	private Button myGiftButton = null;
	private Button goOnExchangeButton = null;
	private LinearLayout addressLayout = null;
	
	/**
	 * Filled from intent extras in initPage; any extra missing from the intent leaves its field
	 * null rather than the empty default.
	 */
	private String commodityName = "";
	private String source = "";
	private String phoneNum = "";
	private String address = "";
	private String commodityId = "";
	private String imageUrl = "";
	private String description = "";
	
	
	/**
	 * One instance is reused for every click log, with only its label set before each send.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_lhcg_layout);
		initPage();
	}

	@Override
	public void initView() {
		nameView = (TextView)findViewById(R.id.textview_commodity_name);
		sourceView = (TextView)findViewById(R.id.textview_commodity_sorce);
		phoneView = (TextView)findViewById(R.id.textview_phone_num);
		myGiftButton = (Button)findViewById(R.id.my_gift);
		goOnExchangeButton = (Button)findViewById(R.id.go_on_exchange);
		addressView = (TextView)findViewById(R.id.textview_address);
		addressLayout = (LinearLayout)findViewById(R.id.linearLayout_address);
		
		myGiftButton.setOnClickListener(this);
		goOnExchangeButton.setOnClickListener(this);
	}

	@Override
	public void initData() 
	{
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText("兑换成功");
		header.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
		header.headLeftTv.setOnClickListener(this);
		header.headRightTv.setOnClickListener(this);
		
		nameView.setText(commodityName);
		sourceView.setText(source);
		phoneView.setText(phoneNum);
		// The address row is hidden when no address came with the intent.
		if(ObjTool.isNotNull(address))
			addressView.setText(address);
		else
			addressLayout.setVisibility(View.GONE);
		
		// Schedules the share prompt to appear 500 ms after the page is set up.
		handler.postDelayed(shareRunnable, 500);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.headLeft:
			exit();
			// The log is sent after exit() has been called, so it goes out while the page is
			// closing.
			clickInfo.setLabel("橙掌柜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;	
		case R.id.headRight:
			ShareHelper.showGoodsShare(mContext, commodityName, pageName, imageUrl, commodityId , description, null);
			break;
		case R.id.go_on_exchange:
			// Returns to the mall to exchange another item, and logs the tap with the same label
			// as the back button.
			TranTool.toActClearTop(mContext, OrangeMallActivity.class);
			clickInfo.setLabel("橙掌柜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.my_gift:
			// Opens the user's award list; unlike the back and continue buttons, this one sends no
			// click log.
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			break;
		}
	}
	
	private void initPage(){

		mContext = this;
		commodityName = getIntent().getStringExtra("name");
		source = getIntent().getStringExtra("sorce");
		phoneNum = getIntent().getStringExtra("phoneNum");
		address = getIntent().getStringExtra("address");
		commodityId = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imageUrl");
		description = getIntent().getStringExtra("description");
		
		mContext = this;
		pageName = mContext.getResources().getString(R.string.NXLQCGActivity);
		// The header must exist before initData runs, because initData sets its title and buttons.
		initHeader();
		initView();
		initData();
				
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A page left within the 500ms must not show the share popup on its gone window.
		handler.removeCallbacks(shareRunnable);
		super.onDestroy();
	}

	/**
	 * Used only to post shareRunnable with a delay; no messages are sent to it, so onMessage is
	 * empty.
	 */
	private WeakHandler handler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
		}
	};
	
	private Runnable shareRunnable = new Runnable() {
		@Override
		public void run() {
			showShareDialog();
		}
	};
	
	protected void showShareDialog() 
	{
		PopupWindowTwoButton twoButton = new PopupWindowTwoButton((Activity)mContext,
				Html.fromHtml("分享"),
				Html.fromHtml("这么给力 赶紧告诉小伙伴们"),
				"立即分享", "取消",
				new ShareDialogListener());
		// The prompt is anchored to the page's scroll view and shown centred on screen.
		twoButton.showAtLocation((View) findViewById(R.id.scrollView1),
				Gravity.CENTER, 0, 0);
	}
	
	class ShareDialogListener implements PopupWindowListener {

		@Override
		public void rightButListener(float arg0, float arg1) {

		}

		@Override
		public void leftButListener(float arg0, float arg1, Object arg2) {
			// Confirming the prompt opens the same share sheet as the header share button.
			ShareHelper.showGoodsShare(mContext, commodityName, pageName, imageUrl, commodityId , description, null);
		}

		@Override
		public void forkListener(float arg0, float arg1) {

		}

	}
}
