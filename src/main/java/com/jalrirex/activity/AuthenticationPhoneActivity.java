/*
 * Runs the screen that verifies or changes the user's phone number with an SMS code and the login
 * password. The "isChange" intent extra chooses the title and whether both server calls send
 * "change" or "check". Sending a code starts a 60-second countdown driven by a Timer and a
 * Handler. If the server answers with CODE_20304, a confirmation dialog lets the user repeat the
 * request with the continue flag set. A successful verification marks the stored user as
 * mobile-checked and closes the screen.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.crypto.Crypto;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AuthenticationPhoneActivity extends BaseActivity {

	private ClearEditText phoneEt;
	private EditText codeEt;
	private EditText passwordEt;
	private TextView countdownTv;
	private TextView submitTv = null;
	private TextView getCodeTv = null;
	/**
	 * Starts empty, so the first submission goes out with continue set to false; it becomes "yes"
	 * only after the user confirms continueDialog, and every later submission then sends true.
	 */
	private String continueFlag = ""; //继续认证
	private boolean isChange;

	private CustomDialog continueDialog;  //继续认证
	private CustomDialog retryDialog;  //重新认证

	private Timer timer;
	private int countdownSeconds=60;
	/**
	 * Built with the activity, so handleMessage runs on that thread and not on the Timer thread.
	 * Each message's "what" is the seconds left, and 0 ends the countdown.
	 */
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Stops the timer so the counter does not go negative, and brings back the
				// get-code button.
				timer.cancel();
				countdownTv.setVisibility(View.GONE);
				getCodeTv.setVisibility(View.VISIBLE);
			} else {
				countdownTv.setText(msg.what+"秒后重新获取");
			}
		}
	};

	/**
	 * The task runs at once and then every 1000 ms, posting 60, 59, … 0 and decrementing after
	 * each post. The 0 message arrives about 60 seconds after the call and ends the countdown.
	 */
	public void startCountdown() {
		countdownTv.setVisibility(View.VISIBLE);
		getCodeTv.setVisibility(View.GONE);
		countdownSeconds = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(countdownSeconds--);
			}
		}, 0, 1000);


	}

	@Override
	public void onDestroy() {
		// Cancels the timer so the background thread stops posting ticks once the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_authentication_phone_num);

		initAll();
	}

	void initAll() {
		// Set before the init calls because the toasts, dialogs and progress dialog that follow
		// all use mContext.
		mContext = this;
		isChange = getIntent().getBooleanExtra("isChange",false);

		initHeader();
		initFooter();
		initView();
		initData();

	}

	@Override
	public void initView() {
		phoneEt = (ClearEditText) findViewById(R.id.reg_mobile_et);
		phoneEt.showPhone();
		codeEt = (EditText) findViewById(R.id.reg_yzm_et);
		countdownTv = (TextView) findViewById(R.id.identifyingCode);
		submitTv = (TextView)findViewById(R.id.submit_tv);
		getCodeTv = (TextView) findViewById(R.id.getIdentifyingCode);
		passwordEt = (EditText) findViewById(R.id.reg_password_et);
	}

	@Override
	public void initData() {
		if(isChange){
			header.headTitleTv.setText("修改手机号");
		}else{
			header.headTitleTv.setText("认证手机号");
		}

		header.headLeftTv.setOnClickListener(this);
		countdownTv.setOnClickListener(this);
		submitTv.setOnClickListener(this);
		getCodeTv.setOnClickListener(this);

		// The header's left view gets this activity as its click listener but is hidden, and the
		// footer refresh button is hidden too.
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.headLeft:
				exit();
				break;
			case R.id.submit_tv://提交
				submitCertify(continueFlag);
				break;
			case R.id.getIdentifyingCode://发送验证码
				// Requests from the get-code button always pass "no". Only the continue dialog
				// resends with "yes".
				requestCode("no");
				break;
		}
	}

	private void requestCode(String cont) {
		// Spaces are removed before checking for empty input and validating the format, and the
		// same stripped value is sent.
		String phone = phoneEt.getText().toString().replace(" ","");
		if (!ObjTool.isNotNull(phone)) {
			AppTool.tlMsg(mContext, "请输入手机号");
			return;
		}
		if (!StringTool.validateMoblie(phone)) {
			AppTool.tlMsg(mContext, "请输入正确的手机号");
			return;
		}
		// The progress dialog stays up until checkCallback dismisses it, on both success and
		// network error.
		showProgressDialog("数据提交中...");
		boolean isContine = false;
		if("yes".equals(cont)){
			isContine = true;
		}
		if(isChange){
			UserApi.getInstance().sendMobileCode(phone,isContine,"change",checkCallback);
		}else{
			UserApi.getInstance().sendMobileCode(phone,isContine,"check",checkCallback);
		}

	}

	private void submitCertify(String contile) {
		// Checks run in this order: password, phone present, phone format, code. Only the first
		// failure is shown as a toast.
		String phone = phoneEt.getText().toString().trim().replace(" ","");
		if(!ObjTool.isNotNull(passwordEt.getText().toString().trim())){
			AppTool.tlMsg(mContext, "请输入登录密码");
			return;
		}
		if(!ObjTool.isNotNull(phone)){
			AppTool.tlMsg(mContext, "请输入手机号");
			return;
		}

		if(!StringTool.validateMoblie(phone)){
			AppTool.tlMsg(mContext, "请输入正确的手机号");
			return;
		}
		if(!ObjTool.isNotNull(codeEt.getText().toString().trim())){
			AppTool.tlMsg(mContext, "请输入验证码");
			return;
		}
		showProgressDialog("数据提交中...");
		// Phone and password travel only as one string produced by Crypto.encrypt, sent together
		// with the session auth token and the plain SMS code.
		String []arr = {phone,passwordEt.getText().toString().trim()};
		String certify = Crypto.encrypt(arr);
		boolean isContile = false;
		if("yes".equals(contile)){
			isContile = true;
		}
		if(isChange){
			UserApi.getInstance().verifyCertification("app", UserSession.getAuthToken(),certify,codeEt.getText().toString().trim(),isContile,"change",certifyCallback);
		}else{
			UserApi.getInstance().verifyCertification("app", UserSession.getAuthToken(),certify,codeEt.getText().toString().trim(),isContile,"check",certifyCallback);
		}

	}



	// 发送验证码
	JsonObjectCallback<SingleResult<Object>> checkCallback = new JsonObjectCallback<SingleResult<Object>>() {
		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext,"网络连接异常");
		}

		// Any non-null response ends in a toast with the server message. Code 0 also starts the
		// countdown, and CODE_20304 also opens the continue dialog.
		public void onResponse(SingleResult<Object> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					dismissProgressDialog();
					startCountdown();
				} else if(AppConstants.CODE_20304 == response.getCode()){
					showContinueDialog(response.getMessage());
				}
				AppTool.tlMsg(mContext,response .getMessage());
			}
		}
	};


	// 验证手机号
	JsonObjectCallback<SingleResult<String>> certifyCallback = new JsonObjectCallback<SingleResult<String>>() {
		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext,"网络连接异常");
		}

		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// On success the cached UserInfo is updated and saved before finish(), so screens
				// that read UserSession see the number as checked.
				if (response.getCode() == 0) {
					AppTool.tsMsg(mContext,response.getMessage());

					UserInfo userInfo = UserSession.getCurrentUser();
					userInfo.setMobile_checked(true);
					UserSession.saveUser(userInfo);

					finish();
				} else if(AppConstants.CODE_20304 == response.getCode()){
					// Other failure codes only show the message, and the screen stays open so the
					// user can retry.
					showRetryDialog(response.getMessage());
				}else {
					AppTool.tsMsg(mContext,response.getMessage());
				}

			}
		}
	};

	/**
	 * 服务端返回 20304 时询问是否继续，确认后以 "yes" 重新发送验证码
	 */
	public void showContinueDialog(String message) {
		// The dialog is built once and reused. Its message comes from the first call that builds
		// it, and later calls just show it again if it is hidden.
		if(continueDialog == null){
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			if(ObjTool.isNotNull(message))
				dialog.setMessage(message);
			dialog.setPositiveButton("继续认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Stored in the field rather than passed once, so the next tap on submit also
					// sends the continue flag.
					continueFlag = "yes" ;
					requestCode(continueFlag);
				}
			});
			dialog.setNegativeButton("取消认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			continueDialog = dialog.create(false);
			continueDialog.show();
		}else if(!continueDialog.isShowing()){
			continueDialog.show();
		}

	}

	/**
	 * 服务端返回 20304 时询问是否继续，确认后以 "yes" 重新提交认证
	 */
	public void showRetryDialog(String message) {
		// Built once like continueDialog. Confirming resubmits with "yes" directly and leaves
		// continueFlag unchanged.
		if(retryDialog == null){
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			if(ObjTool.isNotNull(message))
				dialog.setMessage(message);
			dialog.setPositiveButton("继续认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					submitCertify("yes");
				}
			});
			dialog.setNegativeButton("取消认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			retryDialog = dialog.create(false);
			retryDialog.show();
		}else if(!retryDialog.isShowing()){
			retryDialog.show();
		}
	}
}
