/*
 * Shows the signed-in user's profile and lets them change gender, birthday, avatar and region,
 * link or unlink third-party accounts, and log out. Each resume checks the session, fetches the
 * profile into userInfoCallback, and showUserInfo redraws every row, the three platform toggles,
 * the stored open ids and the four area fields. Linking runs loginWithPlatform, which saves the
 * platform user id, token and raw info, then bindField; loginBindCallback either calls submitBind
 * at once or shows a dialog that sets unbinding before calling it. Avatar changes go from camera
 * or gallery to the crop screen, then onActivityResult writes the cropped file and uploadAvatar
 * sends it. Region choices come from the location receiver or AddressPickerPopup and are saved by
 * id, by coordinates or by name.
 */
package com.jalrirex.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrirex.api.UploadApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.AddressListActivity;
import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.area.AddressPickerPopup;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.AreaStruct;
import com.jalrirex.model.BindError;
import com.jalrirex.model.ThirdPart;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.sharesdk.login.LoginCallback;
import com.jalrirex.sharesdk.login.ShareLoginHelper;
import com.jalrirex.sharesdk.login.ShareSdkUserInfo;
import com.jalrirex.util.AppContext;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowSelectPic;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.jalrirex.view.popupwindow.PopupWindowWheelView;
import com.evnoto.util.AppTool;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面，也负责账号的解绑，绑定
 * 
 */
public class UserInfoActivity extends BaseActivity implements PopupWindowWheelView.OnButtonClickListener {

