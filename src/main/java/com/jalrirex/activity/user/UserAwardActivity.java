/*
 * Shows the signed-in user's prizes in three swipeable list pages, with a tab strip kept in step
 * with the pager. On creation it builds the header, footer, views, tabs and list pages, then
 * registers a broadcast receiver. Data loads only in onResume, and only once, when the current
 * user is logged in and has a checked mobile number. Otherwise a binding screen is opened for a
 * result, and this activity finishes unless that screen returns OK. Each list page calls back
 * through onScrollOffset to swap the loading view for the content or to show an error, and the
 * footer refresh and loading-view reload both act on whichever page is current.
 */
package com.jalrirex.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.ScrollOffsetCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.ColumnItemView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.XAwardCDTV5Listview;
import com.jalrirex.view.XAwardDoneListView;
import com.jalrirex.view.XAwardUnDoneListView;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品
 */
public class UserAwardActivity extends BaseActivity implements ScrollOffsetCallback,LoadingView.OnClickReloadListener{

	/**
	 * 栏目item
	 */
	private ColumnItemView columnView=null;
	/**
	 * 奖品列表分页
	 */
	private ViewPager viewPager = null;
	/**
	 * 视图列表
	 */
	private List<View> pageViews = null;
	//页面
	private PageViewAdapter pagerAdapter = null;
	/**
	 *未确定Listview
	 */
	private XAwardUnDoneListView unDoneListView;
	/**
	 *已确定Listview
	 */
	private XAwardDoneListView doneListView;
	/**
	 * 第五视频的Listview
	 */
	protected XAwardCDTV5Listview cdtv5ListView;
	
	//是否加载数据
	private boolean loaded=false;
	
	/**
	 * Page index to open first: taken from the "selectItem" extra when the activity is started
	 * with extras, else DEFAULT_ITEM; setupPager uses it.
	 */
	protected int selectedItem;
	
	/**
	 * Index 1 is the unconfirmed page, because tabs and pages are both added in the order done
	 * (0), undone (1), fifth video (2).
	 */
	private final static int DEFAULT_ITEM=1;	//默认未确定
	
	/**
	 * Tab entries passed to the column strip; their order must match pageViews so that a tab
	 * position selects the same pager index.
	 */
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();

	/**
	 * 未绑定手机号码 提示dialog
	 */
	private CustomDialog bindPhoneDialog;
	/**
	 * 未认证手机号码 提示dialog
	 */
	private CustomDialog authPhoneDialog;
	
