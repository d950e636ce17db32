/*
 * Registers a new account by mobile number, verification code and password, then either shows a
 * success dialog or logs straight in. The code button calls sendCode: success disables the button
 * and starts a 60-second countdown, while codes 20303/20304 open a choice dialog. Submit runs
 * submitRegister, which validates the fields in order, signs phone and passwords with
 * Crypto.encode, and calls registerMobile with the continueReg flag. regCallback routes success to
 * autoLogin when the intent's "type" is 1, and otherwise to the success dialog. Codes 20303/20304
 * go to showRegErrorDialog, where choosing to continue sets continueReg and submits again. The
 * active flag, cleared in onDestroy, stops these dialogs from opening after the screen is
 * destroyed.
 */
package com.jalrirex.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.security.Crypto;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.CustomDialog.Builder;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import okhttp3.Call;
import okhttp3.Request;

public class RegActivity extends BaseActivity {

	private ClearEditText phoneEdit; // 手机编辑框
	private EditText codeEdit; // 验证码编辑框
	private EditText pwdEdit; // 密码编辑框
	private EditText repwdEdit; // 重复密码框
	private EditText referralEdit; // 推荐人编辑框
	private TextView submitTv; // 提交Button
	private TextView protocolTv; // 用户协议链接
	private TextView codeBtn;
	private ImageView backBtn;

	/**
	 * These are filled only by submitRegister. autoLogin later reuses phone and pwd from the most
	 * recent submit.
	 */
	private String phone;//用户手机
	private String code;//验证码
	private String pwd;//密码
	private String repwd;//重复密码
	private String referral;//推荐人编辑框
	/**
	 * Holds the Crypto.encode result of phone, pwd and repwd. It is the only place the password
	 * goes in the registration request.
	 */
	private String sign = "";
	private CheckBox agreeBox = null;
	/**
	 * Checked by both error-dialog methods, so a late network response does not try to show a
	 * dialog on a destroyed activity.
	 */
	private boolean active = true;
	/**
	 * Starts false. It becomes true only when the user picks continue in the registration error
	 * dialog for code 20304, and then stays true for later submits in this screen.
	 */
	private boolean continueReg = false;

    private int regType; //注册类型：1-注册成功后不提示直接登录，其他-提示注册成功