	/**
	 * Null until startLocation first runs; onStop stops it only when it exists.
	 */
	protected LocationClient locationClient; // 定位的客户端
	protected LocationReceiver locationListener;
	AlertDialog popupDialog;
	/**
	 * These defaults make areaName non-empty, so a region tap opens the picker right away; only
	 * loadAddress clears areaName to "", which makes the next tap try location first.
	 */
	protected String cityName = "成都市";
	/**
	 * When cityId and areaId are both non-empty, showAreaPopup preselects by id instead of by
	 * areaName.
	 */
	protected String cityId;
	protected String areaName = "锦江区";
	protected String areaId;
	private PopupWindowSelectPic selectPicPopup;
	private final String imageMimeType = "image/*";
	/**
	 * onActivityResult branches on these three request codes.
	 */
	private final int cameraRequestCode = 1;// 相机
	private final int pickRequestCode = 2;// 从相册中选择
	private final int cropRequestCode = 3;// 裁剪结果
	/**
	 * Built once when the class loads; cropUri parses it, and the crop screen writes its output to
	 * this file.
	 */
	private static final String tempUriString = "file://" + Environment.getExternalStorageDirectory().getPath()
			+ "/temp.jpg";
	/**
	 * Holds the latest crop result; only a non-null value is written to disk and uploaded.
	 */
	private Bitmap avatarBitmap = null;
	private ImageView headIcon;
	private Button cancelButton;
	private UserInfo userInfo;
	private TextView accountText;
	private TextView phoneText;
	private TextView emailText;
	private TextView checkedText;
	private View userNameLayout;
	private View phoneNumLayout;
	private View avatarLayout;
	private View passwordLayout;
	private View birthLayout;
	private View locationLayout;
	private View unitLayout;
	private View sexLayout;
	/**
	 * Field name sent to bindField, with a value of the form from + "||" + platform user id.
	 */
	private final String thirdPartKey = "thirdpart";
	/**
	 * updateField compares its field argument with these two keys to pick the request's callback.
	 */
	private final String genderKey = "gender";
	private final String birthdayKey = "birthday";
	// 解绑第三方帐号
	private final String unbindAction = "unbind";
	private final String forgetAction = "forget";
	/**
	 * Set in onLogin and read later by submitBind, which may run after a dialog confirmation.
	 */
	private String platformUserId;
	private String accessToken;
	/**
	 * Filled by showUserInfo from the server's list, or reset to "" when that platform is not
	 * linked; the toggle handlers send them to bindThirdPart.
	 */
	private String weiboOpenId;
	private String wechatOpenId;
	private String qqOpenId;
	/**
	 * Raw result map from the platform login, passed through to bindThirdParty.
	 */
	private HashMap<String, Object> thirdPartInfo;
	/**
	 * Platform key of the login in progress: "weixin", "qq" or "weibo".
	 */
	private String loginFrom;
	private ToggleButton wechatToggle;
	private ToggleButton qqToggle;
	private ToggleButton sinaToggle;
	private TextView unitText; // 所属单位
	private CustomDialog vestDialog;
	/**
	 * A new wheel popup is built on each birthday tap, seeded with the text shown at that moment.
	 */
	private PopupWindowWheelView birthWheelPopup;
	/**
	 * Reset to false by each loginWithPlatform; the unbind and forget dialogs set it to true
	 * before calling submitBind, which sends it as the first argument.
	 */
	private boolean unbinding = false; // 是否在解绑第三方帐号状态
	/**
	 * Both dialogs are built once; later calls show the cached dialog again with the title and
	 * message of the first call.
	 */
	private CustomDialog unbindDialog;
	private CustomDialog forgetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initPage, because initView looks up views in it.
		setContentView(R.layout.act_userinfo);
		initPage();
	}

	void initPage() {
		// mContext is set first because each later step uses it. initHeader and initFooter must
		// run before initData, which changes header and mFooter, and initView must run before
		// initData, which attaches listeners to the found views.
		mContext = this;
		pageName = "个人中心_我的账户";
		initHeader();
		initFooter();
		initView();
		initData();
	}

	/***
	 * 需要登录才能使用的，使用该方法
	 * 
	 * @param context
	 * @return
	 */
	public boolean checkLogin(Context context) {
		// Returns false when no session exists, and also shows a toast, opens the login screen and
		// finishes this activity, so callers must do nothing more on false.
		boolean result = true;
		if (!AppContext.UserSession.isLoggedIn()) {
			result = false;
			AppTool.tsMsg(context, "请先登录");
			TranTool.toAct(context, LoginActivity.class);
			finish();
		}
		return result;
	}

	/**
	 * 绑定第三方按钮事件 wechatToggle qqToggle sinaToggle
	 */

	public void bindThirdPart(String openId, String from) {
		// Needs userInfo already loaded by userInfoCallback. Sends the user id, auth token, the
		// stored open id and the platform key; thirdPartBindCallback hides the progress dialog and
		// reloads the profile on code 0, so the toggles end up matching server data.
		showProgressDialog("请稍候...");
		UserApi.getInstance().queryThirdPartyBinding(userInfo.getUserid(), AppContext.UserSession.getAuthToken(),
				openId, from, thirdPartBindCallback);
	}

	/**
	 * Rebuilt on each call to showTwoButtonPopup.
	 */
	private PopupWindowTwoButton twoButtonPopup = null;

	private void showTwoButtonPopup(Spanned titleT, Spanned contentT, String rightButStr, String leftButStr) {
		// In this listener only the left button acts: it opens the phone authentication screen
		// with isChange set to true. The right button and the close fork do nothing.
		twoButtonPopup = new PopupWindowTwoButton((Activity) mContext, new PopupWindowListener() {

			@Override
			public void rightButListener(float x, float y) {

			}

			@Override
			public void leftButListener(float x, float y, Object obj) {
				Intent inten = new Intent(mContext, AuthenticationPhoneActivity.class);
				inten.putExtra("isChange", true);
				mContext.startActivity(inten);
			}

			@Override
			public void forkListener(float x, float y) {

			}

		});
		twoButtonPopup.initData(titleT, contentT, rightButStr, leftButStr);
		// Shown centred over the header bar with no offset.
		twoButtonPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	}

	@Override
	public void initView() {
		// sexText and birthText are declared further down the class but are also assigned here.
		accountText = (TextView) findViewById(R.id.account_tv);
		phoneText = (TextView) findViewById(R.id.phone);
		emailText = (TextView) findViewById(R.id.email);
		checkedText = (TextView) findViewById(R.id.is_checked);
		userNameLayout = findViewById(R.id.user_name_ll);
		phoneNumLayout = findViewById(R.id.phone_num_ll);
		avatarLayout = findViewById(R.id.xgtx_ll);
		passwordLayout = findViewById(R.id.xgmm_ll);
		headIcon = (ImageView) findViewById(R.id.headIcon);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		sexLayout = findViewById(R.id.sex_layout);
		sexText = (TextView) findViewById(R.id.sex_text);
		birthLayout = findViewById(R.id.birth_layout);
		birthText = (TextView) findViewById(R.id.birth_text);
		locationLayout = findViewById(R.id.location_layout);
		unitLayout = findViewById(R.id.danwei_layout);
		unitText = (TextView) findViewById(R.id.danwei);
		wechatToggle = (ToggleButton) findViewById(R.id.wechat_toggle);
		qqToggle = (ToggleButton) findViewById(R.id.qq_toggle);
		sinaToggle = (ToggleButton) findViewById(R.id.sina_toggle);
	}

	@Override
	public void initData() {
		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.back);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawables(drawable, null, null, null);
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		header.headTitleTv.setText("详细资料");
		// Every row and toggle uses this activity's onClick, which dispatches on view id.
		passwordLayout.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		phoneNumLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);

		// 第三方联动按钮
		wechatToggle.setOnClickListener(this);
		qqToggle.setOnClickListener(this);
		sinaToggle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Rows that depend on server data do nothing until userInfo has been loaded.
		switch (v.getId()) {

		case R.id.user_name_ll:
			// Renaming needs a verified mobile, an editable account and a username_change_times
			// above zero; for example, a count of 0 only shows the one-time-only toast, and a
			// non-editable account gets the vest dialog.
			if (ObjTool.isNotNull(userInfo)) {
				if (userInfo.isMobile_checked()) {
					if (userInfo.isEditable()) {
						if (userInfo.getUsername_change_times() <= 0) {
							AppTool.tlMsg(mContext, "用户名只能设置一次");
						} else {
							TranTool.toAct(mContext, UserModifyNickNameActivity.class);
							onClickInfo.setLabel("修改昵称");
							MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
									JSONHelper.toJSON(onClickInfo));
						}
					} else {
						showVestDialog();
					}

				} else {
					AppTool.tlMsg(mContext, "请先绑定手机号");
				}
			}
			break;
		case R.id.phone_num_ll:
			if (ObjTool.isNotNull(userInfo)) {
				onClickInfo.setLabel("认证手机号");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
				// Third-party accounts always go to PlatformCheckBind, whatever their mobile
				// state.
				if (userInfo.is_thirdpart()) {
					TranTool.toAct(mContext, PlatformCheckBind.class);
				} else {
					// A verified number with visible text gets the change-number popup; any other
					// case opens phone authentication directly.
					if (userInfo.isMobile_checked() && ObjTool.isNotNull(phoneText.getText())) {
						showTwoButtonPopup(Html.fromHtml("手机号已认证"),
								Html.fromHtml("当前认证手机号为：" + phoneText.getText().toString()), "修改手机号", "取消");
					} else {
						TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
					}
				}
			}
			break;
		case R.id.xgmm_ll:
			TranTool.toAct(mContext, UserModifyPwdActivity.class);
			onClickInfo.setLabel("登录密码");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.xgtx_ll:
			if (ObjTool.isNotNull(userInfo)) {
				// The avatar flow needs external storage before the editable check, because the
				// camera and crop files live there.
				if (FileTool.isSDExist()) {
					if (userInfo.isEditable()) {
						showAvatarPicker();
						onClickInfo.setLabel("修改头像");
						MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
					} else {
						showVestDialog();
					}
				} else {
					AppTool.tsMsg(mContext, "请插入SD卡后再进行操作");
				}
			}
			break;
		case R.id.sex_layout:
			showSexDialog();
			onClickInfo.setLabel("设置性别");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.birth_layout:
			// The listener is registered after the popup is shown; its confirm button calls
			// onButtonOkClick.
			birthWheelPopup = new PopupWindowWheelView(mContext, birthText.getText().toString().trim());
			birthWheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			birthWheelPopup.setOnButtonOkClickListener(this);
			onClickInfo.setLabel("设置生日");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.location_layout:
			if (checkLogin(mContext)) {
				TranTool.toAct(mContext, AddressListActivity.class);
				onClickInfo.setLabel("收货地址");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			}
			break;
		case R.id.danwei_layout:
			// An empty areaName, as left by loadAddress when the server has no address, starts
			// location first; LocationReceiver then hides the progress dialog and shows either a
			// confirm dialog or the picker.
			if (TextUtils.isEmpty(areaName)) {
				showProgressDialog("正在定位中");
				startLocation();
			} else {
				showAreaPopup();
			}
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.wechat_toggle:
			// Checked here means the toggle was off, so the account is not linked: the toggle is
			// set back to unchecked and platform login starts. Otherwise it was linked: it is set
			// back to checked and the server request runs, and a successful reload redraws the
			// toggle.
			if (wechatToggle.isChecked()) {
				wechatToggle.setChecked(false);
				loginWithPlatform(Wechat.NAME, "weixin");
				onClickInfo.setLabel("绑定微信");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			} else {
				wechatToggle.setChecked(true);
				bindThirdPart(wechatOpenId, "weixin");
				onClickInfo.setLabel("解绑微信");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			}
			break;
		case R.id.qq_toggle:
			if (qqToggle.isChecked()) {
				qqToggle.setChecked(false);
				loginWithPlatform(QQ.NAME, "qq");
				onClickInfo.setLabel("绑定QQ");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			} else {
				qqToggle.setChecked(true);
				bindThirdPart(qqOpenId, "qq");
				onClickInfo.setLabel("解绑QQ");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			}
			break;
		case R.id.sina_toggle:
			if (sinaToggle.isChecked()) {
				sinaToggle.setChecked(false);
				loginWithPlatform(SinaWeibo.NAME, "weibo");
				onClickInfo.setLabel("绑定微博");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			} else {
				sinaToggle.setChecked(true);
				bindThirdPart(weiboOpenId, "weibo");
				onClickInfo.setLabel("解绑微博");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			}
			break;
		case R.id.cancel_btn:
			// Clears the session and leaves; see logout.
			logout();
			onClickInfo.setLabel("注销登录");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		default:
			break;
		}
	}

	/****
	 * 定位
	 */
	private void startLocation() {

		// Each call builds a new client and listener. The address option makes the district
		// available to the receiver, and the scan span asks for repeated fixes until the receiver
		// unregisters itself.
		locationClient = new LocationClient(mContext);
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption mLocationClientOption = new LocationClientOption();
		mLocationClientOption.setOpenGps(true);
		mLocationClientOption.setCoorType("bd09ll");
		mLocationClientOption.setScanSpan(1000);
		mLocationClientOption.setIsNeedAddress(true);
		locationClient.setLocOption(mLocationClientOption);
		locationClient.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Nothing restarts the client on resume; a later region tap with an empty areaName builds
		// a new one.
		if (locationClient != null) {
			// 退出时销毁定位
			locationClient.stop();
		}
	}

	/**
	 * 定位信息回调接口
	 * 
	 * 
	 */
	public class LocationReceiver implements BDLocationListener {
		/**
		 * Each path out of this method unregisters the listener, so further fixes are ignored. A
		 * null location, or either coordinate equal to Double.MIN_VALUE, falls back to the manual
		 * picker.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 如果location为空或经纬度无法获取则直接弹出区域选择
			dismissProgressDialog();
			if (location == null) {
				showAreaPopup();
				locationClient.unRegisterLocationListener(locationListener);

				return;
			}
			if (location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE) {
				showAreaPopup();
				locationClient.unRegisterLocationListener(locationListener);
				return;
			}
			// Copied into locals so the dialog's click handler can use them after this method has
			// returned.
			double mCurrentLantitude = location.getLatitude();
			double mCurrentLongitude = location.getLongitude();
			Address address = location.getAddress();
			// Only a non-empty district is offered for confirmation; any other result goes
			// straight to the picker.
			if (!TextUtils.isEmpty(address.district)) {
				locationClient.unRegisterLocationListener(locationListener);
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("定位区域：" + address.district + "\n是否设置\"" + address.district + "\"为我的区域？");
				builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the names are updated here; cityId and areaId keep their old
						// values.
						areaName = address.district;
						cityName = address.city;
						unitText.setText(areaName);
						// With isAreaId false, the second argument is "latitude,longitude", for
						// example "12.5,45.25".
						saveAreaById(false, mCurrentLantitude + "," + mCurrentLongitude);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showAreaPopup();

					}
				});
				builder.create(false, Gravity.CENTER).show();
			} else {
				showAreaPopup();
				locationClient.unRegisterLocationListener(locationListener);
			}
		}
	}

	private void showAreaPopup() {
		// Built fresh on each call and shown from the bottom of the main view.
		AddressPickerPopup mChangeAddressPopwindow = new AddressPickerPopup((Activity) mContext, cityName, areaName);
		// Ids take priority over the name because both must be non-empty to be used.
		if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(areaId)) {
			mChangeAddressPopwindow.setCurrentByIds(cityId, areaId);
		} else {
			mChangeAddressPopwindow.selectGovArea(areaName);
		}
		mChangeAddressPopwindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		mChangeAddressPopwindow.setAddressListener(new AddressPickerPopup.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(String city, String area, String cityId, String areaId) {
				// All four area fields are updated before saving, so the next showAreaPopup
				// preselects this choice.
				unitText.setText(area);
				UserInfoActivity.this.cityId = cityId;
				UserInfoActivity.this.areaId = areaId;
				areaName = area;
				cityName = city;
				// An empty areaId from the picker means the area is saved by its name instead of
				// by id.
				if (TextUtils.isEmpty(areaId)) {
					saveAreaByName(area);
				} else {
					saveAreaById(true, areaId);
				}
			}
		});
	}

	private void saveAreaByName(String address) {
		// Only the server's message is shown; the area fields are not updated from the response.
		UserApi.getInstance().getAreaByAddress(address, PhoneUtil.getDeviceId(mContext),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(Call request, Exception e) {
						AppTool.tsMsg(mContext, "请检查网络设置");
					}

					@Override
					public void onResponse(SingleResult<AreaStruct> response) {
						if (response != null) {
							AppTool.tsMsg(mContext, response.getMessage());
						}
						return;
					}
				});
	}

	private void saveAreaById(boolean isAreaId, String areaId) {
		// isAreaId tells the server whether the second argument is an area id (true, from the
		// picker) or a coordinate pair (false, from location).
		UserApi.getInstance().getAreaInfo(isAreaId, areaId, PhoneUtil.getDeviceId(mContext),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(Call request, Exception e) {
						AppTool.tsMsg(mContext, "请检查网络设置");
					}

					@Override
					public void onResponse(SingleResult<AreaStruct> response) {

						if (response != null) {
							AppTool.tsMsg(mContext, response.getMessage());
						}
						return;
					}
				});
	}

	/****************** 用户信息 *****************/

	/**
	 * 获取地址定位
	 */
	public void loadAddress() {
		// Errors are ignored. On code 0 with data, an empty address clears all four area fields
		// and shows the select prompt; otherwise the fields and label come from the response.
		UserApi.getInstance().getCurrentArea(PhoneUtil.getDeviceId(mContext),
				new JsonObjectCallback<SingleResult<AreaStruct>>() {

					@Override
					public void onError(Call request, Exception e) {

					}

					@Override
					public void onResponse(SingleResult<AreaStruct> response) {
						if (response != null && response.getCode() == 0 && response.getData() != null) {
							if (TextUtils.isEmpty(response.getData().getAddress())) {
								areaName = "";
								cityId = "";
								areaId = "";
								cityName = "";
								unitText.setText("点击选择区域");
							} else {
								AreaStruct data = response.getData();
								unitText.setText(data.getAddress());
								areaName = data.getAddress();
								cityId = data.getCity_id();
								areaId = data.getArea_id();
								cityName = data.getCity_name();
							}
						}
						return;
					}
				});
	}

	/**
	 * 马甲帐号不能修改名称和头像的提示框
	 */
	private void showVestDialog() {
		// Built once and cached; later calls only show it again if it is not already visible.
		if (vestDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage("马甲名和马甲头像无法修改，请到马甲管理了解更多!");
			builder.setPositiveButton("了解更多", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Closes the dialog first, then opens the vest management screen.
					TranTool.toAct(mContext, VestManageActivity.class);
				}
			});
			builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			vestDialog = builder.create(true);
			vestDialog.show();
		} else {
			if (!vestDialog.isShowing()) {
				vestDialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so changes made in the nickname, phone or password screens
		// appear on return; with no session, checkLogin has already finished the activity.
		if (checkLogin(mContext)) {
			reloadUserInfo();
		}
	}

	private void reloadUserInfo() {
		// The result goes to userInfoCallback, which fills userInfo.
		UserApi.getInstance().getUserInfo("app", AppContext.UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext),
				userInfoCallback);
	}

	JsonObjectCallback<SingleResult<UserInfo>> userInfoCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<UserInfo> response) {
			// On code 0, userInfo is replaced, the session's mobile is updated and every row is
			// redrawn; a non-zero code shows the server message, and a null response is only
			// logged.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				userInfo = response.getData();
				AppContext.UserSession.updateMobile(userInfo.getMobile());
				showUserInfo(userInfo);
			} else {
				AppTool.tlMsg(mContext, response.getMessage());
			}
		}
	};

	/**
	 * 上传头像回调
	 */
	JsonObjectCallback<SingleResult<String>> avatarUploadCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<String> response) {
			// On code 0, data is a JSON string holding avatar_url, which is saved into the session
			// and loaded into headIcon. A parse failure is only printed, after the success toast
			// has already shown.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				AppTool.tsMsg(mContext, "上传成功");
				try {
					JSONObject jsonObject = new JSONObject(response.getData());
					String result = jsonObject.getString("avatar_url");
					LogUtils.e("result==" + result);
					AppContext.UserSession.updateAvatar(result + "");
					ImageLoader2.getInstance().displayImage(mContext, headIcon, result, R.drawable.def_user);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				AppTool.tlMsg(mContext, response.getMessage());
			}
		}
	};

	/**
	 * 调起绑定提示，如果正确，再提示绑定
	 */
	JsonObjectCallback<SingleResult<BindError>> loginBindCallback = new JsonObjectCallback<SingleResult<BindError>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<BindError> response) {
			// Code 0 means the platform account can be linked, so submitBind runs with unbinding
			// still false. Otherwise data.act chooses the unbind or forget dialog, and missing
			// data or any other act shows the network toast.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				submitBind();
			} else {
				if (!ObjTool.isNotNull(response.getData())) {
					AppTool.tsMsg(mContext, "网络连接异常");
				} else {

					String act = response.getData().getAct();
					if (act.equals(unbindAction)) {
						showUnbindDialog(response.getData().getTitle(), response.getData().getMsg());
					} else if (act.equals(forgetAction)) {
						showForgetDialog(response.getData().getTitle(), response.getData().getMsg());
					} else {
						AppTool.tsMsg(mContext, "网络连接异常");
					}
				}

			}
			return;
		}
	};

	/**
	 * 调起绑定登陆
	 */
	JsonObjectCallback<SingleResult<UserInfo>> unbindCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<UserInfo> response) {
			// Handles every submitBind request, whether plain or with unbinding set; code 0
			// reloads the profile, and the server message is shown for any non-null response.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					reloadUserInfo();
				}
				AppTool.tlMsg(mContext, response.getMessage());
			}
			return;
		}
	};

	/**
	 * 解绑第三方帐号回调
	 */
	JsonObjectCallback<SingleResult<String>> thirdPartBindCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<String> response) {
			// Handles bindThirdPart; code 0 reloads the profile so the toggles and open ids are
			// redrawn from the server.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					reloadUserInfo();
				}

				AppTool.tlMsg(mContext, response.getMessage());
			}
			return;
		}
	};

	/************************ 绑定第三方帐号 *********************/

	public void loginWithPlatform(String platformName, final String from) {
		// Both fields are set before login starts because onLogin and submitBind read them later.
		this.loginFrom = from;
		this.unbinding = false;
		ShareLoginHelper api = new ShareLoginHelper();
		api.setPlatform(platformName);
		api.setLoginCallback(new LoginCallback() {

			@Override
			public boolean onRegister(ShareSdkUserInfo info) {

				// Always returns true and ignores the info given.
				return true;
			}

			@Override
			public boolean onLogin(Platform plat, HashMap<String, Object> res) {
				// Keeps the platform user id, token and raw result for submitBind, then asks the
				// server about the link with a value such as "qq||12345", built from the key and
				// the user id.
				PlatformDb platDB = plat.getDb();
				platformUserId = platDB.getUserId();
				accessToken = platDB.getToken();
				thirdPartInfo = res;
				showProgressDialog("请稍候...");
				UserApi.getInstance().bindField(AppContext.UserSession.getAuthToken(), thirdPartKey,
						from + "||" + platformUserId, loginBindCallback);
				return true;
			}
		});
		// Starts the platform login; the callbacks above run when it finishes.
		api.login(this);
	}

	private void submitBind() {
		// Uses the values saved by the latest onLogin and the current unbinding flag; the result
		// goes to unbindCallback.
		showProgressDialog("请稍候...");
		UserApi.getInstance().bindThirdParty(unbinding, AppContext.UserSession.getAuthToken(), platformUserId,
				loginFrom, accessToken, thirdPartInfo, unbindCallback);
	}

	/**
	 * 第三方解绑提示框
	 */
	public void showUnbindDialog(String title, String msg) {
		if (unbindDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			// Joining with "" turns a null title or message into the text "null".
			builder.setTitle("" + title);
			builder.setMessage("" + msg);
			builder.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming resends the same login data, but with unbinding set to true.
					UserInfoActivity.this.unbinding = true;
					submitBind();

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			unbindDialog = builder.create(true);
			unbindDialog.show();
		} else {
			if (!unbindDialog.isShowing()) {
				unbindDialog.show();
			}
		}
	}

	/**
	 * 遗忘密码提示框
	 */
	public void showForgetDialog(String title, String msg) {
		if (forgetDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle("" + title);
			builder.setMessage("" + msg);
			builder.setPositiveButton("放弃原账号", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Takes the same path as the unbind dialog: unbinding is set to true, then the
					// bind request is sent again.
					UserInfoActivity.this.unbinding = true;
					submitBind();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			forgetDialog = builder.create(true);
			forgetDialog.show();
		} else {
			if (!forgetDialog.isShowing()) {
				forgetDialog.show();
			}
		}
	}

	/******************* 用户信息 **************************/

	private void showUserInfo(final UserInfo mUserInfo) {
		// Third-party accounts have no password row.
		if (mUserInfo.is_thirdpart()) {
			// 第三方帐号登录，隐藏修改密码
			passwordLayout.setVisibility(View.GONE);
		} else {
			passwordLayout.setVisibility(View.VISIBLE);
		}

		// An absent gender or birthday hides its text view instead of showing an empty value.
		if (ObjTool.isNotNull(mUserInfo.getGender())) {
			sexText.setText(mUserInfo.getGender());
			sexText.setVisibility(View.VISIBLE);
		} else {
			sexText.setVisibility(View.GONE);
		}

		if (ObjTool.isNotNull(mUserInfo.getBirthday())) {
			birthText.setText(mUserInfo.getBirthday());
			birthText.setVisibility(View.VISIBLE);
		} else {
			birthText.setVisibility(View.GONE);
		}

		// 第三方联动按钮
		qqToggle.setChecked(false);
		qqOpenId = "";
		wechatToggle.setChecked(false);
		wechatOpenId = "";
		sinaToggle.setChecked(false);
		weiboOpenId = "";
		if (ObjTool.isNotNull(mUserInfo.getThirdpart())) {
			for (ThirdPart data : mUserInfo.getThirdpart()) {
				String string = data.getPlatform();
				if (string.equals("qq")) {
					qqToggle.setChecked(true);
					qqOpenId = data.getOpenid();
				} else if (string.equals("weixin")) {
					wechatToggle.setChecked(true);
					wechatOpenId = data.getOpenid();
				} else if (string.equals("weibo")) {
					sinaToggle.setChecked(true);
					weiboOpenId = data.getOpenid();
				}
			}
		}
		accountText.setText(mUserInfo.getUsername());
		String tmp_mobile = mUserInfo.getMobile();
		if (ObjTool.isNotNull(tmp_mobile)) {
			// 隐藏第4到7位
			tmp_mobile = tmp_mobile.substring(0, 3) + "****" + tmp_mobile.substring(7);
			checkedText.setText("");
		} else {
			checkedText.setText("绑定手机号");
			// With no mobile, the hint text is shown in red.
			checkedText.setTextColor(Color.parseColor("#E0535B"));
		}
		phoneText.setText(tmp_mobile);
		emailText.setText(mUserInfo.getEmail());
		// The area fields are overwritten only when the server has an address; otherwise earlier
		// values remain.
		if (mUserInfo.getArea() != null && !TextUtils.isEmpty(mUserInfo.getArea().getAddress())) {
			unitText.setText(mUserInfo.getArea().getAddress());
			areaName = mUserInfo.getArea().getAddress();
			cityId = mUserInfo.getArea().getCity_id();
			areaId = mUserInfo.getArea().getArea_id();
			cityName = mUserInfo.getArea().getCity_name();
		}

		// Reads the field userInfo, which is the same object as mUserInfo when called from
		// userInfoCallback.
		ImageLoader2.getInstance().displayImage(mContext, headIcon, userInfo.getAvatar(), R.drawable.def_user);

	}

	/********************** 调用系统相册 ｜ 隐藏||显示｜ 设置用户头像 ***********************/

	private void showAvatarPicker() {
		// A new popup is built on each call; its buttons are handled by popupClickListener.
		selectPicPopup = new PopupWindowSelectPic(this, popupClickListener);
		selectPicPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (popupDialog != null) {
				popupDialog.dismiss();
			}
			switch (v.getId()) {
			case R.id.photo_btn:
				// When no camera is found the toast has already shown and the popup stays open.
				if (isCameraAvailable()) {
					selectPicPopup.dismiss();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					FileTool.createDirPrefixx(AppConstants.IMG_DIR);
					// Old files are deleted first because onActivityResult checks whether
					// temp_head.jpg exists, not the result code, so a cancelled capture leaves no
					// stale photo to crop.
					FileTool.delFile(AppConstants.IMG_DIR + "temp_head.jpg");
					FileTool.delFile(AppConstants.IMG_DIR + "temp_head_crop.jpg");
					// The camera writes the full image to this file instead of returning it in the
					// result.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(AppConstants.IMG_DIR, "temp_head.jpg")));
					startActivityForResult(intent, cameraRequestCode);
				}
				break;
			case R.id.local_img_btn:
				selectPicPopup.dismiss();
				// The chosen image's Uri comes back through data.getData() with pickRequestCode.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
				startActivityForResult(intent, pickRequestCode);
				break;
			}
		}
	};
	/**
	 * The crop screen writes here, and onActivityResult reads it back when no bitmap comes in the
	 * extras.
	 */
	private Uri cropUri = Uri.parse(tempUriString);

	private boolean isCameraAvailable() {
		// Any exception while reading the back camera's info counts as no camera.
		boolean ishas = true;
		try {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
		} catch (Exception e) {
			e.printStackTrace();
			ishas = false;
			Toast.makeText(mContext.getApplicationContext(), "此设备不支持拍摄功能", Toast.LENGTH_LONG).show();
		}
		return ishas;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String filePath;
		switch (requestCode) {
		// 照相
		case cameraRequestCode:
			filePath = AppConstants.IMG_DIR + "temp_head.jpg";
			// resultCode is not checked here; the file only exists if the capture wrote it.
			if (FileTool.isFileExist(filePath)) {
				File picture = new File(filePath);
				cropImage(Uri.fromFile(picture));
			}
			break;

		// 从相册中选择
		case pickRequestCode:
			// A cancelled pick gives null data, so nothing is cropped.
			if (ObjTool.isNotNull(data)) {
				cropImage(data.getData());
			}
			break;

		// 裁剪结果
		case cropRequestCode:
			// A cancelled or failed crop leaves avatarBitmap as it was and uploads nothing.
			if (resultCode == RESULT_OK) {
				if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getExtras())
						&& ObjTool.isNotNull(data.getExtras().getParcelable("data"))) {
					// A bitmap in the "data" extra is preferred. cropImage asks for return-data
					// false, so when no extra arrives the file at cropUri is read instead.
					avatarBitmap = data.getExtras().getParcelable("data");
				} else {
					// A missing crop file clears avatarBitmap, so the upload below is skipped.
					try (InputStream cropStream = getContentResolver().openInputStream(cropUri)) {
						avatarBitmap = BitmapFactory.decodeStream(cropStream);
					} catch (FileNotFoundException e) {
						avatarBitmap = null;
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ObjTool.isNotNull(avatarBitmap)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					try {
						// uploadAvatar reads this file by directory and name. On a write error the
						// error is tracked and logged, and break skips the upload, but super is
						// still called below.
						BitmapUtil.storeToSD(AppConstants.IMG_DIR + "temp_head_crop.jpg", avatarBitmap);
					} catch (IOException e) {
						trackError(e, mContext);
						LogUtils.e(mContext.getClass().getName() + ":onActivityResult()" + e.getMessage());
						break;
					}
					// The upload starts only after the write succeeded.
					uploadAvatar();
				}
			}
			break;
		}
		// Runs after every request code, including unknown ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar() {
		showProgressDialog();
		// Sends the file written in onActivityResult; avatarUploadCallback shows the result.
		UploadApi.getInstance().uploadAvatar(AppConstants.IMG_DIR, "temp_head_crop.jpg", "app", avatarUploadCallback);
	}

	public void cropImage(Uri uri) {
		// Asks for a square crop, 180 by 180, saved as JPEG to cropUri, with the result returned
		// under cropRequestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, cropRequestCode);
	}

	private void logout() {
		// Ends the session, sets up push again and clears the cached user models before the toast
		// and exit.
		AppContext.UserSession.logout();
		CustomApplication.initJPush();
		CustomApplication.getInstance().setKdUser(null);
		CustomApplication.getInstance().setLoginModel(null);
		AppTool.tlMsg(mContext, "注销登录成功");
		exit();
	}

	@Override
	public void onButtonOkClick(String valstr) {
		// Saved so birthdayCallback can show the value, and only after the server accepts it.
		birthValue = valstr;
		updateField(birthdayKey, valstr);
	}

	private String birthValue = "";
	JsonObjectCallback<SingleResult<String>> birthdayCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<String> response) {
			// On code 0 the saved birthValue is shown; any other code shows a failure toast and
			// keeps the old text.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(birthValue)) {
						birthText.setText(birthValue);
					}
				} else {
					AppTool.tsMsg(mContext, "操作失败");
				}
			}
			return;
		}

	};
	/**
	 * 性别
	 */
	private final String[] genders = {"男", "女"};
	private TextView sexText;
	private TextView birthText;
	/**
	 * Preselected item in the gender dialog, an index into genders; 0 selects the first entry when
	 * the current text matches neither.
	 */
	private int sexIndex = 0;
	private String sexValue = "";
	private AlertDialog.Builder sexDialogBuilder;

	public void updateField(String field, String value) {
		// Only the gender and birthday keys send a request, each with its own callback that hides
		// the progress dialog.
		showProgressDialog("请稍候");
		if (field.equals(genderKey)) {
			UserApi.getInstance().updateUserField(AppContext.UserSession.getAuthToken(), field, value, genderCallback);
		} else if (field.equals(birthdayKey)) {
			UserApi.getInstance().updateUserField(AppContext.UserSession.getAuthToken(), field, value, birthdayCallback);
		}
	}

	public void showSexDialog() {
		// When the text matches neither gender, sexIndex keeps its value from the previous call.
		String sex = sexText.getText().toString().trim();
		if (sex.equals("男")) {
			sexIndex = 0;
		} else if (sex.equals("女")) {
			sexIndex = 1;
		}
		sexDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
		sexDialogBuilder.setTitle("性别");
		sexDialogBuilder.setSingleChoiceItems(genders, sexIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing an item sends it at once; sexText changes only when genderCallback gets
				// code 0.
				sexValue = genders[which];
				updateField(genderKey, genders[which]);
				dialog.dismiss();
			}
		});
		sexDialogBuilder.setCancelable(true);
		sexDialogBuilder.create().show();
	}

	JsonObjectCallback<SingleResult<String>> genderCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onError(Call request, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<String> response) {
			// Mirrors birthdayCallback: code 0 shows sexValue, and any other code shows a failure
			// toast.
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(sexValue)) {
						sexText.setText(sexValue);
					}
				} else {
					AppTool.tsMsg(mContext, "操作失败");
				}
			}
			return;
		}

	};

}
