/*
 * Shared base for the screens in this package: it wires a title bar and a footer bar whose back
 * controls finish the screen, and offers helpers to start screens, show a reused progress dialog
 * and show toasts. onResume records a start time, notifies JPush and MATool, and registers two
 * receivers; onPause reports the page name, that time and the user id to MATool and unregisters
 * both, so the receivers live only while the screen is in the foreground. A permission-guarded
 * repeat-login broadcast opens a cached dialog that either logs the user out or sends them to
 * LoginActivity with their stored account.
 */
package com.jalrirex.readilyshoot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

public class BaseActivityReadilyshoot extends Activity implements View.OnClickListener {

	protected Context context = this;

	protected String className = getClass().getName();

	public TextView titleLeftImg, titleRight,titleRightSecond;
	public TextView titleText;
	public TextView footBack;
	public ImageView footMiddleBtn;
	public ImageView footRefresh;

	/* 监听按钮点击 */
	protected OnClickInfo clickInfo = new OnClickInfo();

	/**
	 * One dialog instance is created lazily and reused by both loading methods; onDestroy
	 * dismisses it and clears the field.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 页面名称，控制页面埋点
	 */
	public String pageName="";
	/**
	 * Set in onResume from the cached server time through StringTool.toUnixTime and handed to
	 * MATool in onPause together with pageName, so a subclass must assign pageName before the
	 * screen pauses for its value to be reported.
	 */
	private String unixTime;  //页面停留时长
	/**
	 * A new receiver is created on each onResume; the field is null before the first resume, which
	 * is why onPause checks it before unregistering.
	 */
	private BroadcastReceiver loginReceiver = null;
	/**
	 * Cached repeat-login dialog; once it is built, later conflicts only show it again, so the
	 * message passed the first time stays.
	 */
	private   CustomDialog dialog;

