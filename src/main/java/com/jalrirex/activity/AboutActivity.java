/*
 * Shows the About page: rows that open text pages, a share action, an invite-code popup and an app
 * update check. Clicks land in onClick, which either starts an activity, opens a popup or calls an
 * API whose callback updates views or shows toasts. The update path runs checkUpdate, then
 * showUpdateDialog, then starts and binds DownloadService, whose connection triggers the download.
 * onResume fetches the stored invite code each time the page is shown, and a successful submit
 * overwrites the shown value.
 */
package com.jalrirex.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.api.SystemApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.dialog.UpdateNoticeView;
import com.jalrirex.view.popupwindow.PopupWindowConnerEditor;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import okhttp3.Call;
import okhttp3.Request;

public class AboutActivity extends BaseActivity {
	/**
	 * Row containers looked up in initView; each uses this activity as its click listener, so
	 * onClick dispatches on the view id.
	 */
	private RelativeLayout aboutUsLayout,disclaimerLayout,checkUpdateLayout,
	versionDescLayout,shareLayout;
	private TextView versionText;
	/**
	 * Remote handle to the download service, set when the bind connects and cleared when it
	 * disconnects.
	 */
	private IDownloadService updateService;
	/**
	 * Built once by showUpdateDialog and reused on later update checks.
	 */
	private CustomDialogNoTitle updateDialog;
	private View inviteCodeLayout;
	private TextView inviteCodeText;
	/**
	 * Invite-code popup, created on the first click of the invite row and reused afterwards.
	 */
	PopupWindowConnerEditor inviteCodeEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		initPage();
	}
	
	/**
	 * mContext is assigned first because the init steps, click handling and API calls all pass it.
	 * initHeader and initFooter run before initView, which reads header and mFooter. initData runs
	 * last because it writes to versionText, which initView looks up.
	 */
	private void initPage() {
		mContext = this;
		pageName ="关于";
		initHeader();
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		
		aboutUsLayout=(RelativeLayout) findViewById(R.id.gywm_ll);
		disclaimerLayout=(RelativeLayout) findViewById(R.id.flsm_ll);
		checkUpdateLayout=(RelativeLayout)findViewById(R.id.jcgx_ll);
		versionDescLayout=(RelativeLayout)findViewById(R.id.bbsm_ll);
		inviteCodeLayout =findViewById(R.id.layout_invite_code);
		inviteCodeText =(TextView) findViewById(R.id.tv_invitecode);
		versionText=(TextView)findViewById(R.id.version);
		
		header.headTitleTv.setText(getResources().getString(R.string.about));
		
		aboutUsLayout.setOnClickListener(this);
		disclaimerLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		versionDescLayout.setOnClickListener(this);
		inviteCodeLayout.setOnClickListener(this);

		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		shareLayout=(RelativeLayout)findViewById(R.id.share_ll);
		shareLayout.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The label is set only when a version name is present, so "2.3.1" shows as "版本号V2.3.1";
		// otherwise the layout's own text stays.
		if(ObjTool.isNotNull(CustomApplication.getVersionName())){
			versionText.setText("版本号V"+CustomApplication.getVersionName());
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle and OnClickInfo are made on each click, and the label set in a branch is
		// sent as a btn_click action log tagged with pageName.
		Bundle bundle=new Bundle();
		onClickInfo = new OnClickInfo();
		switch (v.getId()) {
		case R.id.jcgx_ll:
			checkUpdate();
			onClickInfo.setLabel("检查更新");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.bbsm_ll:
			// The three text-page rows differ only in the catID and title passed to
			// TxtImgNewActivity; the legal-notice row sends no type extra.
			bundle.putString("catID", "43");
			bundle.putString("title", "版本说明");
			bundle.putString("pageName", pageName);
			bundle.putString("type", "version_description");
			TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
			onClickInfo.setLabel("版本说明");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.gywm_ll:
			bundle.putString("catID", "46");
			bundle.putString("title", "关于我们");
			bundle.putString("pageName", pageName);
			bundle.putString("type", "about_description");
			TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
			onClickInfo.setLabel("关于我们");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.share_ll:
			// Sharing is handed to ShareHelper along with pageName and an action tag, and this
			// branch sends no btn_click log of its own.
			String title = getResources().getString(com.qbw.log.R.string.app_name);
			String content = getResources().getString(R.string.default_share_content);
			String url = "http://www.broadcaster.example/list-1095-1.html";
			String imgPath = ApiConfig.mobApiHost+"/statics/images/zbmy/app/wuhou.png";//图片路径
			ShareHelper.showPopupShare(mContext, url, imgPath, title , content, pageName, "content_view_share",null);
			break;
		case R.id.flsm_ll:
			bundle.putString("catID", "42");
			bundle.putString("title", "法律声明");
			bundle.putString("pageName", pageName);
			TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
			onClickInfo.setLabel("法律声明");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			break;
		case R.id.layout_invite_code:
			if(inviteCodeEditor == null){
				inviteCodeEditor = new PopupWindowConnerEditor(AboutActivity.this,new SpannableString("请输入邀请码"),"确认","取消",new PopupWindowListener() {
					@Override
					public void rightButListener(float x, float y) {

					}

					@Override
					public void leftButListener(float x, float y, Object obj) {
						// The listener gets the entered value as obj. A non-empty value closes the
						// popup before the network submit, while an empty one keeps the popup open
						// and shows a toast.
						if(ObjTool.isNotNull(obj+"")){
							inviteCodeEditor.dismiss();
							submitInviteCode(obj+"");
						}else {
							Toast.makeText(AboutActivity.this,"邀请码不能为空",Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void forkListener(float x, float y) {

					}
				});
			}
			// These are set before each show so the edit field can take the soft keyboard and the
			// window resizes around it; the popup is centered on the root view with id layout.
			inviteCodeEditor.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			inviteCodeEditor.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			inviteCodeEditor.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER,0,0);
			break;
		}
	}

	public void setInviteCode(String inviteCode){
		// A null code clears the label.
		inviteCodeText.setText(inviteCode == null?"":inviteCode);
	}

	/**提交邀请码*/
	private void submitInviteCode(String obj) {
		// Submits the code together with the device id. onBefore and onAfter wrap the request in a
		// progress dialog, and onResponse casts the result to SingleResult<String>.
		UserApi.getInstance().submitInviteCode(String.valueOf(obj), PhoneUtil.getDeviceId(mContext), new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				handleInviteResult((SingleResult<String>)o);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				showProgressDialog("提交中..");
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dismissProgressDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(AboutActivity.this,"网络连接异常",Toast.LENGTH_LONG).show();
			}

			public void handleInviteResult(SingleResult<String> result){
				if(result != null){
					// Code 0 means the code was accepted, and the returned data replaces the shown
					// code; for example, data "K7Q2" sets the label to "K7Q2". Any other code
					// shows the server's message, and a null result shows a generic failure toast.
					if(result.getCode() == 0){
						setInviteCode(result.getData()+ "");
						Toast.makeText(AboutActivity.this,result.getMessage(),Toast.LENGTH_LONG).show();;
					}else {
						Toast.makeText(AboutActivity.this,result.getMessage(),Toast.LENGTH_LONG).show();;
					}
				}else {
					Toast.makeText(AboutActivity.this,"设置失败",Toast.LENGTH_LONG).show();;
				}

			}
		});
	}

	// 检查更新
		protected void checkUpdate() {
			// Asks the server for update info for this app; a network error clears the progress
			// dialog and shows a toast.
			SystemApi.getInstance().checkAppUpdate(mContext, new JsonObjectCallback() {
				@Override
				public void onResponse(Object o) {
					handleUpdateResult((SingleResult<AppUpdateInfor>)o);
				}
				@Override
				public void onError(Call call, Exception e) {
					dismissProgressDialog();
					AppTool.tlMsg(mContext,"网络连接异常");
				}

				// A null response is only logged. Code 0 with data checks is_update and either
				// opens the update dialog or reports that the app is current. Any other case shows
				// the server's message. Exceptions thrown while reading or showing the update info
				// are caught and printed.
				public void handleUpdateResult(SingleResult<AppUpdateInfor> appUpdateInforSingleResult){
					dismissProgressDialog();
					if(appUpdateInforSingleResult == null){
						LogUtils.e("--------->response==null");
					}else if(appUpdateInforSingleResult.getCode() == 0 && ObjTool.isNotNull(appUpdateInforSingleResult.getData())){
						AppUpdateInfor appUpdateInfor = appUpdateInforSingleResult.getData();
						try {
							if(appUpdateInfor.is_update()){//有新版本 更新
								showUpdateDialog(appUpdateInfor);
							}else {//已是最新版本
								AppTool.tlMsg(mContext,"恭喜已经是最新版本！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						AppTool.tlMsg(mContext,appUpdateInforSingleResult.getMessage());
					}
				}
			});
		}
		
		private void showUpdateDialog(final AppUpdateInfor updateInfo) {
			
			// The dialog and its UpdateNoticeView are filled from the first updateInfo passed in;
			// later calls only re-show that same dialog if it is hidden.
			if(updateDialog==null){
				CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
				
				UpdateNoticeView updateNoticeView = new UpdateNoticeView(mContext);
				updateNoticeView.initData(updateInfo);
				builder.setMsgView(updateNoticeView);
				
				builder.setPositiveButton("马上更新",getResources().getColorStateList(R.color.color_update_notice),new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, int which) {
									dialog.dismiss();
									// Without external storage the download is not started, and a
									// toast asks for an SD card.
									if (!FileTool.isSDExist()) {
										AppTool.tsMsg(mContext,"请插上SD卡后再下载更新程序!");
									} else {
										
										// The extras carry what DownloadService reads: the
										// download URL, a file name taken from the package name,
										// the title, the version code, the force-update flag and
										// the notification icon.
										Intent it = new Intent(mContext, DownloadService.class);
										it.putExtra("apkUrl", updateInfo.getDownload_url());//下载地址
										it.putExtra("saveFileName", mContext.getPackageName());//保存文件名
										it.putExtra("titleStr", getString(com.qbw.log.R.string.app_name));//标题
										it.putExtra("versioncode", updateInfo.getVersion_code());//版本识别码
										it.putExtra("isForceUpdate", updateInfo.is_force_update());//是否强制更新
										it.putExtra("iconId", R.drawable.ic_launcher);
										
										// The service is both started and bound. Starting keeps it
										// running after the bind ends, and binding gives
										// serviceConnection the handle it uses to call
										// startDownload.
										mContext.startService(it);
										mContext.bindService(it, serviceConnection, BIND_AUTO_CREATE);
									}
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("暂不更新",getResources().getColorStateList(R.color.color_666666),new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
					});
					
					updateDialog = builder.create(true, Gravity.START);
					updateDialog.show();
			}else{
				if(!updateDialog.isShowing()){
					updateDialog.show();
				}
			}
		}
		
		/**
		 * Checks that the file name parsed from the URL ends in "apk". For example, a URL ending
		 * in "app.apk" yields true, while a null name or any other ending yields false.
		 */
		private boolean isApkUrl(String apkUrl) {
			String fileName = FileTool.getFileNameWithType(apkUrl);
			if (fileName != null && fileName.endsWith("apk")) {
				return true;
			} else {
				return false;
			}
		}
	
		/**
		 * On connect, the binder is wrapped as IDownloadService and startDownload is called once.
		 * The connection then unbinds itself, because only that single call is needed and the
		 * started service keeps running on its own. A RemoteException from the call is printed,
		 * and the unbind still runs.
		 */
		ServiceConnection serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				updateService = null;
			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				updateService = IDownloadService.DownloadServiceStub.asInterface(service);
				try {
					updateService.startDownload();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				mContext.unbindService(this);
			}
		};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the invite label reflects the server after returning from other
		// pages. Errors are ignored, only code 0 updates the label, and null data clears it.
		UserApi.getInstance().fetchInviteInfo(PhoneUtil.getDeviceId(this), new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				handleInviteInfo((SingleResult<String>)o);
			}

			@Override
			public void onError(Call call, Exception e) {

			}
			public void handleInviteInfo(SingleResult<String> result){
				if(result != null){
					if(result.getCode() == 0){
						setInviteCode(result.getData());
					}
				}
			}
		});
	}
}
