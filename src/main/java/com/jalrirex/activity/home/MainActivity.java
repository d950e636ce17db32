/*
 * Hosts the app's main tabbed screen, building its pages, tab bar and floating ads from a system
 * config read from a local file. onCreate registers a receiver for the config-download broadcast
 * and sets up the views. It then calls initData either directly or after the storage permission is
 * granted; initData can also run later from that receiver while sysInfoLoaded is still false.
 * initData fills the fragment list by menu id, keeps the ViewPager and tab bar in step, offers any
 * cached update, and starts the float-ad and message-badge loads. Float views share the floatViews
 * list: views at the same position queue there and show one after another as each is dismissed.
 */
package com.jalrirex.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrirex.adapter.FragmentListPagerAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.PointApi;
import com.jalrirex.activity.base.BaseFragmentActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.fragment.home.ActivityPageFragment;
import com.jalrirex.fragment.home.HomePageFragment;
import com.jalrirex.fragment.home.LivePageFragment;
import com.jalrirex.fragment.home.MinePageFragment;
import com.jalrirex.fragment.home.ServicePageFragment;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.msgs.model.async.MsgsController;
import com.jalrirex.msgCenter.msgs.model.bean.MsgCountBean;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.RomUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.db.ChannelRecordDaoImpl;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ActionMenuPrefs;
import com.jalrirex.util.prefs.CheckTimeCache;
import com.jalrirex.util.prefs.PushJumpCache;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.TimerPrefs;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.prefs.UserStatusCache;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.MainTableMenuView;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.dialog.PointNoticeBigDialog;
import com.jalrirex.view.dialog.UpdateNoticeView;
import com.jalrirex.view.floatView.FloatView;
import com.jalrirex.view.homepage.HomeAggregationView;
import com.jalrirex.view.popupwindow.PopupWindowQRCode;
import com.melvozo.mobsdk.ads.AdCallback;
import com.evnoto.app.ExitApplication;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity  {

	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Listens for the config-download broadcast; registered in onCreate and released in onDestroy.
	 */
	private BroadcastReceiver sysDownReceiver;
	private MainTableMenuView tableMenuView;
	private ViewPager viewPager;
	private FragmentListPagerAdapter pagerAdapter;
	public final String tag = MainActivity.class.getSimpleName();
	private final int startIndex = 1;
	/**
	 * Pages in the order their menus appear in the config; the TAB_ constants index into this
	 * list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Back presses seen in the current two-second window: 0 shows the exit hint and 1 closes the
	 * screen.
	 */
	private int backPressCount = 0;
	
	/**
	 * Static flag set when the screen is created and cleared when the user leaves with a second
	 * back press.
	 */
	public static boolean running;
	private Context activityContext;
	private RelativeLayout rootView;

	/**
	 * Page positions in fragments and the ViewPager; they hold only when the config lists the
	 * home, live, service, activity and mine menus in that order, since a missing or unknown menu
	 * shifts every later index.
	 */
	public final int TAB_HOME = 0;
	public final int TAB_LIVE = 1;
	public final int TAB_SERVICE = 2;
	public final int TAB_ACTIVITY = 3;
	public final int TAB_MINE = 4;

	/**
	 * Built once by showUpdateDialog and reused on later calls.
	 */
	private CustomDialogNoTitle updateDialog;
	private final int UPDATE_MSG = 1000;

	/**
	 * Created as a field, so it binds to the thread that builds the activity and runs
	 * handleMessage there; code off that thread posts UPDATE_MSG here so the dialog is shown on
	 * the UI thread. A message with a null obj is dropped.
	 */
	private Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE_MSG:
					if (ObjTool.isNotNull(msg.obj)) {
						AppUpdateInfor updateInfor = (AppUpdateInfor) msg.obj;
						showUpdateDialog(updateInfor);
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Set once initData finds a usable config; SysDownReceiver skips initData when this is true.
	 */
	private boolean sysInfoLoaded = false;
	/**
	 * Launch URL from the mWapUrl extra; showFloatAd holds back floats while ObjTool still sees a
	 * value here.
	 */
	private String pendingUrl = "";
	/**
	 * Set at the end of initData, so onResume refreshes the badge only after the tab bar has been
	 * filled.
	 */
	private boolean pagesReady = false;
	/**
	 * Set by refreshMsgNotice when it sends a request, so initData does not send a second one.
	 */
	private boolean msgLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		//系统下载
		sysDownReceiver = new SysDownReceiver();
		// The action must match the one checked in SysDownReceiver.onReceive, or the broadcast is
		// ignored.
		IntentFilter sysFilter = new IntentFilter();
		sysFilter.addAction("com.jalrirex.app_com.application.sys.down");
		registerReceiver(sysDownReceiver, sysFilter);
		running = true;
		activityContext = this;
		// initView must run before initData, which fills the tab bar and pager looked up there.
		initView();
		// On API 23 and up the pages wait for the storage check, because initData reads the config
		// file under DATA_PATH.
		if (needsRuntimePermission()) {
			checkStoragePermission();
		} else {
			initData();
		}

		// Opens a launch URL if the intent carries one, then resets pendingUrl to "" so later
		// floats are not held back.
		handleLaunchUrl();
		initMobSdk();
	}

	/**
	 * 当app打开时，发送一个广播通知其他的app打开了
	 */
	private void sendOpenAppBroadcast() {
		// Broadcasts the open-app action with fixed pkg and apkName extras to any receiver of that
		// action.
		Intent intent = new Intent();
		intent.setAction("com.jalrirex.app_com.open.app");
		intent.putExtra("pkg", "test");
		intent.putExtra("apkName", "Test");
		sendBroadcast(intent);
	}

	/**
	 * 初始化广告sdk
	 */
	private void initMobSdk() {
		// Fills the ad SDK's static settings, then makes a single request whose result the empty
		// callback ignores.
		com.melvozo.mobsdk.ads.AdConstants.appId = "YOUR_AD_APP_KEY";
		com.melvozo.mobsdk.ads.AdConstants.appSecret = "YOUR_AD_APP_SECRET";
		com.melvozo.mobsdk.ads.AdConstants.channelId = "E95zxtU4";
		com.melvozo.mobsdk.ads.AdConstants.adSlotId = "1";
		com.melvozo.mobsdk.ads.AdConstants.adWidth = "640*100";
		com.melvozo.mobsdk.ads.AdConstants.adType = "1100,1500";
		com.melvozo.mobsdk.ads.AdConstants.adPosition = "";
		com.melvozo.mobsdk.ads.AdConstants.adCount = "";
		com.melvozo.mobsdk.ads.AdConstants.adFormat = "";
		// Any exception from the SDK is only printed, so a failing ad request cannot stop
		// onCreate.
		try {
			com.melvozo.mobsdk.ads.AdLoader.requestAd(this, new AdCallback() {
				@Override
				public void onResult(String paramString) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//系统下载
		// Kept through pauses (the permission prompt), so that a config that arrives then still builds the pages.
		if (sysDownReceiver != null) {
			// Nulling the field makes a repeated pass skip unregisterReceiver, which throws for a
			// receiver that is no longer registered.
			unregisterReceiver(sysDownReceiver);
			sysDownReceiver = null;
		}
	}

	@Override
	public void initView() {
		tableMenuView = (MainTableMenuView) findViewById(R.id.table);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		// With five pages, a limit of 4 keeps every page alive beside the current one, so tabs
		// keep their state when switching.
		viewPager.setOffscreenPageLimit(4);
	}

	/**
	 * 判断当前系统的版本是否 >= Android 6.0 (Android M).
	 *
	 * @return {@code true}: 是<br>{@code false}: 不是
	 */
	public boolean needsRuntimePermission() {
		return Build.VERSION.SDK_INT >= 23;
	}


	/**
	 * 检查存储权限
	 */
	public void checkStoragePermission() {
		//检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
		if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			//用户已经同意该权限
			LogUtils.e("user has the permission already!");
			// Already granted: the pages are built right away.
			initData();
		} else {
			LogUtils.e("user do not have this permission!");
			// When a rationale should be shown (checked for READ storage), only a toast appears
			// and initData is not called here; the pages then wait for the config broadcast to
			// reach SysDownReceiver.
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				//这里可以写个对话框之类的项向用户解释为什么要申请权限，并在对话框的确认键后续再次申请权限
				LogUtils.e("we should explain why we need this permission!");
				AppTool.tsMsg(activityContext.getApplicationContext(), "文件读写权限已关闭，相关功能不能使用");

			} else {
				//申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
				LogUtils.e("==request the permission==");
				// The answer returns to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
				ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
			}
		}
	}

	/**
	 * 申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
	 *
	 * @param requestCode  请求码
	 * @param permissions  请求的权限
	 * @param grantResults 请求权限的结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults, which Android reports when the request is interrupted, counts as
		// a denial; only a grant runs initData.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				//判断如果没有取消权限，则表示用户同意授权
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//用户同意使用write
					LogUtils.e("user granted the permission!");
					initData();
				} else {
					//用户不同意，向用户展示该权限作用
					LogUtils.e("user denied the permission!");
					AppTool.tsMsg(activityContext.getApplicationContext(), "文件读写权限已关闭，相关功能不能使用");
				}
				break;
			default:
				// Other request codes go to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}



	@Override
	public void initData() {
		//优先取本地配置
		String path = AppConstants.DATA_PATH + "sys";
		// Reads the config cached at DATA_PATH + "sys"; when the file is missing or unparsable,
		// config stays null and only an empty pager is set up.
		String jsonString = FileTool.readFile(path);
		SingleResult<SystemInfo> config = null;
		LogUtils.e("取本地数据+++++++++++++sys" + path + ":::" + jsonString);
		if (ObjTool.isNotNull(jsonString)) {
			// Parsed by the parser registered for ApiConfig.configPath; the cast is unchecked.
			config = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, jsonString);
		}
		// Data and blocks must both be present; otherwise sysInfoLoaded stays false, so a later
		// download broadcast retries initData.
		if (ObjTool.isNotNull(config) && ObjTool.isNotNull(config.getData()) && ObjTool.isNotNull(config.getData().getBlocks())) {
			sysInfoLoaded = true;
			List<Block> blocks = config.getData().getBlocks();
			for (Block block : blocks) {
				// Block "1" supplies the tab bar items, and menuListener receives each tap.
				if ("1".equals(block.getBlock_id()) && ObjTool.isNotNull(block.getMenus())) {
					tableMenuView.initView(block.getMenus(), menuListener);
				}
			}
			//查找悬浮广告配置
			boolean hasFloat = false;
			for (Block block : blocks) {
				// Finds the first float-ad block by id "12" or by name; a match without menus is
				// skipped and the search goes on. Only the first menu's catid is loaded.
				// loadCatContent runs checkNewWelfare when its request ends, so the check runs
				// here only when no such block is found.
				if ("12".equals(block.getBlock_id()) || "悬浮广告".equals(block.getName())) {
					if (ObjTool.isNotNull(block.getMenus())) {
						loadCatContent(block.getMenus().get(0).getType_data().getCatid());
						hasFloat = true;
						break;
					}
				}
			}
			if (!hasFloat) {
				checkNewWelfare();
			}
			// Pages come from the menus of blocks.get(0), in list order.
			if (ObjTool.isNotNull(blocks.get(0))) {
				List<Block.MenusEntity> list = blocks.get(0).getMenus();
				if (!ObjTool.isNotNull(list)) {
					// Null menus return before the adapter, the logout listener and pagesReady are
					// set, so the pager has no adapter and pagesReady stays false.
					return;
				}
				int size = list.size();
				for (int i = 0; i < size; i++) {
					Bundle bundle = new Bundle();
					Block.MenusEntity mMenusEntity = list.get(i);
					// Menu ids map to pages as 424 home, 425 live, 426 service, 442 activity, 427
					// mine; any other id adds no page.
					if (mMenusEntity.getMenu_id().equals("424")) {
						bundle.putSerializable("home_page", mMenusEntity);
						HomePageFragment fragment = new HomePageFragment(this);
						fragment.setArguments(bundle);
						// The home page reports each switch of its inner view; floats are visible
						// only while that view is a HomeAggregationView.
						fragment.setViewSelectedListener(new HomePageFragment.OnViewSelectedListener() {
							@Override
							public void onViewSelected(Object obj) {
								if (ObjTool.isNotNull(floatViews)) {
									if (obj instanceof HomeAggregationView) {
										for (FloatView view: floatViews) {
											view.setFloatViewVisibility(View.VISIBLE);
										}
									} else {
										for (FloatView view: floatViews) {
											view.setFloatViewVisibility(View.GONE);
										}
									}
								}
							}
						});
						fragments.add(fragment);
					} else if (mMenusEntity.getMenu_id().equals("425")) {
						bundle.putSerializable("video_page", mMenusEntity);
						LivePageFragment fragment = new LivePageFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
					} else if (mMenusEntity.getMenu_id().equals("426")) {
						bundle.putSerializable("service_page", mMenusEntity);
						ServicePageFragment fragment = new ServicePageFragment(this);
						fragment.setArguments(bundle);
						fragments.add(fragment);
					} else if (mMenusEntity.getMenu_id().equals("442")) {
						bundle.putSerializable("activity_page", mMenusEntity);
						ActivityPageFragment fragment = new ActivityPageFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
					} else if (mMenusEntity.getMenu_id().equals("427")) {
						bundle.putSerializable("mine_page", mMenusEntity);
						MinePageFragment fragment = new MinePageFragment(this);
						// The mine page reports its unread count; any count above zero lights the
						// badge on TAB_MINE.
						fragment.setMsgCountListener(new MinePageFragment.MsgCountListener() {
							@Override
							public void onMsgCountChanged(int msgCount) {
								if (msgCount > 0) {
									tableMenuView.showMessageNotice(true, TAB_MINE);
								} else {
									tableMenuView.showMessageNotice(false, TAB_MINE);
								}
							}
						});
						fragment.setArguments(bundle);
						fragments.add(fragment);
					}

				}
			}

		}

		// Reached with an empty list when no config was read, so the pager still gets an adapter.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(TAB_HOME);//启动的时候跳到第一的 tab
		// Queues any stored update notice; the dialog appears later, when updateHandler handles
		// the message.
		showCachedUpdate();

		// After logout, the mine page rebinds its login state only if it is the current page; the
		// cast assumes the page at TAB_MINE is a MinePageFragment.
		setLoginOutListener(new LoginOutListener() {
			@Override
			public void onLoginOut() {
				if (TAB_MINE == viewPager.getCurrentItem()) {
					MinePageFragment fragment = (MinePageFragment)MainActivity.this.fragments.get(TAB_MINE);
					fragment.bindLoginState();
					tableMenuView.showMessageNotice(false, TAB_MINE);
				}
			}
		});
		// Marks the pages as built; if refreshMsgNotice has not yet sent a request, one is sent
		// now.
		pagesReady = true;
		if (!msgLoaded) {
			refreshMsgNotice();
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {//滑动页面切换menu
			try {
				viewPager.setCurrentItem(position, false);
				tableMenuView.setItemSelect(position);
				if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null) {
					pagerAdapter.getPrimaryFragment().setUserVisibleHint(true);//当前页可见
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same rule as the home page listener: floats show only when the selected page is a
			// HomePageFragment whose current view is a HomeAggregationView.
			if (ObjTool.isNotNull(floatViews)) {
				if (fragments.get(position) instanceof HomePageFragment && ((HomePageFragment)fragments.get(position)).getCurrentPageView() instanceof HomeAggregationView) {
					for (FloatView view: floatViews) {
						view.setFloatViewVisibility(View.VISIBLE);
					}
				} else {
					for (FloatView view: floatViews) {
						view.setFloatViewVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private MainTableMenuView.MainTableMenuViewListener menuListener = new MainTableMenuView.MainTableMenuViewListener() {
		@Override
		public void onItemSelected(Block.MenusEntity menusEntity, int pos) {
			OnClickInfo onClickInfo = new OnClickInfo();
			if (menusEntity.getMenu_id().equals("424")) {
				if (viewPager.getCurrentItem() == pos) {
					HomePageFragment fragment = (HomePageFragment) pagerAdapter.getPrimaryFragment();
					fragment.refreshCurrentPage();
				} else {
					viewPager.setCurrentItem(TAB_HOME, false);
				}
			} else if (menusEntity.getMenu_id().equals("425")) {
				if (viewPager.getCurrentItem() != pos) {
					viewPager.setCurrentItem(TAB_LIVE, false);
				}
			} else if (menusEntity.getMenu_id().equals("426")) {
				if (viewPager.getCurrentItem() == pos) {
					ServicePageFragment fragment = (ServicePageFragment) pagerAdapter.getPrimaryFragment();
					fragment.startDelayedRefresh();
				} else {
					viewPager.setCurrentItem(TAB_SERVICE, false);
				}
			} else if (menusEntity.getMenu_id().equals("442")) {
				if (viewPager.getCurrentItem() != pos) {
					viewPager.setCurrentItem(TAB_ACTIVITY, false);
				}
			} else if (menusEntity.getMenu_id().equals("427")) {
				viewPager.setCurrentItem(TAB_MINE, false);
			}
			// 统计导航点击
			onClickInfo.setLabel(menusEntity.getName());
			MATool.getInstance().sendActionLog(activityContext,menusEntity.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Marks the current page visible again on return to this screen.
			if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null) {
				pagerAdapter.getPrimaryFragment().setUserVisibleHint(true);//当前页可见
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the cached config file is still missing, asks CustomApplication to fetch it; a
		// failure is only logged.
		String path = AppConstants.DATA_PATH + "sys";
		String jsonString = FileTool.readFile(path);
		if (!ObjTool.isNotNull(jsonString)) {
			try {
				CustomApplication.fetchSystemInfo();
			} catch (Exception e) {
				LogUtils.e("e=="+e);
			}
		}

		// The badge refresh waits until initData has built the pages.
		if (pagesReady) {
			refreshMsgNotice();// 刷新消息通知
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same launch-URL handling as handleLaunchUrl, for intents delivered to the running
		// screen.
		pendingUrl = intent.getStringExtra("mWapUrl");
		if (!TextUtils.isEmpty(pendingUrl)) {
			openWapUrl(pendingUrl);
			pendingUrl = "";
		}

		// Runs only on EMUI whose version string compares greater than "EmotionUI_4.1", for
		// example "EmotionUI_5.0"; 4.1 itself fails. A stored push action is routed first,
		// otherwise a stored push jump, and each is cleared after routing even if routing throws,
		// so it is replayed once.
		if (RomUtil.isEmui()) {
			if (ObjTool.isNotNull(RomUtil.getEmuiVersion()) && "EmotionUI_4.1".compareTo(RomUtil.getEmuiVersion()) < 0) {
				if (ObjTool.isNotNull(ActionMenuPrefs.load()) && ObjTool.isNotNull(ActionMenuPrefs.load().getType())) {
					try {
						JumpRouter.onPushActionClick(activityContext, ActionMenuPrefs.load());
					} catch (Exception e) {
						e.printStackTrace();
					}
					ActionMenuPrefs.clear();
				} else if (ObjTool.isNotNull(PushJumpCache.loadJump()) && ObjTool.isNotNull(PushJumpCache.loadJump().getSwitch_type())) {
					try {
						JumpRouter.onPushJumpClick(activityContext, PushJumpCache.loadJump(), PushJumpCache.loadTitle());
					} catch (Exception e) {
						e.printStackTrace();
					}
					PushJumpCache.clearJump();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Post-increment, so the switch sees the old count: the first press matches 0 and
			// leaves 1. A third press before the reset matches no case and is simply consumed.
			switch (backPressCount++) {
				case 0:
					AppTool.tsMsg(activityContext, "再按一次退出");
					// The timer resets the count on its own thread after 2000 ms, so the second
					// press must come within two seconds to exit.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							backPressCount = 0;
						}
					}, 2000);
					break;
				case 1:
					// On exit, clears and releases the channel-record DAO, finishes the screen,
					// then resets the cached server-time offset.
					running = false;
					ChannelRecordDaoImpl.getInstance(activityContext).clear();
					ChannelRecordDaoImpl.getInstance(activityContext).release();
					finish();
					ServerTimeCache.resetTimeDiff();//重置服务器时间差缓存
					break;
			}
			// Back presses are always consumed here, so the default back handling never runs for
			// them.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 here is the scan result, which arrives through a separate callback
			// from the permission result; the scanned text is the "data" extra.
			case 1:
				//接收扫描返回的结果
				if (resultCode==RESULT_OK){
					Bundle bundle=data.getExtras();
					String scanResult=bundle.getString("data");
					if (scanResult == null) {
						AppTool.tsMsg(activityContext, "未扫描到数据");
						break;
					}
					// Tried in order: an app content link routes in-app, a plain URL opens in a
					// web page, and any other text is shown in a bottom popup.
					ContentStruct tmp = JumpRouter.parseCanDoUrl(scanResult);
					if (ObjTool.isNotNull(tmp)) {
						LogUtils.e("jiexi erweima: " + tmp);
						JumpRouter.onScanContentClick(activityContext, tmp, getResources().getString(R.string.code_scanning), "", null);
					} else {
						if (ScreenUtil2.isUrl(scanResult)) {
							JumpRouter.openWeb(activityContext, scanResult, "");
						} else {
							qrCodePopup = new PopupWindowQRCode(activityContext, scanResult);
							qrCodePopup.showAtLocation(((Activity)activityContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}

					}
				}
				break;
		}
	}

	private PopupWindowQRCode qrCodePopup;

	private void checkAppUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the cached config off the main thread; is_update "1" turns on
				// AppConstants.FLAG_ENABLED, and a versioncode above 1 posts UPDATE_MSG to
				// updateHandler.
				SingleResult<SystemInfo> sysinfo = CustomApplication.readSystemInfoCache();
				if (ObjTool.isNotNull(sysinfo)) {
					SystemInfo systemInfo = sysinfo.getData();
					if (ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.updateInfo)) {
						AppConstants.FLAG_ENABLED = "1".equals(systemInfo.updateInfo.is_update);
						if (systemInfo.updateInfo.versioncode > 1) {
							Message msg = new Message();
							msg.what = UPDATE_MSG;
							msg.obj = systemInfo;
							updateHandler.sendMessage(msg);
						}
					}
				}
			}
		}).start();
	}

	private void showCachedUpdate() {
		final AppUpdateInfor updateInfor = UserPrefs.readUpdateInfo();
		// Cleared as soon as it is read, so a stored notice is offered once even if the dialog is
		// then dismissed.
		UserPrefs.clearUpdateInfo();
		if (ObjTool.isNotNull(updateInfor) && updateInfor.is_update()) {
			Message msg = new Message();
			msg.what = UPDATE_MSG;
			msg.obj = updateInfor;
			// Posted rather than shown directly, so the dialog appears after the current work on
			// the main thread returns.
			updateHandler.sendMessage(msg);
		}
	}

	ServiceConnection downloadConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared when the service goes away unexpectedly.
			downloadService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binding is used only to call startDownload once; unbinding right away leaves the
			// service running, since it was also started with startService.
			downloadService = IDownloadService.DownloadServiceStub.asInterface(service);
			try {
				downloadService.startDownload();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			activityContext.unbindService(this);
		}
	};
	private IDownloadService downloadService;
	/**
	 * 有更新的弹窗
	 */
	private void showUpdateDialog(final AppUpdateInfor updateInfor) {
		// Built from the first info passed; later calls only show the same dialog again if it is
		// hidden, so newer info does not change its contents.
		if (updateDialog == null) {
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(activityContext);
			UpdateNoticeView updateNoticeView = new UpdateNoticeView(activityContext);
			updateNoticeView.initData(updateInfor);
			builder.setMsgView(updateNoticeView);
			builder.setPositiveButton("马上更新", getResources().getColorStateList(R.color.color_update_notice), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Without an SD card, the user gets a toast and no download starts.
					if (!FileTool.isSDExist()) {
						AppTool.tsMsg(activityContext, "请插上SD卡后再下载更新程序!");
						return;
					} else {
						// DownloadService extras: the APK URL, the package name as the save file
						// name, the title, the version code, the force flag and the icon.
						Intent it = new Intent(activityContext, DownloadService.class);
						it.putExtra("apkUrl", updateInfor.getDownload_url());
						it.putExtra("saveFileName", activityContext.getPackageName());
						it.putExtra("titleStr", getString(com.qbw.log.R.string.app_name));
						it.putExtra("versioncode",updateInfor.getVersion_code());
						it.putExtra("isForceUpdate", updateInfor.is_force_update());
						it.putExtra("iconId",R.drawable.ic_launcher);
						activityContext.startService(it);
						// Started and then bound; downloadConnection starts the download once the
						// binding connects.
						activityContext.bindService(it, downloadConnection, Context.BIND_AUTO_CREATE);
						// A forced update shows a non-cancelable waiting dialog, and back on it
						// exits the app.
						if (updateInfor.is_force_update()) { //强制更新后，用户不能操作，等候下载
							AlertDialog.Builder mDialog = new AlertDialog.Builder(activityContext);
							mDialog.setCancelable(false);
							mDialog.setTitle("正在更新");
							mDialog.setMessage("部分功能需要更新app才能正常使用，请稍等……");
							mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK
											&& event.getAction() == KeyEvent.ACTION_DOWN){
										dialog.dismiss();
										ExitApplication.getInstance().exit();
									}
									// Returning false still lets the key take its default handling
									// after the dismiss.
									return false;
								}
							});
							mDialog.create().show();
						}

					}
				}
			});
			builder.setNegativeButton("暂不更新", getResources().getColorStateList(R.color.color_666666), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Declining a forced update exits the app.
					if(updateInfor.is_force_update()){
						ExitApplication.getInstance().exit();
					}
				}
			});
			updateDialog = builder.create(false,Gravity.START);
			// Back on the update dialog acts like the decline button.
			updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN){
						dialog.dismiss();
						if(updateInfor.is_force_update()){
							ExitApplication.getInstance().exit();
						}
					}
					return false;
				}
			});
			updateDialog.show();
		} else {
			if (!updateDialog.isShowing()) {
				updateDialog.show();
			}
		}
	}

	private boolean isApkUrl(String apkUrl) {
		// True when the file name ends with "apk", as in "app.apk"; a null name gives false.
		String fileName = FileTool.getFileNameWithType(apkUrl);
		return fileName!= null && fileName.endsWith("apk");
	}

	public void handleLaunchUrl() {
		pendingUrl = getIntent().getStringExtra("mWapUrl");
		if (!TextUtils.isEmpty(pendingUrl)) {
			openWapUrl(pendingUrl);
			pendingUrl = "";
		}
	}

	public void openWapUrl(String url) {
		// Only URLs containing the given package marker are parsed into content and routed; any
		// other URL is ignored.
		if (ObjTool.isNotNull(url) && url.contains("com.cditv.chengwang")) {
			ContentStruct tmp = JumpRouter.parseCanDoUrl(url);
			JumpRouter.onScanContentClick(activityContext, tmp, "", "wap页面打开App指定页面", null);
		}
	}

	private List<ContentStruct> contentStructs = new ArrayList<ContentStruct>();

	public void loadCatContent(String adId) {
		// Requests page 1 of the category. On success each entry is offered as a float, and
		// success or failure then runs checkNewWelfare.
		ContentApi.getInstance().loadCategoryPage(adId, 1, new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				onConListLoaded((SingleResult<ConListData>)response);
			}

			@Override
			public void onError(Call call, Exception e) {
				checkNewWelfare();
			}

			public void onConListLoaded(SingleResult<ConListData> result) {
				// Needs code 0 and a list; the list then replaces contentStructs.
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData()) && ObjTool.isNotNull(result.getData().getLists())) {
					contentStructs = result.getData().getLists();
					for (int i = 0; i < contentStructs.size(); i++) {
						showFloatAd(contentStructs.get(i));
					}
				}
				checkNewWelfare();
			}
		});
	}

	/**
	 * Thirty days in ms: 30*24*60*60*1000 = 2,592,000,000, above int's maximum, so the 1000L
	 * factor makes the product a long.
	 */
	private long validityPeriodMillis = 30*24*60*60*1000L; //有效期
	public void showFloatAd(ContentStruct struct) {
		// No float while a launch URL or a stored push action is pending.
		if (ObjTool.isNotNull(struct) && !ObjTool.isNotNull(pendingUrl)) {
			if (!ObjTool.isNotNull(ActionMenuPrefs.load()) || !ObjTool.isNotNull(ActionMenuPrefs.load().getType())) {
				// Seconds, the same unit as the struct's begin and end times.
				long currentTime = System.currentTimeMillis()/1000;
				// Counts are stored per key, for example catid "7" with contentid "88" gives
				// "7_88"; id is used when there is no contentid.
				String floatKey = struct.getCatid() + "_" + (ObjTool.isNotNull(struct.getContentid()) ? struct.getContentid() : struct.getId());
				long start = TimerPrefs.getTime(floatKey, "begin_time");
				long end = TimerPrefs.getTimestamp(floatKey, "end_time");
				// When the stored window differs from the struct's, the show count resets, except
				// for new_welfare floats.
				if (struct.getBegin_time() != start || struct.getEnd_time() != end) {
					if(!"new_welfare".equals(struct.getSwitch_type()))
						TimerPrefs.clearPrefs(floatKey);//开始结束时间不同，次数重置
				}
				int count = TimerPrefs.getTimes(floatKey, "times_key");
				if ("new_welfare".equals(struct.getSwitch_type())) {
					if (UserSession.isLoggedIn()) {
						// regdate is in seconds, so ×1000 puts it in ms like the server time. A
						// user registered more than 30 days ago, or whose status or shown flag is
						// set, gets no float; inside the period with both flags off, count becomes
						// 0. At exactly 30 days neither branch matches and count is kept.
						if ((ServerTimeCache.currentServerTime() - UserSession.getCurrentUser().getRegdate() * 1000L) > validityPeriodMillis
								|| UserStatusCache.getStatus(UserSession.getUserId())
								|| UserStatusCache.isShow(UserSession.getUserId())) {
							return;
						} else if ((ServerTimeCache.currentServerTime() - UserSession.getCurrentUser().getRegdate() * 1000L) < validityPeriodMillis
								&& !UserStatusCache.getStatus(UserSession.getUserId()) && !UserStatusCache.isShow(UserSession.getUserId())) {
							count = 0;
						}
					} else {
						// A logged-out user sees a new_welfare float at most once by the stored
						// count.
						if (count >= 1) {
							return;
						}
					}
				}
				// Shown only inside [begin, end) and while count is below show_times, where "0"
				// means no limit; with "3" and count 2 it shows and saves 3, then stops. A
				// non-numeric show_times throws NumberFormatException.
				if (struct.getBegin_time() <= currentTime && currentTime < struct.getEnd_time()
						&& (count < Integer.parseInt(struct.getShow_times()) || Integer.parseInt(struct.getShow_times()) == 0)) {
					FloatView floatView = new FloatView(activityContext, struct);
					floatView.setTag(floatKey);
					floatView.setPostion(struct.getPosition());
					floatView.setOnDismissListener(new FloatView.OnDismissListener() {
						@Override
						public void onDismiss(Object obj) {
							floatViews.remove(obj);
							//进行下一个悬浮窗的分发
							for (FloatView view : floatViews) {
								// On dismiss, the first queued float at the same position is
								// shown, and its count (unless show_times is 0), window and
								// welfare flag are recorded.
								if (((FloatView) obj).getPostion().equals(view.getPostion())) {//找到该到哪个悬浮窗了，然后把存储次数放到此处，而且show了悬浮窗
									view.show();
									ContentStruct struct = view.getStruct();
									String floatKey = struct.getCatid() + "_" + (ObjTool.isNotNull(struct.getContentid()) ? struct.getContentid() : struct.getId());
									int count = TimerPrefs.getTimes(floatKey, "times_key");
									if (Integer.parseInt(struct.getShow_times()) != 0) {//不为无限次悬浮窗才累计次数
										TimerPrefs.saveTimes(++count, floatKey, "times_key");
									}
									TimerPrefs.saveTime(struct.getBegin_time(), floatKey, "begin_time");
									TimerPrefs.saveTimestamp(struct.getEnd_time(), floatKey, "end_time");
									if ("new_welfare".equals(struct.getSwitch_type()) && UserSession.isLoggedIn()) {
										UserStatusCache.setShow(UserSession.getUserId(), true);
									}
									break;
								}
							}
						}
					});
					// Shown now only if no float holds this position; otherwise it waits in
					// floatViews for the one ahead to be dismissed.
					if (!isFloatShownAt(struct.getPosition())) {
						// At position "3", when isLoginChecked() is true the method returns before
						// the view is added, so this float is dropped.
						if ("3".equals(struct.getPosition()) && isLoginChecked())
							return;
						floatView.show();
						TimerPrefs.saveTimes(++count, floatKey, "times_key");
						TimerPrefs.saveTime(struct.getBegin_time(), floatKey, "begin_time");
						TimerPrefs.saveTimestamp(struct.getEnd_time(), floatKey, "end_time");
						if ("new_welfare".equals(struct.getSwitch_type()) && UserSession.isLoggedIn()) {
							UserStatusCache.setShow(UserSession.getUserId(), true);
						}
					}
					// Added whether shown or queued, so isFloatShownAt also sees queued views.
					floatViews.add(floatView);
				}
			}
		}
	}

	private List<FloatView> floatViews = new ArrayList<FloatView>();
	/**
	 * True when any shown or queued float has this position string.
	 */
	public boolean isFloatShownAt(String position) {
		if (ObjTool.isNotNull(floatViews)) {
			for (FloatView view: floatViews) {
				if (view.getPostion().equals(position)) {
					return true;
				}
			}
		}
		return false;
	}

	public void fetchCredit() {
		// Errors are ignored and the check time is not saved, so a later check asks again.
		PointApi.getInstance().authUser(new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				onCreditLoaded((ObjResult)response);
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			public void onCreditLoaded(ObjResult result) {
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getMessage())) {
					// Saves today's date for this user; checkNewWelfare compares against it.
					CheckTimeCache.saveCheckTime(UserSession.getUserId(), TimeUtil.getCurrentDate());
					if (ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")) {
						// A message such as "#CREDIT#5" passes "5" to onCreditReceived.
						String credit = result.getMessage().replace("#CREDIT#", "");
						onCreditReceived(credit);
					}
				}
			}
		});
	}

	public void checkNewWelfare() {
		// Logged in: fetches credit when compareDate gives 1 for today against the saved check
		// date. Logged out: shows the login float unless a float already holds position "3".
		if (UserSession.isLoggedIn()) {
			if (TimeUtil.compareDate(TimeUtil.getCurrentDate(), CheckTimeCache.getCheckTime(UserSession.getUserId()), "yyyy-MM-dd") == 1) {
				fetchCredit();
			}
		} else {
			if (!isFloatShownAt("3"))
				showLoginFloat();
		}
	}

	/** 未登录时按日期弹出积分提示大弹窗 (登录悬浮窗, 一天一次), as the base activities' showPointNoticeBigDialog */
	public void showLoginFloat() {
		// Compares today with the saved notice date; saving today's date afterwards keeps it to
		// once per date.
		if (1 == TimeUtil.compareDate(TimeUtil.getCurrentDate(), CheckTimeCache.getBigNotice(), "yyyy-MM-dd")) {
			PointNoticeBigDialog dialog = new PointNoticeBigDialog.Builder(activityContext).create(true);
			dialog.show();
			// The size is set after show, so the dialog fills the display's width and height.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = PhoneUtil.getDMWidth(activityContext);
			lp.height = PhoneUtil.getDMHeight(activityContext);
			dialog.getWindow().setAttributes(lp);
			CheckTimeCache.saveBigNotice(TimeUtil.getCurrentDate());
		}
	}

	private class SysDownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ObjTool.isNotNull(action) && action.equals("com.jalrirex.app_com.application.sys.down")) {
				// Builds the pages only if no config has been used yet.
				if (!sysInfoLoaded)
					initData();
			}

		}
	}

	public void refreshMsgNotice() {
		// A logged-out user gets the badge hidden with no request, and msgLoaded stays false.
		if (!UserSession.isLoggedIn()) {
			tableMenuView.showMessageNotice(false, TAB_MINE);
			return;
		}
		// Set before the request, so initData will not send another.
		msgLoaded = true;
		MsgsController.getInstance().loadMsgCount(new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				onMsgCountLoaded((SingleResult<MsgCountBean>) response);
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				// A failed request hides the badge.
				tableMenuView.showMessageNotice(false, TAB_MINE);
			}

			public void onMsgCountLoaded(SingleResult<MsgCountBean> result) {
				// A non-zero code or null data leaves the badge as it was.
				if (ObjTool.isNotNull(result) && result.getCode() == 0) {
					if (ObjTool.isNotNull(result.getData())) {
						int msgCount = result.getData().getNewnum();
						if (msgCount > 0) {
							tableMenuView.showMessageNotice(true, TAB_MINE);
						} else {
							tableMenuView.showMessageNotice(false, TAB_MINE);
						}
					}
				}
			}
		});
	}

}