	/**
	 * 收到"finish"广播时关闭页面
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish".equals(intent.getAction())) {
				BaseActivityReadilyshoot.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, R.color.color_default_white);
	}

	/**
	 * Must run after setContentView with a layout holding all four ids; if title_left_img is
	 * missing, findViewById returns null and setOnClickListener throws. Only the left control gets
	 * a handler, and it closes the screen.
	 */
	public void initTitle() {
		titleLeftImg = (TextView) findViewById(R.id.title_left_img);
		titleRight = (TextView) findViewById(R.id.tv_title_right);
		titleRightSecond = (TextView) findViewById(R.id.tv_title_right0);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivityReadilyshoot.this.finish();
			}
		});
	}

	/**
	 * 初始化底部栏
	 */
	public void initFootBar() {
		// Same precondition as initTitle: the layout must contain foot_back or the listener call
		// below throws; only the back control gets a handler here.
		footBack = (TextView) findViewById(R.id.foot_back);
		footMiddleBtn = (ImageView) findViewById(R.id.foot_middle_btn);
		footRefresh = (ImageView) findViewById(R.id.foot_refresh);
		footBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivityReadilyshoot.this.finish();
			}
		});
	}

	public void closeActivity() {
		finish();
	}


	/**
	 * Starts classz with no extras; when isFinish is true the current screen is finished right
	 * after, so back navigation skips it.
	 */
	public void openActivity(Class<?> classz, boolean isFinish) {
		Intent i = new Intent(this, classz);
		startActivity(i);
		if (isFinish)
			finish();
	}

	/**
	 * The bundle travels under the "bundle" extra, which the target must read with that key; the
	 * bottom-out exit animation is applied whether or not isFinish is set.
	 */
	public void openActivityWithBundle(Class<?> classz, Bundle bundle, boolean isFinish) {
		Intent i = new Intent(this, classz);
		i.putExtra("bundle", bundle);
		startActivity(i);
		if (isFinish)
			finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}



	/**
	 * Empty default so subclasses can pass this activity as a click listener and override only
	 * what they need.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Shares the dialog with showLoadingWithHint and always resets the message, so an earlier hint
	 * never lingers.
	 */
	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("数据加载中..");
		progressDialog.show();
	}
	public void showLoadingWithHint(String hint) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Touch-outside cancelling is disabled only when the dialog is first created here; if
			// showLoading created it first, that setting is never applied.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(hint);
		progressDialog.show();
	}
	public void dismissLoading() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}



	/**
	 * Empty hook; calling it shows nothing.
	 */
	public void showMessage(String msg) {
	}


	public void showToast(String str){
		// Uses the application context, so the toast does not hold this activity; 0 is
		// Toast.LENGTH_SHORT and the 1 below is Toast.LENGTH_LONG.
		Toast.makeText(CustomApplication.getInstance(), str, 0).show();
	}

	public void showToastShort(String str){
		Toast.makeText(CustomApplication.getInstance(), str, 0).show();
	}
	public void showToastLong(String str){
		Toast.makeText(CustomApplication.getInstance(), str, 1).show();
	}

	/**
	 * 计算出view的宽度
	 */
	public int measureWidth(View view) {
		// An UNSPECIFIED spec with size 0 lets the view report its natural size without any parent
		// limit; for example, a TextView reports the width of its whole text on one line.
		int measurewidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int measureheight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(measurewidth, measureheight);
		int width = view.getMeasuredWidth();
		return width;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start timestamp for the dwell reporting that onPause sends to MATool.
		unixTime=StringTool.toUnixTime(String.valueOf(ServerTimeCache.currentServerTime()));
		JPushInterface.onResume(this);
		MATool.onResumeCdtv(this);
		loginReceiver = new LoginConflictReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalrirex.app_com.userinfo.repeat.login");
		// The permission argument means only senders holding REPEAT_LOGIN permission reach this
		// receiver.
		registerReceiver(loginReceiver, intentFilter, "com.jalrirex.app.permission.REPEAT_LOGIN", null);

		IntentFilter finishInterFilter = new IntentFilter();
		finishInterFilter.addAction("finish");
		// Registered without a sender permission; any received "finish" action closes this screen
		// through finishReceiver.
		registerReceiver(finishReceiver, finishInterFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		MATool.onPauseCdtv(this, pageName, unixTime, UserSession.getUserId());
		JPushInterface.onPause(this);
		// Each receiver registered in onResume is unregistered here. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, so these
		// calls must stay paired with the registrations.
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing before the window goes away keeps the dialog window from leaking; clearing
		// the field means a later show builds a new dialog.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog=null;
		MATool.onStopCdtv(this);
		// Glide.onLowMemory asks Glide to clear its memory caches; any exception from it is only
		// printed, so teardown continues.
		try {
			Glide.with(getApplicationContext()).onLowMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager manager =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (focus != null)
			manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * Called by LoginConflictReceiver with the broadcast's "msg" extra; a null or empty message
	 * falls back to a default notice. Any exception while building or showing the dialog is logged
	 * and swallowed.
	 */
	public  void showLoginConflictDialog(String message){
		 try {
			   if (dialog == null){
				   CustomDialog.Builder builder = new CustomDialog.Builder(context);
				   builder.setTitle(context.getResources().getString(R.string.notice_title));
				   if (ObjTool.isNotNull(message)) {
					   builder.setMessage(message);
				   } else {
					   builder.setMessage("账号在其他设备上登录!请重新登录");
				   }
				   // Logout path: clears the session, re-initialises JPush to unbind the push
				   // account, and drops the app-level user models, leaving the user on the current
				   // screen.
				   builder.setPositiveButton("退出登录", new android.content.DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   dialog.dismiss();
						   //清除用户登录信息，解绑极光推送服务器
						   UserSession.clearUser();
						   CustomApplication.initJPush();
						   CustomApplication.getInstance().setKdUser(null);
						   CustomApplication.getInstance().setLoginModel(null);
						   AppTool.tlMsg(context, "退出成功");
					   }
				   });
				   builder.setNegativeButton("重新登录", new android.content.DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {//跳转到登陆界面
						   dialog.dismiss();
						   // The user is read before clearUser below, because after that call the
						   // account and password are no longer available to pass on.
						   UserInfo user=UserSession.getCurrentUser();
						   if (user!=null){
							   Intent intent = new Intent(context, LoginActivity.class);
							   intent.putExtra("type", 2);
							   intent.putExtra("account", user.getMobile());
							   if (ObjTool.isNotNull(user.getPwd())){
								   // The password is passed after CryptoUtil.encrypt; when it is
								   // absent, only the mobile number is sent.
								   intent.putExtra("pwd",CryptoUtil.encrypt(user.getPwd()));
							   }
							   //清除用户登录信息，解绑极光推送服务器
							   UserSession.clearUser();
							   CustomApplication.initJPush();
							   intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
							   startActivity(intent);
						   }
					   }
				   });
				   dialog=builder.create(false);
				   dialog.show();
			   }else{
				   if (!dialog.isShowing()){
					   dialog.show();
				   }

			   }

		 }catch (Exception e){
			 LogUtils.e("e=="+e);
		 }
	}

	/*
	显示打开各种应用的框
	 */
	public void showOpenAppDialog(String apkName,final String pkg){
		// A new dialog is built on each call, unlike the cached repeat-login dialog; "yes"
		// launches pkg through AppTool.startApkActivity.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		 builder.setTitle(context.getResources().getString(R.string.notice_title));
		 builder.setMessage(getString(R.string.open_app,apkName));
		 builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 AppTool.startApkActivity(context,pkg);
				 dialog.dismiss();
			 }
		 });
		 builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			 }
		 });
		 builder.create(false).show();
	}

	private class LoginConflictReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Re-checks the action, so only the repeat-login broadcast opens the dialog.
			if (ObjTool.isNotNull(action) && action.equals("com.jalrirex.app_com.userinfo.repeat.login")) {
				String msg=intent.getStringExtra("msg");
				showLoginConflictDialog(msg);
			}
		}
	}

}
