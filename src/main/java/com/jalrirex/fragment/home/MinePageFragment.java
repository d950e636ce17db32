/*
 * Drives the "mine" page of the home screen: it inflates the layout, routes every menu tap through
 * one onClick switch, and shows either the logged-in or the logged-out header depending on the
 * session. Each time the page becomes visible with a user logged in, refreshUserData fires three
 * independent requests (profile, points total, unread message count), and their callbacks update
 * the views and the stored session user. The area fields areaName, cityName, cityId and areaId are
 * shared by the profile response, the device-area lookup, the location listener and the address
 * picker, and the last writer wins. A registered MsgCountListener is told the unread count.
 */
package com.jalrirex.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrirex.api.PointApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.AboutActivity;
import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.BigImageListActivity;
import com.jalrirex.activity.OrangeMallActivity;
import com.jalrirex.activity.SettingActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.MyFollowActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.activity.user.UserFavActivity;
import com.jalrirex.activity.user.UserInfoActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.model.AreaStruct;
import com.jalrirex.model.Block;
import com.jalrirex.model.RegistrationCheckResult;
import com.jalrirex.model.RegistrationInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.msgs.MsgsActivity;
import com.jalrirex.msgCenter.msgs.model.async.MsgsController;
import com.jalrirex.msgCenter.msgs.model.bean.MsgCountBean;
import com.jalrirex.mycomment.MyCommentsActivity;
import com.jalrirex.point.MyPointActivity;
import com.jalrirex.point.model.PointTotalBean;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.MyReadliyshootAct;
import com.jalrirex.readilyshoot.ReadilyshootHomeAct;
import com.jalrirex.util.CircleCropTransform;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.area.AddressPickerPopup;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.TextView.RiseNumberTextView;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页->我的
 */
@SuppressLint("ValidFragment")
public class MinePageFragment extends BaseFragment {

	private ImageView avatarImage; // 用户头像
	private ImageView settingIcon; // 设置图标
	private View msgIcon; // 消息图标
	private View loginedLayout; // 登录成功布局
	private View unloginLayout; // 登录失败布局
	private TextView messageCountText; // 消息总数文字

	private TextView userNameText; // 用户名
	private TextView mobileText;
	private RiseNumberTextView pointsText; // 积分
	private View placeholderView;
	private View mallButton; // 商城
	private View prizeButton; // 我的奖品
	private View takePictureButton; // 拍照
	private View myFavoriteButton; // 我的收藏
	private View myConcernButton; // 我的关注
	private View myTakePictureButton; // 我的拍照
	private View cdCircleButton; // 成都圈
	private View candoActivityButton; // 看度活动
	private View feedbackButton; // 反馈
	private View aboutButton; // 关于
	private View settingButton; // 设置
	private View myMessageButton; // 消息
	private View myCommentButton; // 我的评论
	/**
	 * Read from the "mine_page" argument before initData3 runs; its name, when present, becomes
	 * the page title used in the header and in every action log.
	 */
	private Block.MenusEntity menuEntity;
	/**
	 * One instance is reused for all clicks; each branch overwrites the label just before
	 * serializing it, so the logged JSON always carries the label set in that branch.
	 */
	private OnClickInfo clickInfo2 = new OnClickInfo();
	private View titleLayout;
	private MyScrollView mainScrollView;
	private TextView titleText;
	private TextView orgReceiveText;
	private TextView orgErrorText;
	private TextView orgValidateText; // 账戶驗證
	protected RelativeLayout orgLayout;// 机构账号的布局
	private int unusedCount;
	/**
	 * Last known points total, written by both the profile and the points callbacks; it is cast to
	 * int before being shown.
	 */
	private long points = 0;
	private RelativeLayout titleBarUnused;

