/*
 * Single-page screen that shows a ShakeView game page inside a ViewPager, configured from the
 * cached system-info file. onCreate parses that file, takes the menu entry with id "427" from
 * block "1", and only then runs initView and initData. Without that entry or its type data, the
 * page toasts, asks the app to refetch system info and finishes. Every onResume checks the session
 * and blocks use with a reusable login, phone-binding or authentication dialog; declining any of
 * them or pressing back exits. The top-right popup menu leads to a join form, a rules article or a
 * circle web page.
 */
package com.jalrirex.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.api.LocalDataParser;
import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.PathConfig;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.ShakeView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowLists;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 摇橙乐
 */
public class GameActivity extends BaseActivity {
	/**
	 * Activity当前是否处于活跃状态(正在前台显示)
	 */
	public boolean resumed;
	/**
	 * Holds one page, the ShakeView built in initData.
	 */
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private PageViewAdapter pagerAdapter = null;
	
	private TextView titleView;
	private ImageView rightButton;
	private ImageView backButton;
	private Block.MenusEntity gameMenu;
	private TvInfo tvInfo = null;
	private SingleResult<SystemInfo> systemInfoResult;
	/** 右边菜单弹出框 **/
	private PopupWindowLists popupMenu;
	private CustomDialog authDialog;
	private CustomDialog phoneBindDialog;
	private CustomDialog loginDialog;
	private ShakeView shakeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_game);
		StatusBarUtil.setStatusBarColor(this, R.color.color_default_gray);
		initFooter();
		loadLocalData();
	}
	
	private void loadLocalData(){
		// Must be set before initData, which builds ShakeView, the popup and every dialog with it.
		mContext = this;
		// If the file is missing or empty, systemInfoResult stays null and initData takes the
		// finish path.
		String jsonStr = FileTool.readFile(PathConfig.configPath + "sys");
		if (ObjTool.isNotNull(jsonStr)) {
			systemInfoResult = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.systemInfoType, jsonStr);
		}
		if (ObjTool.isNotNull(systemInfoResult) && ObjTool.isNotNull(systemInfoResult.getData())
				&& ObjTool.isNotNull(systemInfoResult.getData().getBlocks())) {
			for (Block block : systemInfoResult.getData().getBlocks()) {
				// break leaves only the inner loop, so a later block "1" containing a matching
				// menu would overwrite gameMenu.
				if ("1".equals(block.getBlock_id()) && ObjTool.isNotNull(block.getMenus())) {
					for (Block.MenusEntity mMenusEntity : block.getMenus()) {
						if ("427".equals(mMenusEntity.getMenu_id())) {
							gameMenu = mMenusEntity;
							// This name labels the pause analytics and the action logs sent from
							// the menu.
							pageName = gameMenu.getName();
							break;
						}
					}
				}
			}
		}
		// initView must come first because initData writes to titleView and needs viewPager.
		initView();
		initData();
	}

	/**
	 * 描述：初始化
	 */
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
		titleView = (TextView) findViewById(R.id.title);
		rightButton = (ImageView) findViewById(R.id.right_image);
		backButton = (ImageView) findViewById(R.id.back);
		// mFooter comes from initFooter, which onCreate calls before loadLocalData; the refresh
		// button is hidden here.
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		if (ObjTool.isNotNull(gameMenu) && ObjTool.isNotNull(gameMenu.getType_data())) {
			titleView.setText("摇橙乐");
			rightButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			if(ObjTool.isNotNull(getIntent().getExtras())){
				// Without extras tvInfo stays null and ShakeView is loaded with null.
				tvInfo = (TvInfo)getIntent().getExtras().getSerializable("tvinfo");
			}
			pageViews = new ArrayList<View>();
			shakeView = new ShakeView(mContext);
			shakeView.loadView(tvInfo, gameMenu.getType_data().getGameurl());
			pageViews.add(shakeView);
			updatePager();
			// Created only on the valid-data path; showPopupMenu depends on it.
			popupMenu = new PopupWindowLists((Activity)mContext, new PopupWindowLists.PopupListLintener() {
				@Override
				public void selectItem(int mCurrentId) {
					// Ids 0, 1 and 2 open the join form, the rules and the circle page; any other
					// id does nothing.
					switch (mCurrentId) {
					case 0: // 商家加入
						JumpRouter.openWeb(mContext, "http://www.tvstation.example/index.php?m=formguide&c=index&a=show&formid=64&siteid=1", "商家加入");
						break;
					case 1:// 游戏规则
						openGameRules();
						break;
					case 2:// 成都圈
						openCircleWebsite();
						break;
					}
				}
			});
		} else {
			AppTool.tlMsg(mContext, "数据为空");
			try {
				CustomApplication.fetchSystemInfo();
			} catch (Exception e) {
				LogUtils.e("e==" + e);
			}
			finish();
		}
	}

	/**
	 * The first call creates and attaches the adapter; later calls only notify it of changes.
	 */
	private void updatePager() {
		if (pagerAdapter == null) {
			pagerAdapter = new PageViewAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			exit();
			break;
		case R.id.right_image:
			showPopupMenu();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy; it is null when initData finished early.
		if(shakeView != null)
			shakeView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Checked in this order: no login shows the login dialog, a third-party account the
		// phone-binding dialog, an unchecked mobile the authentication dialog. At most one appears
		// per resume, and the checks run again on the next resume.
		if (UserSession.isLoggedIn()) {
			if (UserSession.getCurrentUser().is_thirdpart()) {
				showBindPhoneDialog();
				return;
			}
			if (!UserSession.getCurrentUser().isMobile_checked()) {
				showAuthenticateDialog();
				return;
			}
		}else{
			showLoginDialog();
			return;
		}
	}
	
	/**
	 * 显示绑定手机号对话框
	 */
	private void showBindPhoneDialog() {
		// Built once and reused. Yes opens PlatformCheckBind; no or back exits the page.
		if (phoneBindDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("还未绑定手机号，是否现在去绑定？");

			builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TranTool.toAct(mContext, PlatformCheckBind.class);
				}
			});

			builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			});

			phoneBindDialog = builder.create(false);
			phoneBindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Exits on ACTION_DOWN of back only; returning false leaves the event to the
					// dialog's default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						exit();
					}
					return false;
				}
			});
			phoneBindDialog.show();
		}else if(!phoneBindDialog.isShowing())
			phoneBindDialog.show();
	}
	
	/**
	 * 显示登录对话框
	 */
	private void showLoginDialog() {
		if (loginDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("还未登录，是否现在去登录？");

			builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TranTool.toAct(mContext, LoginActivity.class);
				}
			});

			builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			});

			loginDialog = builder.create(false);
			loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						exit();
					}
					return false;
				}
			});
			loginDialog.show();
		}else if(!loginDialog.isShowing())
			loginDialog.show();
	}

	/**
	 * 弹出右边菜单
	 */
	protected void showPopupMenu() {
		popupMenu.showAsDropDown(rightButton, 0, 0);
	}
	
	/**
	 * 转往游戏规则
	 * */
	private void openGameRules() {
		Bundle bundle = new Bundle();
		// Passes catID "911", the title and this page's name to TxtImgNewActivity.
		bundle.putString("catID", "911");
		bundle.putString("title", "游戏规则");
		bundle.putString("pageName", pageName);
		TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
		onClickInfo.setLabel("游戏规则");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
	}

	/**
	 * 转往成都圈
	 */
	private void openCircleWebsite() {
		String url = "";
		// The separator depends on whether qHost already has a query: "h/p?x=1" becomes
		// "h/p?x=1&", while "h/p" becomes "h/p?".
		if (ApiConfig.qHost.trim().contains("?")) {
			url = ApiConfig.qHost + "&";
		} else {
			url = ApiConfig.qHost + "?";
		}
		if (ObjTool.isNotNull(UserSession.getAuthToken())) {
			try {
				// The token and a fixed desktop user-agent are URL-encoded as GBK; if the charset
				// is unsupported, only the stack trace prints and the URL keeps what was built so
				// far.
				url += "authcode=" + URLEncoder.encode(UserSession.getAuthToken(), "GBK") + "&ua="
						+ URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33", "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// Always prefixed with "&", so without a token qHost "h/p" yields "h/p?&from=android".
		url += "&from=android";
		JumpRouter.openWeb(mContext, url, "成都圈");
		onClickInfo.setLabel("我的_成都圈");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
	}
	
	/**
	 * 显示认证提示框
	 */
	public void showAuthenticateDialog() {
		// Same reuse pattern: one dialog kept; declining or back exits, and "去认证" opens
		// AuthenticationPhoneActivity.
		if(authDialog == null){
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(getResources().getString(R.string.need_authenticate_message));

			builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			});
			authDialog = builder.create(false);
			authDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						exit();
					}
					return false;
				}
			});
			authDialog.show();
		}else if(!authDialog.isShowing()){
			authDialog.show();
		}
	}

}