	private View contentLayout=null;
	private LoadingView loadingView=null;
	/**
	 * Keeps onResume from calling loadData on every return to the activity; it is cleared on the
	 * first resume that finds a checked number.
	 */
	private boolean needLoad=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_award);
		
		init();
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		pageName =getResources().getString(R.string.NXUserAwardActivity);
		
		initHeader();
		initFooter();
		
		initView();
		initData();
		
		// AwardReceiver refers to cdtv5ListView, so it is registered only after initData has
		// created that view; onDestroy releases it.
		registerAwardReceiver();
		
	}
	
	
	protected AwardReceiver awardReceiver;   //用于领奖操作时广播数据，更新Item
	/**
	 * 注册领奖成功广播通知
	 */
	private void registerAwardReceiver(){
		awardReceiver=new AwardReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach AwardReceiver.
		filter.addAction("cn.cditv.award");
		registerReceiver(awardReceiver, filter);  
	}
	
	/**
	 * 领奖后更新Item
	 */
	class AwardReceiver extends BroadcastReceiver {
		public AwardReceiver() {
		}

		public void onReceive(Context context, Intent intent) {

			// A missing "isGet" extra counts as false, so such broadcasts change nothing.
			boolean  isGet=intent.getBooleanExtra("isGet", false);
			if(isGet){
				//更新第五视频领奖状态
				cdtv5ListView.updateItem();
			}
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		columnView = (ColumnItemView) findViewById(R.id.columnItemView);
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
		contentLayout=findViewById(R.id.content_layout);
		loadingView=(LoadingView) findViewById(R.id.loading_view);
		// Tapping reload on the loading view calls onClickReload below.
		loadingView.setOnClickReloadListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		
		header.headLeftTv.setVisibility(View.GONE);
		header.headRightTv.setVisibility(View.INVISIBLE);
		header.headTitleTv.setText("我的奖品");
		//刷新
		mFooter.mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            // The footer refresh button re-fetches only the page the pager is showing.
            public void onClick(View v) {
            	refreshCurrentList();
            }
        });
		
		pageViews=new ArrayList<View>();
		viewPager.addOnPageChangeListener(new PageChangeListener());
		
		categories.add(new CategoryStruct("1","已确定"));
		categories.add(new CategoryStruct("2","未确定"));
		categories.add(new CategoryStruct("3","第五视频"));

		//初始化栏目条
		columnView.initColumn(categories, PhoneUtil.px2dip(mContext, this.getResources()
				.getDimensionPixelOffset(R.dimen.dp35)),
				new ColumnSelectListener());
		
		unDoneListView=new XAwardUnDoneListView(mContext);
		doneListView=new XAwardDoneListView(mContext);
		
		cdtv5ListView=new XAwardCDTV5Listview(mContext);//第五视频
		
		// Each list page reports its load result to this activity through onScrollOffset: flag 0
		// for an error, flag 1 when data is shown.
		doneListView.setOnShowDataOverListener(this);
		
		cdtv5ListView.setOnShowDataOverListener(this);
		
		unDoneListView.setOnShowDataOverListener(this);
		
		// The add order fixes the page indices that loadPage and refreshCurrentList rely on when
		// casting pages by index.
		pageViews.add(doneListView);
		pageViews.add(unDoneListView);
		pageViews.add(cdtv5ListView);//第五视频
    	
    	//Intent数据传递
		Bundle bundle=this.getIntent().getExtras();
		// Example: extras with selectItem=2 open the fifth-video page; with no extras, or extras
		// lacking that key, page 1 opens.
		if(bundle!=null){
			selectedItem=bundle.getInt("selectItem", DEFAULT_ITEM);
		}else{
			selectedItem=DEFAULT_ITEM;
		}
		
	}
	
	@Override
    protected void initHeader() {
    	super.initHeader();
    	header.headLeftTv.setText("");
	}
	
	/**
	 * 未绑定手机号码时跳转到绑定手机界面，否则首次进入时加载数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A user who is not logged in gets neither data nor the binding screen; the page stays as
		// it was built in onCreate.
		if (UserSession.isLoggedIn()) {
			if (UserSession.getCurrentUser().isMobile_checked()) {
				//手机已经绑定
				if(needLoad){
					// Cleared before loading so that later resumes skip loadData.
					needLoad=false;
					loadData();
				}
			} else {
				// 跳转到绑定手机界面
				Intent intent = new Intent(mContext, PlatformCheckBind.class);
				// Request code 1 is matched in onActivityResult, where any result other than
				// RESULT_OK finishes this activity; after an OK return, onResume runs again and
				// loads once the number is checked.
				startActivityForResult(intent, 1);
			}

		}

	}
	
	/*
	 * 不需要其他控件监听事件
	 */
	public void onClick(View v) {
		
	}
	
	/**
	 * 加载界面数据
	 */
	private void loadData(){
		// Content stays hidden until a list page reports flag 1 to onScrollOffset.
		showLoading();
		setupPager();
	}
	
	/**
	 * 选项页面加载
	 */
	private void setupPager(){
		// The adapter is created on the first call only; later calls reuse it and just notify it.
		if(pagerAdapter==null){
			pagerAdapter = new PageViewAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		}
		pagerAdapter.notifyDataSetChanged();
		// The pager, tab strip and page data are all moved to the same index so that they agree
		// from the start.
		viewPager.setCurrentItem(selectedItem);
		columnView.slidingAround(selectedItem);
		loadPage(selectedItem);
		
	}
	
	/**
	 * 刷新当前页面数据
	 */
	private void reloadCurrentPage(){
		// Before the first loadData there is no adapter, so nothing happens.
		if(pagerAdapter!=null){
			loadPage(viewPager.getCurrentItem());
		}
	}

	/**
	 * 刷新当前页数据
	 */
	private void refreshCurrentList(){
		if(pagerAdapter!=null){
			int pos=viewPager.getCurrentItem();

			// The index-to-type mapping follows the add order in initData; an index outside 0–2 is
			// ignored.
			if(pos==0){
				XAwardDoneListView donListView=(XAwardDoneListView) pagerAdapter.getPage(pos);
				donListView.reFreshData();
			}else if(pos==1){
				XAwardUnDoneListView unDoneListView=(XAwardUnDoneListView) pagerAdapter.getPage(pos);
				unDoneListView.reFreshData();
			}else if(pos==2){
				XAwardCDTV5Listview cdtv5Listview=(XAwardCDTV5Listview) pagerAdapter.getPage(pos);
				cdtv5Listview.reFreshData();
			}

		}
	}


	


	/**
	 * 未认证手机号码时的提示dialog
	 */
	public void showAuthPhoneDialog(){
		// The dialog is built once and afterwards only reshown if hidden, so its listeners are
		// attached a single time.
		if(authPhoneDialog==null){
			CustomDialog.Builder builder =new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("还未认证手机号，是否现在去认证？");
			builder.setPositiveButton("是",new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//跳转到手机认证界面
					TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
					
				}
			}) ;
			builder.setNegativeButton("否",new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			 });
			
			authPhoneDialog=builder.create(false);
			authPhoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The back key acts like the negative button, dismissing the dialog and
					// leaving through exit(); returning false still lets the dialog's default key
					// handling run.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						exit();
					}
					return false;
				}
			});
			authPhoneDialog.show();
			
		}else{
			if(!authPhoneDialog.isShowing()){
				authPhoneDialog.show();
			}
		}
	}
	
	
	/**
	 * 用户未绑定手机号码  提示用户绑定手机号码dialog
	 */
	private void showBindPhoneDialog(){
		// Follows the same build-once pattern as showAuthPhoneDialog, but the positive button
		// opens the platform binding screen instead of phone authentication.
		if(bindPhoneDialog==null){
			CustomDialog.Builder builder =new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("还未绑定手机号，是否现在去绑定？");
			builder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//跳转到平台绑定手机号码界面
					TranTool.toAct(mContext, PlatformCheckBind.class);
				}
			}) ;
			builder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			 });
			
			bindPhoneDialog=builder.create(false);
			bindPhoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						exit();
					}
					return false;
				}
			});
			bindPhoneDialog.show();
			
		}else{
			if(!bindPhoneDialog.isShowing()){
				bindPhoneDialog.show();
			}
		}
		
	}
	/**
	 * 页面切换监听
	 */
	public class PageChangeListener  implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// A swipe moves the tab highlight and starts loading the new page.
			columnView.slidingAround(index);	
			loadPage(index);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

	/**
	 * 加载指定页的数据
	 * @param pos
	 */
	private void loadPage(int pos){
		// The done and undone pages start through initCatID, while the fifth-video page uses
		// initData; indices outside 0–2 load nothing.
		if(pos==0){
			XAwardDoneListView donListView=(XAwardDoneListView) pagerAdapter.getPage(pos);
			donListView.initCatID();
		}else if(pos==1){
			XAwardUnDoneListView unDoneListView=(XAwardUnDoneListView) pagerAdapter.getPage(pos);
			unDoneListView.initCatID();
		}else if(pos==2){
			XAwardCDTV5Listview cdtv5Listview=(XAwardCDTV5Listview) pagerAdapter.getPage(pos);
			cdtv5Listview.initData();
		}
				
	}

	
	/**
	 * 频道选择监听   
	 *
	 */
    public  class ColumnSelectListener implements  ColumnItemView.OnItemSelectedListener{

		@Override
		public void onItemSelected( View paramView,
				CategoryStruct paramChannel, int pos) {
			// A tab tap moves the pager and loads that page directly.
			viewPager.setCurrentItem(pos);
			loadPage(pos);
			
		}
    	
    }

	/**
	 * Starts the loading animation and hides the content until showContent runs.
	 */
	public void showLoading() {
		loadingView.start();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		// The loading view is shown again first, so the page's next flag to onScrollOffset decides
		// whether the content or the error appears.
		showLoading();
		// This reloads the page currently shown.
		reloadCurrentPage();
	}

	@Override
	public void onScrollOffset(int flag) {
		// Flag 0 leaves the loading view visible in its error state, from which onClickReload can
		// retry; flag 1 reveals the content; other values are ignored.
		switch (flag) {
		case 0:
			loadingView.error();
			break;
		case 1:
			showContent();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops award broadcasts from reaching the receiver once the activity is
		// destroyed.
		if(awardReceiver!=null){
			unregisterReceiver(awardReceiver);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1, launched from onResume to bind a phone number, is handled here; other
		// request codes go straight to the superclass.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
			break;
			default:
				//未完成绑定则退出
				finish();
			break;
			}
			
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
}
