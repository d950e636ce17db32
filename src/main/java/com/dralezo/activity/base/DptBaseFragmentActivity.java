/*
 * Abstract base activity that adds shared session, dialog, location and network helpers to
 * BaseFragmentActivity. While the activity is resumed it listens for a permission-guarded
 * repeat-login broadcast. That broadcast opens a cached dialog that either logs out
 * (showMutiLogDialog → onLogout → getLoginData → callback) or reopens the login screen with the
 * stored credentials. Subclasses can override the ensure/cancel hooks driven by
 * materialDialogNoTitleById and call startBaiduMapServices before stopBaiduMapServices.
 */
package com.dralezo.activity.base;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dralezo.activity.login.LoginForCarLifeActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.base.BaseFragmentActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 网络数据加载的基类
 * 
 */
public abstract class DptBaseFragmentActivity extends BaseFragmentActivity {

	public static final int RELOGIN_REQUEST_CODE = 0x22B;

	/**
	 * ToolBar
	 */
	protected Toolbar mToolbar = null;
	protected TextView mToolbarTitle = null;
	protected TextView rToolbarTitle = null;
	protected ImageView rToolbarImage = null;
	protected int imgResourse = 0;

	private String mSDCardPath = null;
	private String authinfo = null;

	/** 定位组件对象 **/
	private LocationClient mLocClient;


	/**
	 * Repeat-login dialog, built on the first showMutiLogDialog call and reused after that.
	 */
	private CustomDialog mDialog;

