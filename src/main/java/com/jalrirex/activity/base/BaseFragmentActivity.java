/*
 * Abstract base activity that gives its subclasses shared lifecycle wiring, a repeat-login dialog,
 * an open-other-app dialog and a share-result pipeline. Each resume stamps timestamp from the
 * cached server time, notifies the push and analytics tools, and registers one receiver for two
 * broadcast actions. Each pause reports pageName with that timestamp and unregisters the receiver,
 * so broadcasts reach it only between resume and pause. Share callbacks from ShareActionListener
 * become messages to shareHandler. The handler toasts the outcome and, for a logged-in user, calls
 * requestShareCredit, whose reward text reaches the onCreditReceived hook that subclasses
 * override.
 */
package com.jalrirex.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.jalrirex.api.PointApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.prefs.CommentPrefs;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.app.ExitApplication;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.HashMap;

/**
 * Fragment Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{
	/** 分享成功 */
	public static final int MSG_SHARE_SUCCESS = 1;
	/** 分享失败 */
	public static final int MSG_SHARE_FAILED = 2;
	/** 分享取消 */
	public static final int MSG_SHARE_CANCEL = 3;
	/**
	 * The activity itself, so dialogs built from it belong to this window.
	 */
	protected Context context = this;
	/**
	 * Sent with the pause analytics event; it stays empty unless a subclass assigns it.
	 */
	protected String pageName = "";
	protected OnClickInfo onClickInfo = new OnClickInfo();
	/**
	 * Refreshed in every onResume and passed to onPauseCdtv, so each pause report carries the time
	 * of its matching resume.
	 */
	public String timestamp = "";

	/**
	 * A new instance is created on every resume; it is kept here so onPause unregisters that same
	 * instance.
	 */
	private BroadcastReceiver loginReceiver = null;
	/**
	 * While false, onCreate skips the StrictMode policy; when true, leaked SQLite or closable
	 * objects are logged and the process is killed.
	 */
	private boolean strictModeEnabled = false;
	/** 判断是否已做登录检查 */
	private boolean loginStatus = false;
	/**
	 * Built once and then reused, so repeated repeat-login broadcasts reshow one dialog instead of
	 * stacking new ones.
	 */
	private CustomDialog loginDialog;
	/** 分享地址*/
	protected String shareUrl = "";
	/** 分享数据收集对象*/
	public ContentShare contentShare = new ContentShare();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means fragments saved by a previous instance
		// are not restored.
		super.onCreate(null);
		ExitApplication.getInstance().addActivity(this);
		
		if (strictModeEnabled) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects().penaltyLog().penaltyDeath()
					.build());
		}
	}

	/**
	 * 初始化UI
	 * */
	public abstract void initView();
	/**
	 * 初始化数据
	 * */
	public abstract void initData();
	/**
	 * 按钮事件
	 * */
	@Override
	public void onClick(View v) {}

	@Override
	protected void onResume() {
		super.onResume();
		// Read once per resume, so every analytics call until the next resume uses the same value.
		timestamp = StringTool.toUnixTime(String.valueOf(ServerTimeCache.currentServerTime()));
		JPushInterface.onResume(this);
		MATool.onResumeCdtv(context);
		/**重复登录的广播*/
		loginReceiver = new AppActionReceiver();
		IntentFilter pauseVoiceFilter = new IntentFilter();
		pauseVoiceFilter.addAction("com.jalrirex.app_com.userinfo.repeat.login");
		// With a permission given, only senders holding it can deliver the repeat-login broadcast;
		// the open-app filter below has none. Both filters use one receiver object, so the single
		// unregisterReceiver in onPause removes both.
		registerReceiver(loginReceiver, pauseVoiceFilter, "com.jalrirex.app.permission.REPEAT_LOGIN", null);
		
		IntentFilter openAppFilter = new IntentFilter();
		openAppFilter.addAction("com.jalrirex.app_com.open.app");
		registerReceiver(loginReceiver, openAppFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MATool.onPauseCdtv(context, pageName, timestamp, UserSession.getUserId());
		JPushInterface.onPause(this);
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		MATool.onStopCdtv(context);
	}

	/**
	 * Routes by action and ignores intents with a null action. The repeat-login dialog shows even
	 * without a msg extra, but open-app needs both apkName and pkg.
	 */
	private class AppActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ObjTool.isNotNull(action)) {
				if (action.equals("com.jalrirex.app_com.userinfo.repeat.login")) {// 重复登录广播
					String msg = intent.getStringExtra("msg");
					showRepeatLoginDialog(msg);
				} else if (action.equals("com.jalrirex.app_com.open.app")) {// 要求打开其它app
					String apkName = intent.getStringExtra("apkName");
					String pkg = intent.getStringExtra("pkg");
					if (ObjTool.isNotNull(apkName) && ObjTool.isNotNull(pkg)) {
						showOpenAppDialog(apkName, pkg);
					}
				}
			}
		}

	}

	/**
	 * 重复登录提示框
	 * */
	public void showRepeatLoginDialog(String msg) {
		// Only the first call builds the dialog, so a msg passed to a later call is not shown; the
		// text from the first call remains.
		if (loginDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.notice_title));
			if(ObjTool.isNotNull(msg)){
				builder.setMessage(msg);
			} else {
				builder.setMessage("账号在其他设备上登录!请重新登录");
			}
			
			// Logging out clears the stored user, reinitialises push and nulls the app-level user
			// and login model, then calls loginOutListener only if a subclass set one.
			builder.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					UserSession.clearUser();
					CustomApplication.initJPush();
					CustomApplication.getInstance().setKdUser(null);
					CustomApplication.getInstance().setLoginModel(null);
					AppTool.tlMsg(context, "退出成功");
					if(ObjTool.isNotNull(loginOutListener))
						loginOutListener.onLoginOut();
				}
			});

			// Opens LoginActivity with type 2, the stored mobile and, if present, the decrypted
			// stored password. These are read from the user before the session is cleared. When no
			// current user exists, the dialog simply closes.
			builder.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					UserInfo user = UserSession.getCurrentUser();
					if(user != null){
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("account", user.getMobile());
						if(ObjTool.isNotNull(user.getPwd())){
							intent.putExtra("pwd", CryptoUtil.decrypt(user.getPwd()));
						}
						UserSession.clearUser();
						CustomApplication.initJPush();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			});

			loginDialog = builder.create(false);
			loginDialog.show();
		}else if(!loginDialog.isShowing()){
			loginDialog.show();
		}
	}
	
	/**
	 * 退出登录接口
	 * */
	public interface LoginOutListener{
		public void onLoginOut();
	}
	/**
	 * May stay null, in which case logging out only clears the session and shows the toast.
	 */
	private LoginOutListener loginOutListener;
	public void setLoginOutListener(LoginOutListener loginOutListener) {
		this.loginOutListener = loginOutListener;
	}
	/**
	 * Unlike showRepeatLoginDialog, this builds a new dialog on every call, so repeated broadcasts
	 * each show their own dialog.
	 */
	public void showOpenAppDialog(String apkName ,final String pkg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.notice_title));
		builder.setMessage(getString(R.string.open_app,apkName));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					AppTool.startApkActivity(context, pkg);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create(false).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
		// The try block keeps any exception from clearing the prefs or trimming Glide's memory
		// from escaping onDestroy; it is only printed. The prefs are cleared whenever any subclass
		// is destroyed.
		CommentPrefs.clear(CommentPrefs.commentPrefsName);
		Glide.with(getApplicationContext()).onLowMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 金币回调 **/
	public void onCreditReceived(String message) {
	}

	/**
	 * 测量视图宽度
	 * @param view
	 * @return 视图宽度
	 */
	public int measureViewWidth(View view) {
		// UNSPECIFIED with size 0 sets no parent limit, so the view reports its preferred width,
		// e.g. a TextView's full text width even when wider than the screen.
		int measurewidth = View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED);
		int measureheight = View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED);
		view.measure(measurewidth, measureheight);
		int width = view.getMeasuredWidth();
		return width;
	}
	
	/**
	 * Called by shareHandler with "float_type_action" after a successful share when no user is
	 * logged in; it does nothing by default.
	 */
	public void onFloatTypeAction(String floatType){
		
	}
	
	/*刷新数据*/
	public void onRefreshData() {
	}

	/**
	 * 返回登录检查状态
	 * 
	 * @return 初始为false
	 */
	public boolean isLoginChecked() {
		return loginStatus;
	}

	/**
	 * 请求分享接口
	 */
	public void requestShareCredit(String shareUrl) {
		// Network errors are ignored. Only a non-null result with code 0 and a message containing
		// "#CREDIT#" reaches onCreditReceived.
		PointApi.getInstance().shareCallback(shareUrl, new JsonObjectCallback() {

			@Override
			public void onResponse(Object result) {
				handleResult((ObjResult) result);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {

			}

			public void handleResult(ObjResult result) {
				if (ObjTool.isNotNull(result)) {
					if (result.getCode() == 0) {
						if (ObjTool.isNotNull(result.getMessage())) {
							// The marker is stripped before the hook runs, e.g. a message
							// "#CREDIT#+10" delivers "+10".
							if (result.getMessage().contains("#CREDIT#")) {// 返回包含#CREDIT#，说明有金币
								onCreditReceived(result.getMessage().replace("#CREDIT#", ""));
							}
						}
					}
				}
			}
		});
	}

	/** 分享结果监听回调 **/
	public Handler shareHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that creates the activity, so
		// the toasts run there, whatever thread the share callbacks arrive on.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHARE_SUCCESS:
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(CustomApplication.getInstance(), "分享成功", 1).show();
					if (!UserSession.isLoggedIn()) {// 未登录不走分享接口
						onFloatTypeAction("float_type_action");
					}else
						requestShareCredit(shareUrl);
				break;
			case MSG_SHARE_FAILED:
				// onError puts the exception's simple class name here. Three names map to one
				// client-unavailable message, one name to another, and any other name or null to a
				// generic failure toast.
				String expName = (String) msg.obj;
				if (ObjTool.isNotNull(expName)) {
					if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName) || "WechatFavoriteNotSupportedException".equals(expName)) {
						Toast.makeText(CustomApplication.getInstance(), CustomApplication.getInstance().getResources().getString(R.string.ssdk_wechat_client_inavailable), 1).show();
					} else if ("QQClientNotExistException".equals(expName)) {
						Toast.makeText(CustomApplication.getInstance(), CustomApplication.getInstance().getResources().getString(R.string.ssdk_qq_client_inavailable), 1).show();
					} else {
						Toast.makeText(CustomApplication.getInstance(), "分享失败", 1).show();
					}
				} else {
					Toast.makeText(CustomApplication.getInstance(), "分享失败", 1).show();
				}
				break;
			case MSG_SHARE_CANCEL:
				Toast.makeText(CustomApplication.getInstance(), "分享取消", 1).show();
				break;
			}
		}
	};

	/** 分享结果监听 **/
	public class ShareActionListener implements PlatformActionListener {
		private Context context;
		private String shareTitle;
		/**
		 * Shadows the activity's pageName; the action log uses the value given to the constructor.
		 */
		private String pageName;
		private String action;

		/**
		 * @param context
		 * @param shareTitle
		 *            视频标题
		 */
		public ShareActionListener(Context context, String shareTitle ,String pageName, String action) {
			this.context = context;
			this.shareTitle = shareTitle;
			this.pageName = pageName;
			this.action = action;
		}

		@Override
		public void onComplete(Platform platform, int code, HashMap<String, Object> arg2) {
			LogUtils.e("platform=" + platform.getName() + "_" + code + "_success");
			Message msg = shareHandler.obtainMessage();
			msg.what = MSG_SHARE_SUCCESS;
			shareHandler.sendMessage(msg);
			// Writes the channel name and title into the activity-wide contentShare, then
			// serialises it into the action log.
			contentShare.setFrom(ShareHelper.getShareChannelName(platform.getName()));
			contentShare.setInfo(shareTitle);
			MATool.getInstance().sendActionLog(context, pageName, action, JSONHelper.toJSON(contentShare));
		}

		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			LogUtils.e("platform=" + platform.getName() + "_" + action + "_error");
			Message msg = shareHandler.obtainMessage();
			msg.what = MSG_SHARE_FAILED;
			// Only the class's simple name is passed on, because shareHandler picks its message by
			// that name.
			msg.obj = arg2.getClass().getSimpleName();
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			LogUtils.e("platform=" + platform.getName() + "_" + action + "_cancel");
			Message msg = shareHandler.obtainMessage();
			msg.what = MSG_SHARE_CANCEL;
			shareHandler.sendMessage(msg);
		}
	}
}