	/* 自动获取地址 */
	protected LocationClient locationClient;
	protected AreaLocationListener locationListener;
	/**
	 * Defaults stay in place until server or picker data overwrite them; an empty areaName makes a
	 * tap on the area row start location instead of opening the picker.
	 */
	protected String areaName = "锦江区";
	protected String cityName = "成都市";
	/* 地址选择 */
	protected String cityId, areaId; // 保存设置的地址级别
	private UserInfo userInfo; // 用户信息
	/* 消息数接口回调 */
	private MsgCountListener msgCountListener;

	public MinePageFragment(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act_mine_page, container, false);
		if (null != getArguments()) {
			// Must run before initData3, because initData3 picks the title from menuEntity.
			menuEntity = (Block.MenusEntity) getArguments().getSerializable(
					"mine_page");
		}
		initData3();
		return rootView;
	}

	/**
	 * 通过设备号获取地区
	 */
	public void loadAreaByDevice() {
		// Looks up the area bound to this device id. Only a non-null result with code 0 and
		// non-null data changes state; errors and other codes leave the four area fields as they
		// were.
		UserApi.getInstance().getCurrentArea(PhoneUtil.getDeviceId(activity),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(okhttp3.Call call, Exception e) {
					}

					@Override
					public void onResponse(SingleResult<AreaStruct> object) {
						handleAreaByDevice(object);
					}

					public void handleAreaByDevice(SingleResult<AreaStruct> result) {
						if (null != result && result.getCode() == 0 && null != result.getData()) {
							// An empty address clears all four fields, which sends the next tap on
							// the area row down the location path.
							if (TextUtils.isEmpty(result.getData().getAddress())) {
								areaName = "";
								cityId = "";
								areaId = "";
								cityName = "";
							} else {
								AreaStruct data = result.getData();
								areaName = data.getAddress();
								cityId = data.getCity_id();
								areaId = data.getArea_id();
								cityName = data.getCity_name();
							}
						}
					}

				});
	}

	@Override
	protected void initData3() {
		// The title falls back to "我的" when there is no menu entry or its name is null.
		if (ObjTool.isNotNull(menuEntity) && ObjTool.isNotNull(menuEntity.getName())) {
			title = menuEntity.getName();
		} else {
			title = "我的";
		}
		userNameText = (TextView) findView(R.id.userName);
		mobileText = (TextView) findView(R.id.mobile);
		pointsText = (RiseNumberTextView) findView(R.id.bounds);
		avatarImage = (ImageView) findView(R.id.user_image);
		loginedLayout = findView(R.id.logined_layout);
		unloginLayout = findView(R.id.unlogin_layout);
		settingIcon = (ImageView) findView(R.id.user_center_setting);
		msgIcon = findView(R.id.user_center_msg);
		mallButton = findView(R.id.mall);
		prizeButton = findView(R.id.prize);
		takePictureButton = findView(R.id.take_picture);
		myFavoriteButton = findView(R.id.my_favorite);
		myConcernButton = findView(R.id.my_concern);
		myTakePictureButton = findView(R.id.my_take_picture);
		cdCircleButton = findView(R.id.cd_circle);
		candoActivityButton = findView(R.id.cando_activity);
		aboutButton = findView(R.id.about_cando);
		settingButton = findView(R.id.setting);
		myMessageButton = findView(R.id.my_message);
		feedbackButton = findView(R.id.feedback);
		orgLayout = (RelativeLayout) findView(R.id.ll_orglayout);
		orgReceiveText = (TextView) findView(R.id.org_receive);
		orgErrorText = (TextView) findView(R.id.org_error);
		orgValidateText = (TextView) findView(R.id.org_validate);
		myCommentButton = findView(R.id.my_comment);
		// The org layout gets its listener here; every other view is wired in bindLoginState.
		orgLayout.setOnClickListener(this);

		mainScrollView = (MyScrollView) findView(R.id.main_scroll_view);
		titleLayout = findView(R.id.title_layout);
		titleText = (TextView) findView(R.id.title_txt);
		titleText.setText(title);
		// Fades the title bar in as the content scrolls. Alpha is scrollY / titleHeight * 255
		// while scrollY is below the title height, then 255; with a height of 200 and scrollY 50
		// this gives 0.25 * 255 = 63.75, truncated to 63.
		mainScrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				int mAlpha = 0;
				// Before layout the height is 0; this guard skips the division by zero and leaves
				// the bar untouched.
				if (null != titleLayout && titleLayout.getHeight() > 0) {
					int titleHeight = titleLayout.getHeight();
					if (scrollY < titleHeight) {
						mAlpha = (int) ((new Float(scrollY) / new Float(titleHeight)) * 255);
					} else {
						mAlpha = 255;
					}
					// 改变背景透明度
					titleLayout.getBackground().mutate().setAlpha(mAlpha);
					titleLayout.setVisibility(View.VISIBLE);
					// Uses the same alpha for white title text, so text and background fade
					// together.
					titleText.setTextColor(Color.parseColor(alphaToColor(mAlpha)));
				}
			}
		});

		messageCountText = (TextView) findView(R.id.message_count);
		bindLoginState();
	}

	/**
	 * 透明度转颜色 透明度是0-255 转换为 #00FFFFFF
	 * 
	 * @param alpha
	 * @return
	 */
	private String alphaToColor(int alpha) {
		// Builds an ARGB string from the alpha, padded to two hex digits: 10 gives "a" and then
		// "#0aFFFFFF"; 255 gives "#ffFFFFFF". A negative alpha, which overscroll can produce, is
		// clamped to 0 and gives "#00FFFFFF".
		String alpha16 = Integer.toHexString(alpha < 0 ? 0 : alpha);
		String color = null;
		if (alpha16.length() < 2) {
			color = "#0" + alpha16 + "FFFFFF";
		} else {
			color = "#" + alpha16 + "FFFFFF";
		}
		return color;
	}

	/**
	 * Registers this fragment as click handler for every menu view, then sets the header. When
	 * logged in, only the name and avatar are filled here; mobile and points wait for
	 * refreshUserData. When logged out, the org layout and the message badge are hidden as well.
	 */
	public void bindLoginState() {
		loginedLayout.setOnClickListener(this);
		unloginLayout.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		msgIcon.setOnClickListener(this);
		mallButton.setOnClickListener(this);
		prizeButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		myFavoriteButton.setOnClickListener(this);
		myConcernButton.setOnClickListener(this);
		myTakePictureButton.setOnClickListener(this);
		cdCircleButton.setOnClickListener(this);
		candoActivityButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		myMessageButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		orgReceiveText.setOnClickListener(this);
		orgErrorText.setOnClickListener(this);
		orgValidateText.setOnClickListener(this);
		myCommentButton.setOnClickListener(this);
		findView(R.id.rl_area).setOnClickListener(this);
		if (UserSession.isLoggedIn()) {
			// 显示用户昵称和头像
			userInfo = UserSession.getCurrentUser();
			userNameText.setText(userInfo.getUsername());
			// Uses the default avatar as both placeholder and error image, crops it to a circle
			// and caches the source image on disk.
			Glide.with(activity).load(userInfo.getAvatar()).crossFade().placeholder(R.drawable.def_user).error(R.drawable.def_user)
					.fitCenter().transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] { new CircleCropTransform(activity) })
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarImage);

			loginedLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
		} else {
			loginedLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
			orgLayout.setVisibility(View.GONE);
			messageCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取注册信息
	 */
	private void checkRegistrationInfo() {
		// The loader shown here is closed in onAfter, so it disappears whatever the outcome. A
		// code of 0 reloads user data, and the server message is toasted for any non-null
		// response.
		showLoadingMessage("请稍候...");
		UserApi.getInstance().fetchRegistrationInfo(UserSession.getAuthToken(),
				new JsonObjectCallback<SingleResult<RegistrationInfo>>() {

					@Override
					public void onError(okhttp3.Call call, Exception e) {
						AppTool.tlMsg(activity, "网络连接异常");
					}

					@Override
					public void onResponse(SingleResult<RegistrationInfo> object) {
						handleRegistrationInfo(object);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dismissLoading();
					}

					public void handleRegistrationInfo(SingleResult<RegistrationInfo> response) {
						if (response == null) {
							LogUtils.e("--------->response==null");
						} else {
							if (response.getCode() == 0) {
								refreshUserData();
							}
							AppTool.tlMsg(activity, response.getMessage());
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Nearly every branch opens a screen and then sends a "btn_click" action log under the
		// page title. The prize and my_take_picture branches log even when checkLogin fails, while
		// favorite, comment and concern log only after it passes.
		switch (view.getId()) {
		case R.id.user_center_setting: // 设置
		case R.id.setting: // 设置
			TranTool.toAct(activity, SettingActivity.class);
			clickInfo2.setLabel("我的_设置");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.user_center_msg: // 消息
		case R.id.my_message:
			TranTool.toAct(activity, MsgsActivity.class);
			clickInfo2.setLabel("消息");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;

		case R.id.unlogin_layout:
			TranTool.toAct(activity, LoginActivity.class);
			clickInfo2.setLabel(getResources().getString(R.string.login)); // 登陆
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.logined_layout:
			TranTool.toAct(activity, UserInfoActivity.class);
			clickInfo2.setLabel(getResources().getString(R.string.user_info));
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.ll_orglayout:
		case R.id.org_receive:
			TranTool.toAct(activity, MyPointActivity.class);
			clickInfo2.setLabel("我的_签到");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.org_error:
			// Retries loading the profile, points and message count.
			refreshUserData();
			clickInfo2.setLabel("我的_签到");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.org_validate:
			// Third-party accounts go to the binding check. Other accounts open phone
			// authentication only when their mobile is already checked; otherwise the tap does
			// nothing and nothing is logged.
			if (UserSession.getCurrentUser().is_thirdpart()) {// 第三方登录
				TranTool.toAct(activity, PlatformCheckBind.class);
			} else {
				if (UserSession.getCurrentUser().isMobile_checked()) {
					TranTool.toAct(activity, AuthenticationPhoneActivity.class);
				}
			}
			break;
		case R.id.take_picture: // 拍照
			TranTool.toAct(activity, ReadilyshootHomeAct.class); // 即拍即报首页
			clickInfo2.setLabel(getResources().getString(R.string.take_picture)); // 拍照
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.prize: // 我的奖品
			if (checkLogin()) {
				TranTool.toAct(activity, UserAwardActivity.class);
			}
			clickInfo2.setLabel("我的_我的奖品");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.mall: // 商城
			TranTool.toAct(activity, OrangeMallActivity.class);
			clickInfo2.setLabel(getResources().getString(R.string.mall)); // 商城
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.my_favorite: // 我的收藏
			if (checkLogin()) {
				TranTool.toAct(activity, UserFavActivity.class);
				clickInfo2.setLabel(getResources().getString(R.string.my_favorite)); // 我的收藏
				MATool.getInstance().sendActionLog(activity, title, "btn_click",
						JSONHelper.toJSON(clickInfo2));
			}
			break;
		case R.id.my_comment: // 我的评论
			if (checkLogin()) {
				TranTool.toAct(activity, MyCommentsActivity.class);
				clickInfo2.setLabel(getResources().getString(R.string.my_comment)); // 我的评论
				MATool.getInstance().sendActionLog(activity, title, "btn_click",
						JSONHelper.toJSON(clickInfo2));
			}
			break;
		case R.id.my_concern: // 我的关注
			if (checkLogin()) {
				TranTool.toAct(activity, MyFollowActivity.class);
				clickInfo2.setLabel(getResources().getString(R.string.my_concern)); // 我的关注
				MATool.getInstance().sendActionLog(activity, title, "btn_click",
						JSONHelper.toJSON(clickInfo2));
			}
			break;
		case R.id.my_take_picture: // 我的拍照
			if (checkLogin()) {
				Intent intent = new Intent(activity, MyReadliyshootAct.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			clickInfo2.setLabel(getResources().getString(R.string.my_take_picture)); // 我的拍照
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.cd_circle: // 成都圈
		{
			// Picks the query separator from the host: a host that already contains "?" gets "&"
			// appended, any other host gets "?".
			String url = "";
			if (ApiConfig.qHost.trim().contains("?")) {
				url = ApiConfig.qHost + "&";
			} else {
				url = ApiConfig.qHost + "?";
			}

			if (ObjTool.isNotNull(UserSession.getAuthToken())) {
				try {
					// The token and a fixed desktop user-agent string are URL-encoded as GBK. If
					// encoding throws, the URL keeps only the separator.
					url = url
							+ "authcode="
							+ URLEncoder.encode(UserSession.getAuthToken(), "GBK")
							+ "&ua="
							+ URLEncoder
									.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33",
											"GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Appended in every case, so with no token the URL ends like "host?&from=android".
			url += "&from=android";
			JumpRouter.openWeb(activity, url, "成都圈");

			clickInfo2.setLabel("我的_成都圈");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		}
		case R.id.cando_activity: // 看度活动
		{
			Bundle bundle = new Bundle();
			// An empty category id is passed together with a fixed title and a page name derived
			// from the current title.
			bundle.putSerializable("catId", ""); // 栏目ID
			bundle.putSerializable("title", "看度活动");
			bundle.putString("pageName", title + "_看度活动"); // 我的看度活动
			TranTool.toAct(activity, BigImageListActivity.class, bundle);
			clickInfo2.setLabel("我的_看度活动");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		}
		case R.id.rl_area: // 地址修改
			// An empty area name means nothing is known yet, so location is started under a
			// loader; that loader is dismissed in onReceiveLocation.
			if (TextUtils.isEmpty(areaName)) {
				showLoadingMessage("正在定位中");
				startLocation();
			} else {
				showAreaPicker();
			}
			clickInfo2.setLabel("我的_地址修改");
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.feedback:
			// Opens a fixed feedback form page under the mobile API host inside the in-app web
			// view.
			JumpRouter
					.openWeb(activity,
							ApiConfig.mobApiHost
									+ "/index.php?m=formguide&c=index&a=show&formid=26&siteid=1&pc_hash=D5QYWW",
							"反馈");
			clickInfo2.setLabel(getResources().getString(R.string.feed_back));
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		case R.id.about_cando:
			TranTool.toAct(activity, AboutActivity.class);
			clickInfo2.setLabel(getResources().getString(R.string.about_appname));
			MATool.getInstance().sendActionLog(activity, title, "btn_click",
					JSONHelper.toJSON(clickInfo2));
			break;
		default:
			break;
		}
	}

	/**
	 * 启动百度地理定位
	 */
	private void startLocation() {
		// Stops any earlier client before replacing it, so only one client runs and reports to the
		// listener at a time.
		if (locationClient != null)
			locationClient.stop(); // 百度定位释放
		locationClient = new LocationClient(activity);
		locationListener = new AreaLocationListener();
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// Asks for bd09ll coordinates with address data, so the result carries a district, and
		// sets a 1000 ms scan span; the listener stops the client after the first result it
		// handles.
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onStop() {
		// Stops a running location client when the fragment leaves the foreground, so no location
		// updates arrive while the page is not shown.
		super.onStop();
		if (locationClient != null)
			locationClient.stop();
	}

	private void showAreaPicker() {
		// Opens the picker preset to the current city and area, anchored at the bottom of the user
		// center layout.
		AddressPickerPopup mChangeAddressPopwindow = new AddressPickerPopup(activity, cityName,
				areaName);
		if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
			mChangeAddressPopwindow.selectGovArea(areaName);
		} else {
			mChangeAddressPopwindow.setCurrentByIds(cityId, areaId);
		}
		mChangeAddressPopwindow.showAtLocation((View) findView(R.id.user_center_layyout), Gravity.BOTTOM,
				0, 0);
		mChangeAddressPopwindow.setAddressListener(new AddressPickerPopup.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(String city, String area, String cityId, String areaId) {
				MinePageFragment.this.cityId = cityId;
				MinePageFragment.this.areaId = areaId;
				MinePageFragment.this.areaName = area;
				MinePageFragment.this.cityName = city;
				if (TextUtils.isEmpty(areaId)) {
					requestAreaByAddress(area);
				} else {
					requestAreaChange(true, areaId);
				}
			}
		});
	}

	/**
	 * 地址对应领域id, 根据街道name获取area
	 * 
	 * @param address
	 */
	private void requestAreaByAddress(String address) {
		// Sends the area name with the device id; only the server message is toasted, and the
		// fields keep what the picker set.
		UserApi.getInstance().getAreaByAddress(address, PhoneUtil.getDeviceId(activity),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(okhttp3.Call call, Exception e) {
						AppTool.tsMsg(activity, "请检查网络设置");
					}

					@Override
					public void onResponse(SingleResult<AreaStruct> object) {
						handleAreaByAddress(object);
					}

					public void handleAreaByAddress(SingleResult<AreaStruct> result) {
						if (null != result) {
							AppTool.tsMsg(activity, result.getMessage());
						}
					}
				});
	}

	/**
	 * 切换地区
	 * 
	 * @param isAreaId
	 * @param areaId
	 */
	private void requestAreaChange(boolean isAreaId, String areaId) {
		// With isAreaId true the second argument is an area id; with false it is a
		// "latitude,longitude" string built from the location fix. In both cases only the server
		// message is shown.
		UserApi.getInstance().getAreaInfo(isAreaId, areaId, PhoneUtil.getDeviceId(activity),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(okhttp3.Call call, Exception e) {
						AppTool.tsMsg(activity, "请检查网络设置");
					}

					@Override
					public void onResponse(SingleResult<AreaStruct> object) {
						handleAreaChange(object);
					}

					public void handleAreaChange(SingleResult<AreaStruct> result) {
						if (null != result) {
							AppTool.tsMsg(activity, result.getMessage());
						}
					}
				});
	}

	/**
	 * 判断是否登录
	 * 
	 * @return true 已经登录, false 未登录
	 */
	private boolean checkLogin() {
		// Not a pure check: when no user is logged in it also toasts a prompt and opens the login
		// screen.
		boolean flag = false;
		if (UserSession.isLoggedIn()) {
			flag = true;
		} else {
			AppTool.tsMsg(activity, getResources().getString(R.string.first_login));
			TranTool.toAct(activity, LoginActivity.class);
		}
		return flag;
	}

	/* 监听百度定位，获取地址信息 */
	public class AreaLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Closes the "正在定位中" loader first, so every branch below ends with it gone.
			dismissLoading();
			if (location == null) {
				locationClient.stop(); // 百度定位释放
				locationClient.unRegisterLocationListener(locationListener); // 注销百度定位监听
				return;
			}
			// A coordinate equal to Double.MIN_VALUE is treated as no fix: the client is stopped
			// and released without any prompt.
			if (location.getLongitude() == Double.MIN_VALUE
					|| location.getLatitude() == Double.MIN_VALUE) {
				locationClient.stop(); // 百度定位释放
				locationClient.unRegisterLocationListener(locationListener); // 注销百度定位监听
				return;
			}
			// 百度定位设置
			final double mCurrentLantitude = location.getLatitude();
			final double mCurrentLongitude = location.getLongitude();
			final Address address = location.getAddress();
			// With a district, the user is asked to confirm it. "是" adopts the district and city
			// names and sends the coordinates; "否" opens the manual picker.
			if (!TextUtils.isEmpty(address.district)) {
				locationClient.stop(); // 百度定位释放
				locationClient.unRegisterLocationListener(locationListener); // 注销百度定位监听
				CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setMessage("定位区域：" + address.district + "\n是否设置" + "\"" + address.district
						+ "\"" + "为我的区域？");
				builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						areaName = address.district;
						cityName = address.city;
						requestAreaChange(false, mCurrentLantitude + "," + mCurrentLongitude);
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showAreaPicker();
					}
				});
				builder.create(false, Gravity.CENTER).show();
			} else {
				// Without a district, the picker is opened right away.
				showAreaPicker();
				locationClient.stop(); // 百度定位释放
				locationClient.unRegisterLocationListener(locationListener); // 注销百度定位监听
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (UserSession.isLoggedIn()) {
				loginedLayout.setVisibility(View.VISIBLE);
				unloginLayout.setVisibility(View.GONE);
				refreshUserData();
			} else {
				loginedLayout.setVisibility(View.GONE); // 登录成功布局隐藏
				unloginLayout.setVisibility(View.VISIBLE); // 登录失败布局显示
				orgLayout.setVisibility(View.GONE); // 机构账号的布局，Visibility=GONE
				messageCountText.setVisibility(View.GONE);// 消息条数
				if (ObjTool.isNotNull(msgCountListener)) {
					// 未登录，消息数为0
					msgCountListener.onMsgCountChanged(0);
				}
			}
		}
	}

	/**
	 * 刷新用户数据：用户信息和积分
	 */
	private void refreshUserData() {
		// The three requests are independent and their callbacks may finish in any order; points
		// is written by both the profile and the points callbacks, so the later one decides the
		// shown value.
		UserApi.getInstance().getUserInfo("app", UserSession.getAuthToken(),
				PhoneUtil.getDeviceId(activity), userInfoCallback);
		loadPoints();
		loadMsgCount2();
	}

	/**
	 * Both paths close the loader. A null response is only logged, and a non-null one needs no
	 * further handling here.
	 */
	JsonObjectCallback<SingleResult<RegistrationCheckResult>> registrationCheckCallback = new JsonObjectCallback<SingleResult<RegistrationCheckResult>>() {
		public void handleRegistrationCheck(SingleResult<RegistrationCheckResult> response) {
			dismissLoading();
			if (response == null) {
				LogUtils.e("--------->response==null");
			}
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			dismissLoading();
			AppTool.tsMsg(activity, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<RegistrationCheckResult> object) {
			handleRegistrationCheck(object);
		}
	};

	JsonObjectCallback<SingleResult<UserInfo>> userInfoCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
		public void handleUserInfo(SingleResult<UserInfo> response) {
			// On code 0 the server user replaces the stored one. The current auth token and the
			// locally stored password are copied over first, because they are not taken from this
			// response.
			dismissLoading();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					UserInfo uInfo = response.getData();
					uInfo.setAuth(UserSession.getAuthToken());
					// 保留本地存储的登录密码
					UserInfo userInfoOld = UserSession.getCurrentUser();
					if (null != userInfoOld) {
						uInfo.setPwd(userInfoOld.getPwd());
					}
					UserSession.saveUser(uInfo);
					// Area fields are overwritten only when the server profile has a non-empty
					// area address, so an empty server area keeps the local choice.
					if (null != uInfo.getArea() && !TextUtils.isEmpty(uInfo.getArea().getAddress())) {
						areaName = uInfo.getArea().getAddress();
						cityId = uInfo.getArea().getCity_id();
						areaId = uInfo.getArea().getArea_id();
						cityName = uInfo.getArea().getCity_name();
					}
					// Points, name, mobile and avatar are refreshed only when the money data and
					// its "0" entry are present; otherwise the views keep their previous values.
					if (null != uInfo.getMymoney() && null != uInfo.getMymoneyMap().get("0")) {
						points = uInfo.getPoint(); // 用户总积分
						pointsText.withNumber((int) points);
						pointsText.start();
						userNameText.setText(uInfo.getUsername());
						String phone = uInfo.getMobile();
						if (ObjTool.isNotNull(phone)) {
							// Masks the four characters after the first three: "13812345678"
							// yields substring "1234" and shows "138****5678".
							phone = phone.replace(phone.substring(3, 7), "****");
							mobileText.setText(phone);
						} else {
							mobileText.setText("点击绑定手机号");
						}
						Glide.with(activity).load(uInfo.getAvatar()).crossFade().placeholder(R.drawable.def_user)
								.error(R.drawable.def_user).fitCenter()
								.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] { new CircleCropTransform(activity) })
								.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarImage);
					}
				} else {
					// A non-zero code toasts the server message and leaves the stored user
					// unchanged.
					AppTool.tlMsg(activity, response.getMessage());
				}
			}
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			dismissLoading();
			AppTool.tlMsg(activity, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<UserInfo> object) {
			handleUserInfo(object);
		}
	};

	/**
	 * 加载积分
	 */
	private void loadPoints() {
		// On success, shows the total and writes it into the stored session user, so later
		// fallbacks read this value.
		PointApi.getInstance().getPointTotal(new JsonObjectCallback<SingleResult<PointTotalBean>>() {
			@Override
			public void onResponse(SingleResult<PointTotalBean> object) {
				handlePointTotal(object);
			}

			public void handlePointTotal(SingleResult<PointTotalBean> pointTotalBeanSingleResult) {
				if (ObjTool.isNotNull(pointTotalBeanSingleResult) && pointTotalBeanSingleResult.getCode() == 0 && ObjTool.isNotNull(pointTotalBeanSingleResult.getData())) {
					points = pointTotalBeanSingleResult.getData().getTotal();
					pointsText.withNumber((int) points);
					pointsText.start();

					// 保存用户积分
					UserInfo userInfo = UserSession.getCurrentUser();
					if(ObjTool.isNotNull(userInfo)){
						userInfo.setPoint(pointTotalBeanSingleResult.getData().getTotal());
						UserSession.saveUser(userInfo);
					}
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				// On a network error, falls back to the stored user's point when its money map has
				// a "0" entry; otherwise the text keeps its value.
				if (ObjTool.isNotNull(UserSession.getCurrentUser().getMymoneyMap().get("0"))) {
					points = UserSession.getCurrentUser().getPoint();
					pointsText.withNumber((int) points);
					pointsText.start();
				}
			}
		});
	}

	/**
	 * 加载消息数
	 */
	public void loadMsgCount2() {
		// Fetches the unread count and mirrors it in the badge and the listener.
		MsgsController.getInstance().loadMsgCount(new JsonObjectCallback<SingleResult<MsgCountBean>>() {
			@Override
			public void onResponse(SingleResult<MsgCountBean> object) {
				handleMsgCount(object);
			}

			public void handleMsgCount(SingleResult<MsgCountBean> result) {
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
					int msgCount = result.getData().getNewnum();
					// A count of 0 or below hides the badge; above 99 it shows "99+"; otherwise it
					// shows the exact number. The listener gets the raw count, for example 150
					// rather than 99.
					if (msgCount <= 0) {
						messageCountText.setVisibility(View.GONE);
						messageCountText.setText("0");
					} else if (msgCount > 99) {
						messageCountText.setVisibility(View.VISIBLE);
						messageCountText.setText("99+");
					} else {
							messageCountText.setVisibility(View.VISIBLE);
							messageCountText.setText(""+result.getData().getNewnum());
					}
					if (ObjTool.isNotNull(msgCountListener)) {
						msgCountListener.onMsgCountChanged(msgCount);
					}
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				e.printStackTrace();
				// On failure the badge is hidden and the listener is not called, so an external
				// badge keeps its last value.
				messageCountText.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置消息数接口回调
	 * @param listener
     */
	public void setMsgCountListener(MsgCountListener listener) {
		// Replaces any earlier listener; passing null turns notifications off.
		msgCountListener = listener;
	}


	/**
	 * Receives the unread message count after each successful load, and 0 when the page becomes
	 * visible while logged out.
	 */
	public interface MsgCountListener {
		void onMsgCountChanged(int count);
	}
}