	private int countdownSeconds = 60;
	private OnClickInfo clickInfo = new OnClickInfo();
	/**
	 * Runs 60 000 ms with 1 000 ms ticks. The label uses integer division, so 59 800 ms left is
	 * shown as 59 seconds.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			codeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// Re-enables the button that sendCode's success path disabled, so a new code can be
			// requested.
			codeBtn.setEnabled(true);
			codeBtn.setText("点击获取验证码");
		}
	};

	@Override
	public void onDestroy() {
		// active is cleared before the timer is cancelled and the base class is torn down, so
		// callbacks arriving afterwards skip their dialogs.
		active = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);

        // A missing extra defaults to 0, which takes the success-dialog path after registration.
        regType = getIntent().getIntExtra("type", 0);

		initPage();
	}

	void initPage() {
		mContext = this;
		// pageName labels the action log sent when registration fails.
		pageName = this.getResources().getString(R.string.RegActivity);

		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.headLeft:
            exit();
            break;
		// Unlike headLeft, this path hides the soft keyboard before exiting.
		case R.id.back_btn://返回
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			exit();
			break;

		case R.id.getIdentifyingCode://获取验证码
			// Spaces are removed before checking, so text typed as 138 0000 0000 counts as 11
			// characters.
			String phoneNum = phoneEdit.getText().toString().replace(" ", "");
			if (!ObjTool.isNotNull(phoneNum)) {
				AppTool.tsMsg(mContext, "请输入手机号");
				break;
			}
			// This is a lighter check than submitRegister's: exactly 11 characters with a leading
			// 1.
			if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
				sendCode(false);
			} else {
				AppTool.tsMsg(mContext, "请输入正确的手机号");
			}
			break;

		case R.id.reg_submit_tv://注册

			submitRegister();

			break;

		case R.id.reg_protocol_tv://《用户注册协议》
			TranTool.toAct(mContext, UserRegProActivity.class);
			break;
		}
	}

	@Override
	public void initView() {
		pwdEdit = (EditText) findViewById(R.id.reg_pwd_et);
		repwdEdit = (EditText) findViewById(R.id.reg_repwd_et);
		phoneEdit = (ClearEditText) findViewById(R.id.reg_mobile_et);
        phoneEdit.showPhone();
		codeEdit = (EditText) findViewById(R.id.reg_yzm_et);
		referralEdit = (EditText) findViewById(R.id.reg_referral);
		protocolTv = (TextView) findViewById(R.id.reg_protocol_tv);
		submitTv = (TextView) findViewById(R.id.reg_submit_tv);
		codeBtn = (TextView) findViewById(R.id.getIdentifyingCode);
		agreeBox = (CheckBox) findViewById(R.id.checkBox_agree);
		backBtn = (ImageView) findViewById(R.id.back_btn);

		backBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		protocolTv.setOnClickListener(this);
		submitTv.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
	}

	/**
	 * 注册提交
	 */
	private void submitRegister() {
        // The checks run in a fixed order, and the first failure shows a toast and returns. For
        // example, an unchecked agreement box is reported even when the phone is also empty.
        pwd = pwdEdit.getText().toString().trim();// 新密码
        repwd = repwdEdit.getText().toString().trim();// 重复密码
        code = codeEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().replace(" ", "");
		referral = referralEdit.getText().toString().trim();

		if (!agreeBox.isChecked()) {
			AppTool.tlMsg(mContext, "请选择同意用户协议");
			return;
		}
		if (!ObjTool.isNotNull(phone)) {
			AppTool.tlMsg(mContext, "请输入手机号");
			return;
		}
		if (!StringTool.validateMoblie(phone)) {
			AppTool.tlMsg(mContext, "请输入正确的手机号");
			return;
		}
		if (!ObjTool.isNotNull(code)) {
			AppTool.tlMsg(mContext, "请输入验证码");
			return;
		}
        // The trimmed password length must be between 6 and 16 inclusive.
        if (pwd.length() < 6 || pwd.length() > 16) {
            AppTool.tlMsg(mContext, "请输入6-16位字符密码（由数字、字母、符号组成）");
            return;
        }
        // Both values were trimmed, so "abc123 " and "abc123" count as equal.
        if (!pwd.equals(repwd)) {
            AppTool.tlMsg(mContext, "两次密码不一致，请重新输入");
            return;
        }
        showProgressDialog("数据提交中...");
        String[] str = {phone, pwd, repwd};
        sign = Crypto.encode(str);
        // referral may be an empty string; it is passed as is.
        UserApi.getInstance().registerMobile(sign, phone, code, continueReg, referral, regCallback);
	}

	JsonObjectCallback<SingleResult<Object>> regCallback = new JsonObjectCallback<SingleResult<Object>>() {
		@Override
		public void onResponse(SingleResult<Object> response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		// The progress dialog is dismissed first on every path. A null response is only logged.
		// Codes other than 0, 20303 and 20304 show the server message and record a
		// failed-registration action log.
		public void handleResponse(SingleResult<Object> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
                //注册成功后不提示 直接登陆
                if (regType==1) {
                    autoLogin();
                }else {
                    showRegSuccessDialog();
                }

			} else if (AppConstants.CODE_20303 == response.getCode() || AppConstants.CODE_20304 == response.getCode()) {//已经注册、预注册提示继续注册框
				showRegErrorDialog(response.getCode(), response.getMessage());
			} else {
				if (ObjTool.isNotNull(response)) {
					AppTool.tsMsg(mContext, response.getMessage());
				}
				clickInfo.setLabel("注册失败");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			}
		}
	};

