/*
 * Shows a reward item's detail page for the commodityId passed in the intent and controls whether
 * the item can be exchanged. On create it binds the views, starts the loading view and requests
 * the item through ProgramApi. dataCallback stores the first returned Commodity, and bindCommodity
 * fills the page and sets the exchange button from the item's status. A tap on the exchange button
 * or the map row requests the item again to check stock. The exchangeClicked flag carries that tap
 * to the callback, which calls handleExchange only when the fresh status is 3. The title bar fades
 * in as the page scrolls, using an alpha derived from the scroll offset.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.ProgramApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.app.R;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import okhttp3.Call;

public class NXLPXQActivity extends BaseActivity implements LoadingView.OnClickReloadListener{
	private ImageView titleImage = null;
	private TextView cost = null;
	private TextView nowExchange = null;
	private TextView commodityName = null;
	private TextView commodityDetail = null;
	private TextView exchangeNum = null;
	private TextView collectDetails = null;
	private TextView lastTime = null;
	private TextView exchangeDescription = null;
	private TextView businessInfo = null;
	/**
	 * Read once from the intent extra "commodityId" and sent with every request from this page; if
	 * the extra is missing, the page closes.
	 */
	private String commodityId = null;
	/**
	 * Latest item returned by the server. It is null until the first successful response and is
	 * replaced on each successful reload.
	 */
	private Commodity commodity = null;
	private RelativeLayout orangeLayout = null;
	private LinearLayout offShelfLayout = null;
	private LinearLayout mapLayout = null;
	private LinearLayout awardWayLayout;
	private LinearLayout exchangeDescLayout;
	private LinearLayout businessInfoLayout;
	private TextView titleTxt;
	private MyScrollView scrollView;
	private DetailBottomView bottomView;
	private View lineView;
	private View titleLayout;
	private boolean firstLoad = true;
	/**
	 * Set when the user taps exchange or the map row. The data callback reads it to decide whether
	 * to show status toasts and whether to go on to handleExchange, and clears it on error, on a
	 * failed result and after use.
	 */
	private boolean exchangeClicked = false;
	private LoadingView loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_lpxq_layout);
		readIntentAndInit();
	}
	
	private void readIntentAndInit() 
	{
		commodityId = getIntent().getStringExtra("commodityId");
		// Without an id there is nothing to load, so the page closes before initView runs and no
		// view fields are assigned.
		if(commodityId==null) {
			finish();
			return;
		}
		
		mContext = this;
		pageName = getResources().getString(R.string.NXLPXQActivity);
		initView();
		initData();
	}

	@Override
	public void initView() 
	{
		titleImage = (ImageView)findViewById(R.id.title_image);
		cost=(TextView)findViewById(R.id.cost);
		nowExchange=(TextView)findViewById(R.id.now_exchange);
		commodityName=(TextView)findViewById(R.id.commodity_name);
		orangeLayout=(RelativeLayout)findViewById(R.id.relat_orange);
		offShelfLayout=(LinearLayout)findViewById(R.id.xiajia);
		commodityDetail=(TextView)findViewById(R.id.commodity_detail);
		exchangeNum=(TextView)findViewById(R.id.exchange_num);
		collectDetails=(TextView)findViewById(R.id.collect_details);
		exchangeDescription=(TextView)findViewById(R.id.exchange_description);
		businessInfo=(TextView)findViewById(R.id.business_info);
		lastTime=(TextView)findViewById(R.id.last_time);
		mapLayout=(LinearLayout)findViewById(R.id.linearLayout_map);
		mapLayout.setOnClickListener(this);
		
		//窗口宽度
		int width = ScreenUtil2.getScreenWidth(mContext);
		// Keeps the banner at a 718:348 width-to-height ratio of the screen width, using integer
		// division; for example, a 1080 px screen gives 1080*348/718 = 523 px tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width*348/718);
		titleImage.setLayoutParams(lp);
		
		nowExchange.setOnClickListener(this);
		
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		
		awardWayLayout = (LinearLayout) findViewById(R.id.get_award_way_layout);
		exchangeDescLayout = (LinearLayout) findViewById(R.id.exchange_description_layout);
		businessInfoLayout = (LinearLayout) findViewById(R.id.business_info_layout);
		
		titleLayout=findViewById(R.id.title_layout);
		titleTxt=(TextView)findViewById(R.id.title_txt);
		titleTxt.setText(pageName);
		lineView=findViewById(R.id.line_view);
		scrollView=(MyScrollView)findViewById(R.id.scrollView);
		scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
				// Waits until the title bar has been laid out and has a height, since that height
				// is the divisor below.
				if(titleLayout!=null&&titleLayout.getHeight()>0){
					int viewH=titleLayout.getHeight();
					int mAlpha=255;
					// Alpha grows in step with the scroll offset until the offset reaches the
					// bar's height, then stays at 255. For example, y=50 with a 100 px bar gives
					// 0.5*255 = 127, and a negative y gives a negative value that alphaToHexColor
					// clamps to 0.
					if(y<viewH){
						Float f=new Float(y)/new Float(viewH);
						mAlpha=(int)(f*255);
					}
					// mutate() gives this view its own drawable state, so changing the alpha does
					// not affect other views that use the same drawable resource.
					titleLayout.getBackground().mutate().setAlpha(mAlpha);
					lineView.getBackground().mutate().setAlpha(mAlpha);
					titleLayout.setVisibility(View.VISIBLE);
					// The title text fades in together with the bar, drawn in black at the same
					// alpha.
					titleTxt.setTextColor(Color.parseColor(alphaToHexColor(mAlpha)));
				}
				
			}
		});
		
		bottomView=(DetailBottomView)findViewById(R.id.bottom_view);
		// Comment and collect are turned off on this page; of the bottom bar's callbacks, only
		// share and back do anything here.
		bottomView.setCommentEnable(false);
		bottomView.setCollectEnable(false);
		bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
			
			@Override
			public void doShear() {
				// Sharing needs at least one picture, because the first picture is sent as the
				// share image.
				if(ObjTool.isNotNull(commodity)&&commodity.getFapics()!=null&&commodity.getFapics().length>0)
					ShareHelper.showGoodsShare(mContext, commodity.fa_title, "橙掌柜", 
							commodity.getFapics()[0], commodity.fa_id , commodity.getFa_info(), null);
			}
			
			@Override
			public void doPraise(boolean praise) {
				
			}
			
			@Override
			public void doLike(boolean like) {
				
			}
			
			@Override
			public void jumpComment() {
				
			}
			
			@Override
			public void doComment() {
				
			}
			
			@Override
			public void back() {
				finish();
			}
		});
	}
	
	/**
	 * Builds an ARGB string of the form "#AA000000" (black) for Color.parseColor. Values below 0
	 * are clamped to 0, and a single hex digit gets a leading zero: 10 gives "#0a000000" and 255
	 * gives "#ff000000". The scroll listener never passes more than 255.
	 */
	private String alphaToHexColor(int alpha){
		if(alpha<0){
			alpha=0;
		}
		String hex="";
		hex=Integer.toHexString(alpha);
		if(hex.length()<2){
			hex="#0"+hex+"000000";
		}else{
			hex="#"+hex+"000000";
		}
		return hex;
	}

	@Override
	public void initData() 
	{
		//数据请求放这里
		showLoading();
		loadCommodity();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.headLeft:
			exit();
			break;
		case R.id.headRight:
			if(ObjTool.isNotNull(commodity))
				ShareHelper.showGoodsShare(mContext, commodity.fa_title, "橙掌柜", 
						commodity.getFapics()[0], commodity.fa_id , commodity.getFa_info(), null);
			break;
		case R.id.now_exchange:
		case R.id.linearLayout_map:
			// Fetches the item again so the exchange decision uses current stock and status rather
			// than the copy already on screen; the flag tells the callback that this reload came
			// from a tap.
			showProgressDialog("检测库存中...");
			loadCommodity();
			exchangeClicked = true;
			break;
		}
	}
	
	/**
	 * 处理兑换
	 */
	private void handleExchange() {
		// The checks run in this order: not logged in goes to login, a third-party account goes to
		// PlatformCheckBind, an unverified mobile number gets a prompt to verify, and only a
		// verified account opens NXDHLPActivity. That last step passes the commodity as a
		// Serializable under "commodity".
		if (UserSession.isLoggedIn()) {
			if (UserSession.getCurrentUser().is_thirdpart())
				TranTool.toAct(mContext, PlatformCheckBind.class);
			else {
				if (!UserSession.getCurrentUser().isMobile_checked()) {
					PopupWindowTwoButton twoButton = new PopupWindowTwoButton(
							(Activity) mContext,
							Html.fromHtml("友情提示”"),
							Html.fromHtml("亲,需要认证才能兑换奖品"),
							"去认证", "取消",
							new PhoneAuthListener());
					twoButton.showAtLocation((View) findViewById(R.id.head),
							Gravity.CENTER, 0, 0);
				} else {
					if(ObjTool.isNotNull(commodity)){
						Bundle bundle = new Bundle();
						bundle.putSerializable("commodity", commodity);
						TranTool.toAct(mContext, NXDHLPActivity.class, bundle);
					}
				}
			}
		} else
			TranTool.toAct(mContext, LoginActivity.class);
	}
	
	class PhoneAuthListener implements PopupWindowListener {

		@Override
		public void rightButListener(float arg0, float arg1) {

		}

		@Override
		public void leftButListener(float arg0, float arg1, Object arg2) {
			// Opens phone verification from the prompt; the other two callbacks do nothing.
			TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
		}

		@Override
		public void forkListener(float arg0, float arg1) {

		}

	}
	
	/**
	 * 加载商品
	 */
	private void loadCommodity() {
		// Requests the item by its id with the current auth token; the result arrives in
		// dataCallback.
		ProgramApi.getInstance().getCommodityByFaId(dataCallback,
				UserSession.getAuthToken(),commodityId,"1");
	}
	
	// 数据源获取
	JsonObjectCallback<ListResult<Commodity>> dataCallback = new JsonObjectCallback<ListResult<Commodity>>()
	{
		@Override
		public void onError(Call call, Exception e) {
			// A failed request cancels any pending exchange and switches the loading view to its
			// error state, where a retry goes through onClickReload.
			exchangeClicked = false;
			loadingView.error();
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取数据失败");
		}

		public void onResponse(ListResult<Commodity> response) 
		{
			dismissProgressDialog();
			if (response == null) 
			{
				loadingView.error();
				LogUtils.e("--------->response==null");
			} 
			else 
			{
				// Success requires result 1 and data that passes ObjTool.isNotNull; the first list
				// entry is used as the item.
				if (response.getResult().intValue() == 1
						&& ObjTool.isNotNull(response.getData())) 
				{
					commodity = response.getData().get(0);
					bindCommodity();	
					// bindCommodity runs before the flag is cleared, so updateExchangeStatus can
					// still toast why a tapped exchange is blocked. Only status 3 goes on to
					// handleExchange.
					if(exchangeClicked) {
						exchangeClicked = false;
						
						if(ObjTool.isNotNull(commodity)&&commodity.getFa_exchange_status()==3)
							handleExchange();
						
					}
				}
				else {
					exchangeClicked = false;
					loadingView.error();
				}
			}
		}
	};
	
	/**
	 * 更新兑换商品的状态
	 * @param status
	 */
	private void updateExchangeStatus(int status){
		// Only status 1 shows the orange layout, and any unlisted value hides it. For statuses 1,
		// 2, 4 and 5, the button turns grey and a toast explaining the reason appears only while
		// exchangeClicked is set.
		switch (status) {
		case 1:
			// 已下架
			orangeLayout.setVisibility(View.VISIBLE);
			nowExchange.setText("已下架");
			nowExchange.setBackgroundColor(getResources().getColor(
					R.color.color_898989));
			if (exchangeClicked) {
				AppTool.tsMsg(mContext,"很遗憾，该奖品已经下架啦！");
			}
			break;
		case 2:
			// 未开始
			nowExchange.setText("未开始");
			nowExchange.setBackgroundColor(getResources().getColor(
					R.color.color_898989));
			if (exchangeClicked) {
				AppTool.tsMsg(mContext,"很遗憾，该奖品还没开始兑换哦！");
			}
			break;
		case 3:
			// 立即兑换
			nowExchange.setText("立即兑换");
			nowExchange.setBackgroundColor(getResources().getColor(
					R.color.cwzx_read));
			break;
		case 4:
			// 抢光了
			nowExchange.setText("抢光了");
			nowExchange.setBackgroundColor(getResources().getColor(
					R.color.color_898989));
			if (exchangeClicked) {
				AppTool.tsMsg(mContext,"很遗憾，该奖品已经被抢光啦！");
			}
			break;
		case 5:
			// 已结束
			nowExchange.setText("已结束");
			nowExchange.setBackgroundColor(getResources().getColor(
					R.color.color_898989));
			if (exchangeClicked) {
				AppTool.tsMsg(mContext,"很遗憾，该奖品已经兑换结束啦！");
			}
			break;
		default:
			orangeLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 把获取的commodity的数据绑定到页面
	 */
	private void bindCommodity(){
		// A null item closes the page with a message instead of leaving the fields empty.
		if(ObjTool.isNotNull(commodity))
		{
			titleTxt.setText(commodity.fa_title);
			if(commodity.getFapics()!=null&&commodity.getFapics().length>0)
				ImageLoader2.getInstance().displayImage(mContext, titleImage, commodity.getFapics()[0], R.drawable.default_img_gallery);
			
			updateExchangeStatus(commodity.getFa_exchange_status());
			// The map row and its divider are hidden when the item has no location data; nothing
			// in this page shows them again.
			if (!ObjTool.isNotNull(commodity.lbs)) {
				mapLayout.setVisibility(View.GONE);
				findViewById(R.id.map_line).setVisibility(View.GONE);
			}
			
			cost.setText(commodity.fa_gold+""); 
			commodityDetail.setText(commodity.fa_gold+"");
			 
			// The exchanged count is total quantity minus remaining stock; for example, fa_number
			// 100 and fa_store 30 display "70人兑换".
			exchangeNum.setText((commodity.fa_number-commodity.fa_store)+"人兑换");
			
			lastTime.setText("兑换截至时间："+commodity.fa_end_time);
			commodityName.setText(commodity.fa_title);
			commodityDetail.setText(commodity.fa_info);
			// Each optional text section is shown only when its text is present, and is hidden
			// otherwise, so a reload can also remove a section.
			if(ObjTool.isNotNull(commodity.fa_way_text)){
				awardWayLayout.setVisibility(View.VISIBLE);
				collectDetails.setText(commodity.fa_way_text);
			}else{
				awardWayLayout.setVisibility(View.GONE);
			}
			if(ObjTool.isNotNull(commodity.fa_exchange_text)){
				exchangeDescLayout.setVisibility(View.VISIBLE);
				exchangeDescription.setText(commodity.fa_exchange_text);
			}else{
				exchangeDescLayout.setVisibility(View.GONE);
			}
			if(ObjTool.isNotNull(commodity.fa_store_text)){
				businessInfoLayout.setVisibility(View.VISIBLE);
				businessInfo.setText(commodity.fa_store_text);
			}else{
				businessInfoLayout.setVisibility(View.GONE);
			}
			
			// The loading view stops only after a successful bind; on the null path the page
			// finishes instead.
			hideLoading();
		}
		else //获取不了数据就直接退出页面
		{
			AppTool.tlMsg(mContext, "没有该商品相关数据");
			finish();
		}
	}
	
	public void showLoading() {
		loadingView.start();
	}
	
	public void hideLoading() {
		loadingView.stop();
	}
	
	@Override
	public void onClickReload() {
		showLoading();
		loadCommodity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
