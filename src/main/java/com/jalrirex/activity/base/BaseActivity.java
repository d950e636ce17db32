/*
 * Base activity that every screen subclass extends to get shared lifecycle, dialog and share
 * handling. While in the foreground it records a start time, notifies push and analytics tools,
 * and listens for repeat-login and open-app broadcasts; onPause reports the visit and drops the
 * receiver. Subclasses call initHeader or initFooter after setting their layout, and use the
 * progress and error dialogs around network calls. Share results arrive through
 * ShareActionListener, are posted to shareHandler and shown as toasts; a logged-in success then
 * reports shareUrl to PointApi for credit. The two point-notice hooks are empty here for
 * subclasses to override.
 */
package com.jalrirex.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.ActFooter;
import com.jalrirex.model.HolderHeader;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.prefs.CheckTimeCache;
import com.jalrirex.util.prefs.CommentPrefs;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.PointNoticeBigDialog;
import com.evnoto.app.ExitApplication;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	/**
	 * Message codes that ShareActionListener posts and shareHandler switches on.
	 */
	public static final int SHARE_SUCESS = 1;
	public static final int SHARE_FAIL = 2;
	public static final int SHARE_CANCEL = 3;
	protected Context mContext = this;
	/**
	 * Sent with startTime to analytics in onPause, so subclasses set it to name the screen.
	 */
	protected String pageName = "";
	protected String TAG = getClass().getName();
	protected OnClickInfo onClickInfo = new OnClickInfo();
	/**
	 * Filled in onResume from the cached server time and read in the next onPause, which bounds
	 * each visit.
	 */
	private String startTime = "";
	private BroadcastReceiver mRefreshBrdcase = null;
	/**
	 * Kept so that repeated repeat-login broadcasts reuse one dialog instead of stacking new ones.
	 */
	private CustomDialog mDialog;
	public HolderHeader header;
	public ActFooter mFooter;// 底部导航
	public ProgressDialog progressDialog;
	/**
	 * When true, onCreate makes leaked SQLite or closable objects log and kill the process.
	 */
	private boolean DEVELOPER_MODE = false;//打开关闭严格模式
	protected String shareUrl = "";

	public abstract void initView();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the app-wide activity list.
		ExitApplication.getInstance().addActivity(this);
		if (DEVELOPER_MODE) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//JPush
		startTime = StringTool.toUnixTime(String.valueOf(ServerTimeCache.currentServerTime()));
		JPushInterface.onResume(this);
		MATool.onResumeCdtv(mContext);
		// A new receiver is made on every resume; onPause unregisters it, so each registration is
		// matched by exactly one removal.
		mRefreshBrdcase = new ActionReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.jalrirex.app_com.userinfo.repeat.login");
		// Only senders holding this permission can deliver the repeat-login action.
		registerReceiver(mRefreshBrdcase, filter1, "com.jalrirex.app.permission.REPEAT_LOGIN", null);
		IntentFilter inat = new IntentFilter();
		inat.addAction("com.jalrirex.app_com.open.app");
		// The open-app action is registered without a permission, so any sender can trigger the
		// prompt.
		registerReceiver(mRefreshBrdcase, inat);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//JPush
		MATool.onPauseCdtv(mContext,pageName,startTime, UserSession.getUserId());
		JPushInterface.onPause(this);
		if (mRefreshBrdcase != null) {
			unregisterReceiver(mRefreshBrdcase);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		MATool.onStopCdtv(mContext);
	}

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions other than the two registered ones are ignored.
			if (ObjTool.isNotNull(action)) {
				if (action.equals("com.jalrirex.app_com.userinfo.repeat.login")) {
					String msg = intent.getStringExtra("msg");
					showMutiLogDialog(msg);
				} else if (action.equals("com.jalrirex.app_com.open.app")) {
					String apkName = intent.getStringExtra("apkName");
					String pkg = intent.getStringExtra("pkg");
					// Prompts only when both the app name and the package are present.
					if (ObjTool.isNotNull(apkName) && ObjTool.isNotNull(pkg)) {
						showOpenProDlg(apkName, pkg);
					}
				}
			}
		}
	}

	public void showProgressDialog() {
		if (!isFinishing()) {
			// Creates the dialog once and reuses it, so a second call just updates the text and
			// shows it again.
			if (progressDialog == null && mContext != null) {
				progressDialog = new ProgressDialog(mContext);
			}
			progressDialog.setMessage("数据加载中,请稍候...");
			// Lets the user dismiss it with back; callers should still call dismissProgressDialog
			// when done.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	protected void showProgressDialog(String msg) {
		if (!isFinishing()) {
			if (progressDialog == null && mContext != null) {
				progressDialog = new ProgressDialog(mContext);
			}
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Safe to call when no dialog was ever made or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void initFooter(){
		mFooter = new ActFooter();
		mFooter.mBackBtn = (ImageView)findViewById(R.id.back_btn);
		mFooter.mRefreshBtn = (ImageView) findViewById(R.id.refresh_btn);
		mFooter.mShareBtn = (ImageView) findViewById(R.id.share_btn);
		mFooter.mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit(); //退出Activity
			}
		});
	}
	protected void initHeader() {
		header = new HolderHeader();
		header.headLeftTv = (TextView)findViewById(R.id.headLeft);
		header.headTitleTv = (TextView)findViewById(R.id.headTitle);
		header.headRightTv = (TextView) findViewById(R.id.headRight);
		header.headRightTv2 = (TextView) findViewById(R.id.headRight2);
		header.hContainer = (RelativeLayout) findViewById(R.id.headRl);
		// 设置透明度
		if (header.hContainer != null) {
			// An alpha of 255 makes the header background fully opaque.
			header.hContainer.getBackground().setAlpha(
					Integer.parseInt("255"));
		}
		header.headLeftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				exit();
			}
		});
	}

	/**
	 * 网络请求返回错误信息提醒
	 *
	 * @param objResult
	 */
	public void showErrorInfo(ObjResult objResult) {
		dismissProgressDialog();
		// Code 9999 marks a request made while not logged in and offers a login dialog; any other
		// code only shows its message as a toast.
		if (9999 == objResult.getCode()) {
			// 非登录状态下跳转登录
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(objResult.getMessage());
			builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Drops stored user data before opening the login screen so the stale session
					// is not reused.
					UserPrefs.clearUserInfo();
					TranTool.toAct(mContext, LoginActivity.class);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create(false).show();
		} else {
			AppTool.tsMsg(mContext, objResult.getMessage());
		}
	}

	protected void trackError(Exception e, Context mcContext) {
		// Logs the class name of the passed context with the exception message.
		MATool.getInstance().sendErrorLog(mcContext.getClass().getName(), e.getMessage());
	}

	protected void exit() {
		finish();
	}

	/**
	 * 多处登录提醒
	 */
	public void showMutiLogDialog(String message) {
		// Shows the existing dialog again if it is hidden, and does nothing if it is already
		// showing.
		if (mDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(mContext.getResources().getString(
					R.string.notice_title));
			if (ObjTool.isNotNull(message)) {
				builder.setMessage(message);
			} else {
				builder.setMessage("账号在其他设备上登录！请重新登录");
			}
			builder.setPositiveButton("退出登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Logs out locally: clears the session, re-initialises push and resets
							// both video account fields.
							UserSession.clearUser();
							CustomApplication.initJPush();
							AppTool.tlMsg(mContext, "退出成功");
							// 清除视频账号信息
							CustomApplication.getInstance().setKdUser(null);
							CustomApplication.getInstance().setLoginModel(null);
						}
					});
			builder.setNegativeButton("重新登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Reads the user before clearing the session, because the mobile and
							// password are needed to prefill the login screen.
							UserInfo user = UserSession.getCurrentUser();
							if (user != null) {
								LogUtils.e("user==******");
								Intent intent = new Intent(mContext, LoginActivity.class);
								intent.putExtra("type", 2);
								intent.putExtra("account", user.getMobile());
								// The password is passed encrypted, and only when one is stored.
								if (ObjTool.isNotNull(user.getPwd())) {
									intent.putExtra("pwd",
											CryptoUtil.encrypt(user.getPwd()));
								}
								UserSession.clearUser();
								CustomApplication.initJPush();
								// Adds the new-task flag to the login intent before starting it.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}
					});
			mDialog = builder.create(false);
			mDialog.show();
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 打开apk页面提醒
	 *
	 * @param apkName
	 * @param pkg
	 */
	public void showOpenProDlg(final String apkName, final String pkg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(
				R.string.notice_title));
		builder.setMessage(getString(R.string.open_app, apkName));
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppTool.startApkActivity(mContext, pkg);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	/**
	 * Shared by all listeners of this activity; each successful share overwrites its channel and
	 * title before it is logged.
	 */
	public ContentShare contentShare = new ContentShare();

	/**
	 * Receives share results and posts them to shareHandler as SHARE_SUCESS, SHARE_FAIL or
	 * SHARE_CANCEL; on success it also logs the channel and title.
	 */
	public class ShareActionListener implements PlatformActionListener {

		private Context context;
		private String videoTitle;
		private String sharePageName;
		private String action;

		public ShareActionListener(Context mContext, String videoTitle, String pageName, String action) {
			context = mContext;
			this.videoTitle = videoTitle;
			this.sharePageName = pageName;
			this.action = action;
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			LogUtils.e("platform="+platform.getName()+"_"+i+"_success");
			// Routes the result through the handler, which was created on the main thread, so the
			// toasts and dialogs run there.
			Message msg = shareHandler.obtainMessage();
			msg.what = SHARE_SUCESS;
			shareHandler.sendMessage(msg);
			contentShare.setFrom(ShareHelper.getShareChannelName(platform.getName()));
			contentShare.setInfo(videoTitle);

			MATool.getInstance().sendActionLog(context, sharePageName, action, JSONHelper.toJSON(contentShare));
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			LogUtils.e("platform="+platform.getName()+"_"+i+"_error");
			Message msg = shareHandler.obtainMessage();
			msg.what = SHARE_FAIL;
			// Only the exception's simple class name is sent, and shareHandler matches on that
			// name to choose the message.
			msg.obj = throwable.getClass().getSimpleName();
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			LogUtils.e("platform="+platform.getName()+"_"+i+"_cancel");
			Message msg = shareHandler.obtainMessage();
			msg.what = SHARE_CANCEL;
			shareHandler.sendMessage(msg);
		}
	}


	/**
	 * Runs on the thread that created the activity.
	 */
	public Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch
					(msg.what) {
				case SHARE_SUCESS:
					Toast.makeText(CustomApplication.getInstance(),"分享成功", Toast.LENGTH_LONG).show();
					// Guests get the point-notice hook; logged-in users get the shareUrl credit
					// request.
					if (!UserSession.isLoggedIn()) {
						showPointNoticeDialog("float_type_action");
					}else{
						shareCallback(shareUrl);
					}
					break;
				case SHARE_FAIL:
					String expName = (String) msg.obj;
					if (ObjTool.isNotNull(expName)) {
						// These exception names mean the share app is missing or can't take this
						// share type, which gets a specific message; other names give a generic
						// failure.
						if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName) || "WechatFavoriteNotSupportedException".equals(expName)) {
							Toast.makeText(CustomApplication.getInstance(),CustomApplication.getInstance().getResources().getString(R.string.ssdk_wechat_client_inavailable), Toast.LENGTH_LONG).show();
						} else if ("QQClientNotExistException".equals(expName)) {
							Toast.makeText(CustomApplication.getInstance(),CustomApplication.getInstance().getResources().getString(R.string.ssdk_qq_client_inavailable), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(CustomApplication.getInstance(),"分享失败", Toast.LENGTH_LONG).show();
						}
					}
					else
						Toast.makeText(CustomApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
					break;
				case SHARE_CANCEL:
					Toast.makeText(CustomApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	protected void onDestroy() {
		// Clears stored reply and comment drafts when the activity is destroyed, and errors there
		// are only printed.
		super.onDestroy();
		try {
			// 清除回复、评论内容
			CommentPrefs.clear(CommentPrefs.commentPrefsName);
			// Asks Glide to free memory when this activity goes away.
			Glide.with(getApplicationContext()).onLowMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 积分提示
	 */
	public void showPointNoticeToast(String message){}

	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural width, not limited by its
	 * parent, and can be called before layout.
	 */
	public int getViewWidth(View view){
		int measurewidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int measureheight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(measurewidth, measureheight);
		int width = view.getMeasuredWidth();
		return width;
	}

	/**
	 * 积分提示弹窗
	 */
	public void showPointNoticeDialog(String type){
	}

	/**
	 * 分享回调
	 */
	public void shareCallback(String shareUrl){
		// The server response is handled in handleCreditResponse and failures are ignored.
		PointApi.getInstance().shareCallback(shareUrl, new JsonObjectCallback(){
			@Override
			public void onResponse(Object result) {
				handleCreditResponse((ObjResult) result);
			}

			@Override
			public void onError(okhttp3.Call call, Exception exception) {
			}

			public void handleCreditResponse(ObjResult objResult) {
				// Needs code 0 and a message with the #CREDIT# marker; for example
				// "Shared#CREDIT#" is shown as "Shared".
				if (ObjTool.isNotNull(objResult)&&objResult.getCode() == 0) {
					if (ObjTool.isNotNull(objResult.getMessage())&&objResult.getMessage().contains("#CREDIT#")) {
						showPointNoticeToast(objResult.getMessage().replace("#CREDIT#",""));
					}
				}
			}
		});
	}

	/**
	 * 未登录时按日期弹出积分提示大弹窗
	 */
	public void showPointNoticeBigDialog(){
		// Shown only to guests, and only when compareDate returns exactly 1 for today against the
		// date saved at the last showing.
		if(!UserSession.isLoggedIn()) {
			String time = TimeUtil.getCurrentDate();
			String reslutTime = CheckTimeCache.getBigNotice();
			int isTimeAfter = TimeUtil
					.compareDate(time, reslutTime, "yyyy-MM-dd");
			if (isTimeAfter != 1){
				return;
			}
			PointNoticeBigDialog.Builder builder = new PointNoticeBigDialog.Builder(mContext);
			PointNoticeBigDialog dialog = builder.create(true);
			dialog.show();
			//设置window背景
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = PhoneUtil.getDMWidth(mContext);
			lp.height = PhoneUtil.getDMHeight(mContext);
			dialog.getWindow().setAttributes(lp);
			// Saves today's date so the next call compares against it.
			CheckTimeCache.saveBigNotice(TimeUtil.getCurrentDate());
		}
	}
}