	/**
	 * Acknowledging this dialog finishes the screen without setting a result. Only autoLogin
	 * reports RESULT_OK.
	 */
	protected void showRegSuccessDialog() {
		Builder dialog = new CustomDialog.Builder(mContext);
		dialog.setTitle(this.getResources().getString(R.string.notice_title));
		dialog.setMessage("注册成功");
		dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				finish();
			}
		});
		dialog.create(false).show();
	}


	/**
	 * isContinue is false for the button press and true when resending after code 20304. Text that
	 * is not 11 characters long is ignored here without any message.
	 */
	private void sendCode(boolean isContinue) {
		final String phoneNum = phoneEdit.getText().toString().replace(" ", "");
		if (phoneNum.length() == 11) {
			showProgressDialog("数据提交中....");
			UserApi.getInstance().sendMobileCode(phoneNum, isContinue, "reg", new JsonObjectCallback<SingleResult<Object>>() {
				@Override
				public void onResponse(SingleResult<Object> response) {
					handleResponse(response);
				}

				@Override
				public void onError(Call call, Exception e) {
					dismissProgressDialog();
					AppTool.tlMsg(mContext, "网络连接异常");
				}

				public void handleResponse(SingleResult<Object> response) {
					dismissProgressDialog();
					if (response == null) {
						LogUtils.e("--------->response==null");
					} else if (response.getCode() == 0) {
						// The button stays disabled until the countdown's onFinish, which blocks
						// repeat requests during the 60 seconds.
						codeBtn.setEnabled(false);
						countDownTimer.start();
						AppTool.tlMsg(mContext, response.getMessage());
					} else if (AppConstants.CODE_20304 == response.getCode() || AppConstants.CODE_20303 == response.getCode()) {// 手机号已经注册,显示提示框供用户选择
						showSendCodeErrorDialog(response.getCode(), response.getMessage());
					} else {
						AppTool.tlMsg(mContext, response.getMessage());
					}

				}
			});
		}
	}

	/**
	 * 弹出选择对话框继续注册还是直接登录
	 */
	protected void showSendCodeErrorDialog(final int errorCode, String content) {
		// For 20304 the positive button requests the code again with isContinue true. For any
		// other code it clears the phone box. Either code offers a direct-login button that opens
		// LoginActivity and closes this screen.
		if (active) {
			String positiveButton = "";
			if (errorCode == AppConstants.CODE_20304) {
				positiveButton = "继续注册";
			} else {
				positiveButton = "换个手机号注册";
			}
			Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(this.getResources().getString(R.string.notice_title));
			dialog.setMessage(content);
			dialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (errorCode == AppConstants.CODE_20304) {
						sendCode(true);
					} else {
						phoneEdit.setText("");
					}
				}
			});
			dialog.setNegativeButton("直接登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					TranTool.toAct(mContext, LoginActivity.class);
					finish();
				}
			});
			dialog.create(false).show();
		}
	}

	/**
	 * 弹出选择对话框继续注册还是直接登录
	 */
	protected void showRegErrorDialog(final int errorCode, String content) {
		// For 20304 the positive button sets continueReg and resubmits with the current field
		// values. For any other code it only dismisses the dialog and, unlike the send-code
		// dialog, leaves the phone box as it is.
		if (active) {

			String positiveButton = "";
			if (errorCode == AppConstants.CODE_20304) {
				positiveButton = "继续注册";
			} else {
				positiveButton = "换个手机号注册";
			}

			Builder mDdialog = new Builder(mContext);
			mDdialog.setTitle(this.getResources().getString(R.string.notice_title));
			mDdialog.setMessage(content);
			mDdialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (errorCode == AppConstants.CODE_20304) {
						continueReg = true;
						submitRegister();
					}
				}
			});
			mDdialog.setNegativeButton("直接登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					TranTool.toAct(mContext, LoginActivity.class);
					finish();
				}
			});
			mDdialog.create(false).show();
		}
	}

	/**
	 * 注册完成后自动登录
	 */
	private void autoLogin() {
		// Logs in with the phone and plain password from the last submit. onBefore and onAfter
		// show and hide the progress dialog around the request. A network error finishes the
		// screen with no result.
		LoginApi.getInstance().login(phone, pwd, null, null, null, new JsonObjectCallback<SingleResult<UserInfo>>() {
			@Override
			public void onResponse(SingleResult<UserInfo> response) {
				handleResponse(response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);

				showProgressDialog("登录中..");
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dismissProgressDialog();
			}
			
			@Override
			public void onError(Call call, Exception e) {
				RegActivity.this.finish();
			}

			public void handleResponse(SingleResult<UserInfo> response) {


				// A null response is only logged and the screen stays open. A non-zero code
				// finishes it without a result.
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else if (response.getCode() == 0) {
					UserInfo u1 = response.getData();
					// The stored password is CryptoUtil.encrypt of the plain password, not the
					// registration sign.
					u1.setPwd(CryptoUtil.encrypt(pwd));

					if(ObjTool.isNotNull(phone)){
						// The phone is saved as the remembered username alongside the session
						// user.
						UserPrefs.saveUsername(phone);
					}
					UserSession.saveUser(u1);

					Intent intent = new Intent();
					RegActivity.this.setResult(RESULT_OK, intent);
					RegActivity.this.finish();
				} else {
					RegActivity.this.finish();
				}

			}
		});
	}
}