	/**
	 * A new receiver is made on each onResume and unregistered in onPause, so it only gets
	 * broadcasts while the activity is in the foreground.
	 */
	private BroadcastReceiver mRefreshBrdcase = null;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}


	/**
	 * 开启百度定位服务
	 * @param myListener 定位监听
	 */

	public void startBaiduMapServices(MyLocationListenner myListener) {
		// 1. 初始化定位对象
		mLocClient = new LocationClient(this);
		//注册定位监听
		mLocClient.registerLocationListener(myListener);

		// 2. 设置定位属性
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		// 多久请求一次
		option.setScanSpan(1000);
		// 3. 设置定位属性
		mLocClient.setLocOption(option);
		// 4. 启动定位
		mLocClient.start();

	}


	/**
	 * 停止百度定位服务
	 */
	public void stopBaiduMapServices() {
		// Precondition: startBaiduMapServices must already have run, because mLocClient is only
		// assigned there and is null before it.
		mLocClient.stop();
	}

	/**
	 * Two-button dialog whose buttons call the overridable cancel or ensure hook with the caller's
	 * position, so one dialog can serve a list row; either button dismisses it afterwards.
	 */
	protected void materialDialogNoTitleById(String strTltle, String strContent, Context context, String strCancel, String strEnsure,final int position) {
		final com.flyco.dialog.widget.NormalDialog dialog = new com.flyco.dialog.widget.NormalDialog(context);
		dialog
				.isTitleShow(true)
				.title(strTltle)
				.content(strContent)
				.btnText(strEnsure, strCancel)
				.show();

		dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				cancel(position);
				dialog.dismiss();
			}
		});
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				ensure( position);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Empty hook that subclasses override to act on the right button of materialDialogNoTitleById,
	 * given that dialog's position.
	 */
	public void ensure(int position) {

	}
	/**
	 * Empty hook that subclasses override to act on the left button of materialDialogNoTitleById.
	 */
	public void cancel(int position) {

	}


	/**
	 * Error dialog whose left button ends the session UI: it finishes every activity on
	 * ActivityStack and then this one. The right button has an empty label and only dismisses.
	 */
	public void handleErrorBiness(Context context, String strTltle, String strContent){
		final com.flyco.dialog.widget.NormalDialog dialog = new com.flyco.dialog.widget.NormalDialog(context);
		dialog.isTitleShow(true)
				.title(strTltle)
				.content(strContent)
				.btnText("确定", "")
				.show();

		dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				com.gu.baselibrary.baseui.ActivityStack.getInstance().finishAll();
				finish();
				dialog.dismiss();
			}
		});
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				dialog.dismiss();
			}
		});
	}
	public enum ToolbarType{
		WITHBACK,NOBACK
	}

	//是否有权限（通过反射调用checkOp检查GPS操作）
	public boolean isOPenPre(Context context) {
		// Below API 19 there is no AppOps check and the method returns false. From 19 up it
		// returns true only when checkOp reports MODE_ALLOWED for this package and the calling
		// uid. Any reflection or invoke exception is printed and also gives false.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			try {
				AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
				Method mMethod = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
				int dispatchedStringId = (Integer) mMethod.invoke(appOps, 2, Binder.getCallingUid(), getPackageName());
				if (dispatchedStringId != AppOpsManager.MODE_ALLOWED) {

					return false;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Reports only whether the GPS provider is switched on, not whether the app holds location
	 * permission; isOPenPre covers that.
	 */
	public boolean isOPen(Context context) {
		LocationManager locationManager
				= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 获取GPS信息
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about resume here and about pause in onPause, so its resume/pause calls
		// stay paired with the activity lifecycle.
		JPushInterface.onResume(this);

		mRefreshBrdcase = new BaseReceiver();
		IntentFilter repeatLogin = new IntentFilter();
		repeatLogin
				.addAction("com.jalrirex.app_com.userinfo.repeat.login");
		// Registering with a permission means only senders holding that permission can deliver
		// this repeat-login action.
		registerReceiver(mRefreshBrdcase, repeatLogin, "com.jalrirex.app.permission.REPEAT_LOGIN", null);




		IntentFilter indexReceiver = new IntentFilter();


		registerReceiver(mRefreshBrdcase, indexReceiver);


	}





	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		if (mRefreshBrdcase != null){
			// unregisterReceiver removes every filter registered for this receiver instance.
			unregisterReceiver(mRefreshBrdcase);
		}



	}

	private class BaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is checked for null before it is compared; any other action is ignored.
			if (ObjTool.isNotNull(action) && action.equals("com.jalrirex.app_com.userinfo.repeat.login")) {
				String msg = intent.getStringExtra("msg");
				showMutiLogDialog(msg);
			}
		}
	}

	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. A null manager, a null array or
		// no connected network all give false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The image memory cache is cleared before the framework callback, and a GC request then
	 * follows to release the freed bitmaps.
	 */
	@Override
	public void onTrimMemory(int level) {
		//清除图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		super.onTrimMemory(level);
		//回收资源
		System.gc();
	}


	/**
	 *  显示重复登录提示
     */
	public void showMutiLogDialog(String msg) {
		// Only the first call builds the dialog, so its message is fixed then. A later call with a
		// different msg just re-shows the same dialog if it is hidden.
		if (null == mDialog) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			// A null or empty msg falls back to the built-in "logged in on another device" text.
			builder.setTitle(mContext.getResources().getString(R.string.notice_title));
			if (ObjTool.isNotNull(msg)) {
				builder.setMessage(msg);
			} else {
				builder.setMessage("账号在其他设备上登录!请重新登录");
			}
			builder.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// The local session, push registration and cached user/login models are reset
					// before the logout request, so no stale user data survives even if the
					// request fails.
					UserSession.clearUser();
					CustomApplication.initJPush();


					CustomApplication.getInstance().setKdUser(null);
					CustomApplication.getInstance().setLoginModel(null);
					// The loading dialog opened here is closed by onLogout on every path.
					showLoadingDialog();
					onLogout();
				}
			});
			builder.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// If no current user is stored, this button only dismisses the dialog and no
					// login screen opens.
					UserInfo user = UserSession.getCurrentUser();
					if (null != user) {
						LogUtils.e("user==" + user.getPwd());
						Intent intent = new Intent(mContext, LoginForCarLifeActivity.class);
						// type 2 tells the login screen this is a repeat login; account and, when
						// present, the password passed through CryptoUtil.decode let it prefill
						// the form.
						intent.putExtra("type", 2); //重复登录
						intent.putExtra("account", user.getMobile());
						if (ObjTool.isNotNull(user.getPwd())) {
							intent.putExtra("pwd", CryptoUtil.decode(user.getPwd()));
						}

						// The session is cleared only after mobile and password have been read
						// into the intent, because clearing first would lose them.
						UserSession.clearUser();
						CustomApplication.initJPush();
						// NEW_TASK lets the login activity start even when mContext is not the
						// launching activity's own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			});
			mDialog = builder.create(false);
			mDialog.show();
		} else {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}


	/**
	 * 退出登录
	 */
	public void onLogout(){

		// A freshly built KDUserModel is stored on the application before the request, and that
		// same instance is sent by getLoginData and saved again on success.
		final KDUserModel kdUserModel = new KDUserModel();
		CustomApplication.getInstance().setKdUser(kdUserModel);


		getLoginData(kdUserModel, new ResultCallback() {
			@Override
			public void successData(Object returnData, int threadPoolType) {
				dismissLoadingDialog();
				LoginModel loginModel = (LoginModel) returnData; // 获取到的数据
				// Result code "1000" counts as success and stores the returned LoginModel; any
				// other code only shows the failure toast.
				if(loginModel.getResultcode().equals("1000")){
					AppTool.tlMsg(mContext, "退出成功");
					try {
						((CustomApplication)getApplication()).setLoginModel(loginModel);
						((CustomApplication)getApplication()).setKdUser(kdUserModel); //获取到KanduUser的model
					}catch (Exception e){
						e.printStackTrace();
					}

				}else {
					AppTool.tlMsg(mContext, "退出失败");
				}
			}

			@Override
			public void errorData(VolleyError error, int threadPoolType) {
				dismissLoadingDialog();
				AppTool.tlMsg(mContext, "退出失败");
			}

			@Override
			public void onConnectError() {
				dismissLoadingDialog();
				AppTool.tlMsg(mContext, "退出失败");
			}
		});



	}






	/**
	 * 向后台发送登录请求
	 */
	public void getLoginData(KDUserModel kdUserModel,ResultCallback netDataBackListener){
		// Coordinates come from values cached on CustomApplication, not from a live location fix.
		String latitude = CustomApplication.getInstance().getLatitude();
		String  longitude = CustomApplication.getInstance().getLongitude();
		// When either coordinate is empty, no request is sent and the callback's onConnectError is
		// called.
		if(latitude.equals("") || longitude.equals("")){
			netDataBackListener.onConnectError();
			return;
		}

		// Any exception while building or sending the request is only printed; no callback method
		// runs in that case.
		try {
			//登陆报文
			//当前时间
			long currenttime = System.currentTimeMillis();
			//设备码
			String devicecode =PhoneUtil.getDeviceId(getApplication());
			//设置登陆信息
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("currentTime", currenttime);
			jsonObject.put("devicecode", devicecode);
			jsonObject.put("headpath", kdUserModel.getHeadurl());
			jsonObject.put("kanduId", kdUserModel.getUserid());
			jsonObject.put("latitude", latitude);
			jsonObject.put("longitude", longitude);
			jsonObject.put("nickname", kdUserModel.getUsername());
			jsonObject.put("typecode", "1001");
			// tokencode hashes the device id with the time as a decimal string, e.g. currenttime
			// 12345 gives "12345".
			jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime+""));
			// secretcode is computed over the JSON before it is added, so it covers every other
			// field, including tokencode, but not itself.
			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);

			jsonObject.put("secretcode", secretcode);
			// The response is parsed into LoginModel through the TypeToken and handed to
			// netDataBackListener.
			new VolleyRequest<>(netDataBackListener,0,this).
					askPostRequest("/client/user/login/default.json",
					TAG_LOG, new TypeToken<LoginModel>() {
							}.getType(), jsonObject,"");
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	@Override
	protected void doConnectionNetWorkFail(){

		// The base class's network-failure hook is routed to showSetNetDialog, so subclasses can
		// override that one method to change the feedback.
		showSetNetDialog();
	}

	/**
	 * 无法连接到网络时提示
	 */
	public void showSetNetDialog(){
		// Despite the method name, only a toast is shown; there is no dialog or link to network
		// settings.
		AppTool.tsMsg(mContext, "网络连接异常");
	}
}
