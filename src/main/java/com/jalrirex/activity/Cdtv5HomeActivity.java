/*
 * Runs a paged home screen: a row of menu shortcuts, a stack of content blocks and a shake-to-win
 * feature. On start, a page saved on disk is drawn at once, and then page 1 is fetched;
 * pull-to-refresh and the refresh button fetch it again. Scrolling near the bottom fetches the
 * next page. pageNo, hasNextPage and isLoadingMore are shared by the scroll listener, the two page
 * callbacks and updatePaging. Shake eligibility is fetched on every resume and every refresh. The
 * result, kept in shakeRights, decides what the floating button shows and what a detected shake
 * opens: the prize popup, a participate dialog or a login dialog.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.MenuGridAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Cdtv5Menu;
import com.jalrirex.model.Cdtv5ShakeCheckrights;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.Cdtv5PageGatherResponse;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.Cdtv5HomeView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.popupwindow.PopupWindowCdtv5Home;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Cdtv5HomeActivity extends BaseActivity implements LoadingView.OnClickReloadListener {
	@Bind(R.id.back_btn) 				ImageView backBtn;
	@Bind(R.id.refresh_btn) 			ImageView refreshBtn;
	@Bind(R.id.bottom_layout) 			RelativeLayout bottomLayout;
	@Bind(R.id.top_image) 				ImageView topImage;
	@Bind(R.id.grid_view) 				NoScrollGridView gridView;
	@Bind(R.id.container) 				LinearLayout container;
	@Bind(R.id.iv_loading)				ImageView ivLoading;
	@Bind(R.id.list_view_frame)			PtrClassicFrameLayout listViewFrame;
	@Bind(R.id.loading_view)			LoadingView loadingView;
	@Bind(R.id.shakeImage)				TextView shakeImage;
	@Bind(R.id.h_scroll_view)			HorizontalScrollView hScrollView;
	@Bind(R.id.header)					RelativeLayout header;
	@Bind(R.id.scroll_view) 			MyScrollView scrollView;
	@Bind(R.id.load_more_layout)		View loadMoreLayout;

	/**
	 * Page 1 as read back from the disk cache in initData, so content is visible before the
	 * network answers.
	 */
	private Cdtv5PageGatherResponse cachedResponse;//缓存数据

	/**
	 * The page number the next request asks for. loadFirstPage resets it to 1, and updatePaging
	 * moves it forward after each page that is not the last.
	 */
	private int pageNo = 1;
	private boolean hasNextPage = true;
	/**
	 * Set before a next-page request and cleared in both loadMoreCallback paths. This stops
	 * repeated scroll events from sending duplicate requests.
	 */
	private boolean isLoadingMore = false;
	private List<Cdtv5Menu> menus = new ArrayList<Cdtv5Menu>();
	private View noMoreDataView;
	private LinearLayout.LayoutParams footerLayoutParams;
	private MenuGridAdapter menuAdapter;
	private PopupWindowCdtv5Home shakePopup;
	private CustomDialogNoTitle loginDialog;
	private CustomDialogNoTitle participateDialog;
	private String participateCatID;
	private String participateConID;
	private ShakeDetector shakeSensor = null;
	/**
	 * The last successful eligibility result, null until the first check returns data. getRight()
	 * is 1 when the user may shake, -1 when the feature is hidden, and any other value when
	 * participation is required first.
	 */
	private Cdtv5ShakeCheckrights shakeRights;
	/**
	 * A default label, replaced in showMenus by the title of the first menu whose switch type is
	 * "topic".
	 */
	private String topicName = "你来说";
	/**
	 * Set to false once an eligibility check returns data.
	 */
	public boolean needShakeCheck=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_cdtv5_home);
		// The screen title comes from the "title" intent extra; it falls back to a default when
		// the extra is null or empty.
		pageName = this.getIntent().getStringExtra("title");

		pageName = ObjTool.isNotNull(pageName) ? pageName : "第五视频";
		// Binding must come before initView and initData, because both dereference the bound
		// fields straight away.
		ButterKnife.bind(this);
		initFooter();
		initView();
		initData();
	}

	/**
	 * Tracks whether the activity is in the foreground, so that shakes detected while paused are
	 * ignored.
	 */
	private boolean resumed = true;
	private String shakeCheckId="5";
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Eligibility is fetched again on each resume, so the button reflects a login or
		// participation that happened in another screen.
		ShakeApi.getInstance().getShakeRights(shakeCheckId, shakeCheckCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * 初始化itemView
	 */
	@Override
	public void initView() {
		// Inflated once and reused as the "no more data" footer that updatePaging adds to the
		// container.
		noMoreDataView = LayoutInflater.from(mContext).inflate(R.layout.bottom_no_more_data_layout, null);
		footerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp40));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Throttles rapid taps. A menu with a jump value is routed by that value;
				// otherwise it is routed by its switch type and values.
				if(!ClickUtil.isFastClick()){
					OnClickInfo onClickInfo = new OnClickInfo();
					onClickInfo.setLabel(menus.get(position).getTitle());
					MATool.getInstance().sendActionLog(mContext,
							pageName+"_"+menus.get(position).getTitle(), "nav_click",
							JSONHelper.toJSON(onClickInfo));

					if(ObjTool.isNotNull(menus.get(position).getJump())){
						JumpRouter.jump(mContext, menus.get(position).getJump(), menus.get(position).getTitle(), "", false, null);
					}else{
						JumpRouter.jumpBySwitchType(mContext, menus.get(position).getSwitch_type(), menus.get(position).getSwitchValueArray(), menus.get(position).getTitle(),"",false,null);
					}
				}
			}
		});

		// The activity is the listener for these views, and onClick dispatches by view ID.
		mFooter.mRefreshBtn.setOnClickListener(this);
		loadingView.setOnClickReloadListener(this);
		shakeImage.setOnClickListener(this);
		if (!UserSession.isLoggedIn()){
			shakeImage.setText("参与\"" +topicName+"\"\n获摇奖资格");
		}

		listViewFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A pull refreshes both the eligibility check and page 1 after scrolling back to
				// the top.
				scrollView.smoothScrollTo(0,0);
				ShakeApi.getInstance().getShakeRights(shakeCheckId, shakeCheckCallback);
				loadFirstPage();
			}
		});
		
		scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
				View childView = scrollView.getChildAt(0);
				int childHeight = childView.getMeasuredHeight();
				int scrollHeight = scrollView.getHeight();
				// Loads more when the bottom of the viewport is within 50 px of the content's end.
				// For example, with content 2000 px tall and a viewport of 800 px, the trigger
				// fires once y reaches 1150.
				if (childHeight - 50 <= (y + scrollHeight)) {
					if (hasNextPage&&!isLoadingMore) {
						isLoadingMore = true;
						loadMoreLayout.setVisibility(View.VISIBLE);
						loadNextPage(loadMoreCallback);
					}
				}
			}
		});

		shakePopup=new PopupWindowCdtv5Home(this,pageName);
		// The sensor is created with the application context rather than the activity.
		shakeSensor=new ShakeDetector(CustomApplication.getInstance());
		shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				if(resumed) {
					// Shakes are ignored until a rights check has stored a result.
					if (!ObjTool.isNotNull(shakeRights)) {
						return;
					}

					if (ObjTool.isNotNull(shakeRights) && shakeRights.getRight() == -1) {
						shakeImage.setVisibility(View.GONE);
						return;
					}
					if (UserSession.isLoggedIn()) {
						if (ObjTool.isNotNull(shakeRights)) {
							// When eligible, the popup plays the shake animation, and the sensor
							// is released so that further shakes do not trigger it again.
							if(shakeRights.getRight()==1){
								showShakePopup();
								//设置摇了动画
								shakePopup.showShake();
								shakePopup.sheak();
								releaseShakeSensor();
							}else{
								// Without interaction info there is no topic to open, so only the
								// server's message is shown.
								if(ObjTool.isNotNull(shakeRights.getInteraction_info())){
									showParticipateDialog(shakeRights.getInteraction_info().getCatid(),shakeRights.getInteraction_info().getId());
									releaseShakeSensor();
								}else {
									AppTool.tlMsg(mContext,shakeRights.getMessage());
								}
							}
						}
					} else {
						showLoginDialog("登录后才能摇取奖品");
					}
				}
			}
		});
	}

	/**
	 * Calls registerSensor, so the detector starts listening again. It runs after each dialog is
	 * closed and after the multi-login dialog.
	 */
	public void stopShakeSensor(){
		shakeSensor.registerSensor();
	}

	@Override
	protected void onDestroy() {
		releaseShakeSensor();
		// Only the field is cleared here; nothing in this method dismisses the popup.
		if(ObjTool.isNotNull(shakePopup)) {
			shakePopup = null;
		}
		super.onDestroy();
	}

	public void releaseShakeSensor() {
		if(shakeSensor != null) {
			shakeSensor.unregisterSensor();
		}
	}

	protected  void showShakePopup(){
		if(ObjTool.isNotNull(shakePopup)) {
			// The popup is centred in the window, anchored through the header view.
			shakePopup.showAtLocation((View) findViewById(R.id.header), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void showMutiLogDialog(String message) {
		super.showMutiLogDialog(message);
		stopShakeSensor();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open shake popup; only when none is showing does it call exit().
		if(ObjTool.isNotNull(shakePopup) && shakePopup.isShowing()){
			shakePopup.dismiss();
		}else{
			exit();
		}

	}

	@Override
	public void initData() {
		// If the cache file parses into page data, that data is drawn and the spinner stopped. The
		// network fetch runs in either case and replaces the cached content.
		loadingView.start();
		
		//读取缓存
		String loca = FileTool.readFile(AppConstants.HOME_TXT_FILE);
		if (ObjTool
		.isNotNull(((SingleResult<Cdtv5PageGatherResponse>) LocalDataParser
						.parseLocalData(ApiConfig.cdtv5IndexPath, loca)).getData())) {
			cachedResponse = ((SingleResult<Cdtv5PageGatherResponse>) LocalDataParser
					.parseLocalData(ApiConfig.cdtv5IndexPath, loca)).getData();
			showMenus(cachedResponse.getLink());
			addGatherViews(true, cachedResponse.getLists());
			loadingView.stop();
		}
			
		loadFirstPage();
	}

	public void showParticipateDialog(final String catID,final String conID){
		// The dialog is built once and reused. catID and conID are kept from the latest call.
		participateCatID = catID;
		participateConID = conID;
		if(participateDialog == null){
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
			builder.setMessage("请参与\"" +topicName+"\"\n有奖话题获取摇奖资格");
			builder.setPositiveButton("去参与", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Bundle bundle=new Bundle();
					bundle.putString("catID", participateCatID);
					bundle.putString("conID", participateConID);
					Intent intent = new Intent(mContext, TxtImgRefreshCopyActivity.class);
					intent.putExtras(bundle);
					// The ID resource R.id.code serves as the request code; onActivityResult only
					// calls the superclass.
					startActivityForResult(intent, R.id.code);
					stopShakeSensor();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					stopShakeSensor();
				}
			});
			
			participateDialog = builder.create(false);
			participateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false lets the back key go on to the dialog's default handling
					// after the sensor has been restarted.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
						dialog.dismiss();
						stopShakeSensor();
					}
					return false;
				}
			});
			participateDialog.show();
		} else if (!participateDialog.isShowing()){
			participateDialog.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
		super.onActivityResult(requestCode, resultCode, mData);
	}

	public void showLoginDialog(String title){

		// The message is set only when the dialog is first built. Later calls re-show the same
		// dialog, with the title passed the first time.
		if(loginDialog == null){
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
			builder.setMessage(title);
			builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(intent, 111);
					stopShakeSensor();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					stopShakeSensor();
				}
			});

			loginDialog = builder.create(false);
			loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
						dialog.dismiss();
						stopShakeSensor();
					}
					return false;
				}
			});
			loginDialog.show();
		} else if (!loginDialog.isShowing()){
			loginDialog.show();
		}

	}


	public void loadFirstPage(){
		pageNo = 1;
		ContentApi.getInstance().loadCdtv5PageGather(pageNo, refreshCallback);
	}
	
	public void loadNextPage(JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>> callBack){
		// pageNo already points at the next page, because updatePaging advanced it when the
		// previous page arrived.
		ContentApi.getInstance().loadCdtv5PageGather(pageNo, callBack);
	}

	//检测摇一摇
	JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>> shakeCheckCallback = new JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>>(){
		@Override
		public void onResponse(SingleResult<Cdtv5ShakeCheckrights> response) {
			handleShakeCheck(response);
		}
		@Override
		public void onError(Call call, Exception e) {
			// A failed eligibility request hides the shake button.
			shakeImage.setVisibility(View.GONE);
		}

		// A response with code 0 but no data leaves shakeRights and the button unchanged.
		public void handleShakeCheck(SingleResult<Cdtv5ShakeCheckrights> response) {
			if (ObjTool.isNotNull(response)) {
				if(response.getCode() == 0){
					if(ObjTool.isNotNull(response.getData())){
						needShakeCheck=false;
						shakeRights=response.getData();
						if(shakeRights.getRight()==1){
							shakeImage.setVisibility(View.VISIBLE);
							shakeImage.setText("有摇奖资格");
						}else if(shakeRights.getRight()==-1){
							shakeImage.setVisibility(View.GONE);
						}else{
							shakeImage.setVisibility(View.VISIBLE);
							shakeImage.setText("参与\"" +topicName+"\"\n获摇奖资格");
						}
					}
				} else {
					// A non-zero code hides the button and shows the server's message.
					shakeImage.setVisibility(View.GONE);
					AppTool.tlMsg(mContext, response.getMessage());
				}
			}
		}
	};

	//刷新
	JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>> refreshCallback = new JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>>(){
		@Override
		public void onResponse(SingleResult<Cdtv5PageGatherResponse> response) {
			handleShakeCheck(response);
		}
		@Override
		public void onError(Call call, Exception e) {
			listViewFrame.refreshComplete();
			loadingView.error();
		}

		// Always ends the pull-to-refresh and stops the spinner; a null response or a non-zero
		// code then shows the error state.
		public void handleShakeCheck(SingleResult<Cdtv5PageGatherResponse> response) {
			listViewFrame.refreshComplete();
			loadingView.stop();
			if(response == null){
				loadingView.error();
			}else if(response.getCode() == 0) {
				//顶部banner
				if(ObjTool.isNotNull(response.getData())){
					ImageLoader2.getInstance().displayImage(mContext, topImage, response.getData().getTopbanner(), R.drawable.default_img_conlist);
				}
				if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getPagebar())){
					// Only page 1 is written to the cache file. Its path is the same one initData
					// reads at start-up.
					if (pageNo == 1) {
						//缓存文件
						try {
							FileTool.writeFileSdcardFile(AppConstants.HOME_TXT_FILE, JSON.toJSONString(response));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
						
					showMenus(response.getData().getLink());
					// isTop true clears the container first, so a refresh replaces the content
					// instead of appending to it.
					addGatherViews(true, response.getData().getLists());
					updatePaging(response.getData().getPagebar());
				}
				listViewFrame.loadMoreComplete(false);
			} else {
				loadingView.error();
			}
		}
	};

	/**
	 * 加载更多
	 */
	JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>> loadMoreCallback = new JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>>(){
		@Override
		public void onResponse(SingleResult<Cdtv5PageGatherResponse> response) {
			handleShakeCheck(response);
		}
		@Override
		public void onError(Call call, Exception e) {
			loadMoreLayout.setVisibility(View.GONE);
			isLoadingMore = false;
		}

		public void handleShakeCheck(SingleResult<Cdtv5PageGatherResponse> response) {
			// The flag is cleared before the response is checked, so a failed or empty page still
			// lets the next scroll try again.
			loadMoreLayout.setVisibility(View.GONE);
			isLoadingMore = false;
			if(response == null){
				loadingView.error();
				LogUtils.e("--------->response==null");
			}else {
				if(response.getCode() == 0) {
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getPagebar())){
						// Appends without clearing, and only when the response carries a pagebar.
						addGatherViews(false, response.getData().getLists());
						updatePaging(response.getData().getPagebar());
					}
				}
				listViewFrame.loadMoreComplete(false);
			}
		}
	};
	
	private void updatePaging(Pagebar pagebar){
		if(ObjTool.isNotNull(pagebar)){
			// For example, with pages = 3, the responses for pages 1 and 2 advance pageNo to 2 and
			// then 3. When nowpage equals 3, paging stops and the footer is shown.
			if(pagebar.getNowpage() == pagebar.getPages()){
				// When hasNextPage is already false, the footer was added earlier, so it is
				// removed first. Android rejects adding a view that already has a parent.
				if(!hasNextPage){
					//list中删除底部布局
					container.removeView(noMoreDataView);
				}
				hasNextPage = false;
				container.addView(noMoreDataView, footerLayoutParams);
			}else{
				pageNo++;
				hasNextPage = true;
			}
		}
	}
	
	private void showMenus(List<Cdtv5Menu> data){
		if(ObjTool.isNotNull(data)){
			menus.clear();
			menus.addAll(data);

			hScrollView.setVisibility(View.VISIBLE);
			if(ObjTool.isNotNull(menuAdapter)){
				menuAdapter.updateMenus(data);
			}else{
				menuAdapter = new MenuGridAdapter(mContext, data);
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			gridView.setNumColumns(data.size());
			// Up to five menus fill the screen width. More menus get dp68 each, so for 7 menus the
			// grid is 7 × dp68 px wide and scrolls horizontally.
			if(data.size() <= 5){
				params.width = ScreenUtil2.getScreenWidth(mContext);
			} else {
				params.width = data.size() * getResources().getDimensionPixelOffset(R.dimen.dp68);
			}

			gridView.setLayoutParams(params);

			gridView.setAdapter(menuAdapter);
			// Only the first "topic" menu sets topicName, which the shake button and participate
			// dialog texts use.
			for(Cdtv5Menu cm: data){
				if("topic".equals(cm.getSwitch_type())){
					topicName=cm.getTitle();
					break;
				}
			}
		}
	}

	/**
	 * 增加view
	 * @param isTop
	 * @param data
	 */
	private void addGatherViews(boolean isTop, List<HomePageGather> data){
		// A null or empty list leaves the container unchanged, even on a refresh.
		if(ObjTool.isNotNull(data)){
			if(isTop){
				container.removeAllViews();
			}

			Cdtv5HomeView cdtv5HomeView ;
			for(HomePageGather homePageGather : data){
				cdtv5HomeView = new Cdtv5HomeView(mContext);
				cdtv5HomeView.loadData(homePageGather);
				container.addView(cdtv5HomeView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shakeImage:
			OnClickInfo onClickInfo = new OnClickInfo();
			onClickInfo.setLabel(pageName+"_摇一摇按钮");
			MATool.getInstance().sendActionLog(mContext, pageName , "nav_click",
					JSONHelper.toJSON(onClickInfo));

			if (UserSession.isLoggedIn()) {
				showShakePopup();
				// A logged-in tap opens the popup in its not-started state without checking
				// shakeRights; a logged-out tap asks the user to log in.
				shakePopup.showNoStart(false);
			} else {
				showLoginDialog("登录后才能参与");
			}
			break;
		case R.id.refresh_btn:
			// Starts the same pull-to-refresh path as a manual pull.
			listViewFrame.autoRefresh();
			break;
		}
	}

	@Override
	public void onClickReload() {
		// The loading view is restarted before the refresh, so the error state is replaced while
		// page 1 reloads.
		loadingView.start();
		listViewFrame.autoRefresh();
	}
}
