/*
 * Lets a user reset a forgotten password with a phone verification code, then signs straight in
 * with the new password. Tapping the code button sends a code request, and on success locks that
 * button behind a 60-second countdown. Submitting stores the four inputs in fields, checks them,
 * encrypts phone and both passwords together, and sends them with the code. A successful reset
 * clears the stored user and starts a login with the same stored phone and password. The login
 * outcome ends the screen with RESULT_OK or RESULT_CANCELED, carrying those values back to the
 * caller.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.security.Crypto;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/*
 * 不处理第三方登录逻辑返回的情况
 */
public class NXFindPwdActivity extends BaseActivity {

    private ClearEditText phoneEt;
    private EditText codeEt, pwdEt, repwdEt;
    private TextView submitTv, getCodeTv;
    private PopupWindowOneButton popupWindow = null;
    /**
     * Set by submitReset and read later by the reset and login callbacks and by finishWithResult,
     * so those steps use the values as they were at submit time, not the current field text.
     */
    private String mobile, code, pwd, repwd;
    /**
     * Cleared in onDestroy; showPopup checks it so no popup is shown on a destroyed screen.
     */
    private boolean isActive = true;
    private int countDownSeconds = 60;
    private OnClickInfo clickInfo = new OnClickInfo();


    /**
     * Field initializers run in order, so countDownSeconds is already 60 here, giving 60000 ms
     * with a tick each 1000 ms; changing countDownSeconds later does not change this timer.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows as 59.
            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that handleCodeResponse disabled when the countdown started.
            getCodeTv.setEnabled(true);
            getCodeTv.setText("获取验证码");
        }
    };

    public void onDestroy() {
        isActive = false;
        // Stops the countdown so onTick cannot write to the view after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pwd);
        initPage();
    }

    void initPage() {
        // mContext and pageName must be set first, since the header, click handlers and action
        // logs use them; initView must run before initData, which attaches listeners to the views
        // it looks up.
        mContext = this;
        pageName = getResources().getString(R.string.NXUserModifyPwdActivity);
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initView() {
        phoneEt = (ClearEditText) findViewById(R.id.reg_mobile_et);
        phoneEt.showPhone();
        codeEt = (EditText) findViewById(R.id.reg_yzm_et);
        pwdEt = (EditText) findViewById(R.id.reg_pwd_et);
        repwdEt = (EditText) findViewById(R.id.reg_repwd_et);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        getCodeTv = (TextView) findViewById(R.id.getIdentifyingCode);
    }

    @Override
    public void initData() {
        header.headLeftTv.setText("");
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.login_btn_quxiao_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.headLeftTv.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.dp15), 0, 0, 0);
        header.headLeftTv.setLayoutParams(params);
        header.headLeftTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                exit();
            }
        });
        header.headTitleTv.setText("手机号找回密码");
        popupWindow = new PopupWindowOneButton((Activity) mContext, new PopupButtonListener());
        // Both buttons share this activity as listener; onClick tells them apart by view id.
        submitTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv://提交
                submitReset();
                break;
            case R.id.getIdentifyingCode://获取验证码
                // Spaces are stripped here and in submitReset, so the code request and the reset
                // send the number in the same form.
                String phone = phoneEt.getText().toString().replace(" ", "");
                if (!ObjTool.isNotNull(phone)) {
                    AppTool.tsMsg(mContext, "请输入手机号");
                    return;
                }
                // Every path of the callback below dismisses this dialog, on a response or on a
                // network error.
                showProgressDialog("数据提交中....");
                UserApi.getInstance().sendResetCode(phone, "0", new JsonObjectCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleCodeResponse((SingleResult<String>) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        AppTool.tlMsg(mContext, "网络连接异常");
                    }


                    public void handleCodeResponse(SingleResult<String> response) {
                        dismissProgressDialog();
                        if (response == null) {
                            LogUtils.e("--------->response==null");
                        } else if (response.getCode() == 0) {
                            getCodeTv.setEnabled(false);
                            countDownTimer.start();
                            AppTool.tsMsg(mContext, response.getMessage());
                        } else if (20308 == response.getCode()) {
                            AppTool.tsMsg(mContext, response.getMessage());
                        } else {
                            showErrorDialog(response.getMessage());
                        }
                    }

                    ;
                });
                break;
        }
    }

    /**
     * Each handler records the coordinates it receives through JumpRouter.saveLocation.
     */
    class PopupButtonListener implements PopupWindowListener {
        public void leftButListener(float f, float g, Object obj) {
            JumpRouter.saveLocation(mContext, f, g);
            JumpRouter.saveLocation(mContext, f, g);
        }

        public void rightButListener(float f, float g) {
            JumpRouter.saveLocation(mContext, f, g);
        }

        public void forkListener(float f, float g) {
            JumpRouter.saveLocation(mContext, f, g);
        }
    }

    /**
     * 页面仍在前台时弹出popupwindow
     */
    protected void showPopup(Spanned spanned, String content, String butStr) {
        if (isActive) {
            popupWindow.initData(spanned, content, butStr);
            // Centered in the window, with the header bar as the anchor view.
            popupWindow.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }


    private void submitReset() {
        // Captures the inputs into fields first, so validateInput and the later callbacks see the
        // same values.
        mobile = phoneEt.getText().toString().replace(" ", "");
        code = codeEt.getText().toString().trim();
        pwd = pwdEt.getText().toString().trim();
        repwd = repwdEt.getText().toString().trim();
        // A null result means every check passed; otherwise the first failing message is shown and
        // nothing is sent.
        String errMsg = validateInput();
        if (ObjTool.isNotNull(errMsg)) {
            AppTool.tsMsg(mContext, errMsg);
        } else {
            // Phone and both passwords go into one encrypted string; the verification code is
            // passed as its own argument.
            String password_str = Crypto
                    .encrypt(new String[]{
                            mobile,
                            pwd,
                            repwd});
            showProgressDialog("数据提交中...");
            UserApi.getInstance().changePasswordWithCode(password_str, code, "0", resetCallback);
        }
    }

    private String validateInput() {
        // Checks run in order and stop at the first failure: phone, then both passwords present,
        // then equality. For example pwd "a1" and repwd "a2" give the mismatch message; the code
        // field is not checked here.
        String errMsg = null;
        if (!ObjTool.isNotNull(mobile)) {
            errMsg = "请输入手机号";
        } else if (!ObjTool.isNotNull(repwd) || !ObjTool.isNotNull(pwd)) {
            errMsg = "密码不能为空";
        } else if (!pwd.equals(repwd)) {
            errMsg = "两次密码不一致，请重新输入";
        }
        return errMsg;
    }

    JsonObjectCallback<SingleResult<String>> resetCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object response) {
            handleResetResponse((SingleResult<String>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        public void handleResetResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // The stored user is cleared before logging in again with the new password.
                UserSession.clearUser();
                loginAfterReset();
                // The click is logged here, right after the login request is started, so it is
                // recorded whatever the login result.
                clickInfo.setLabel("改密码");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                        JSONHelper.toJSON(clickInfo));
            } else {
                showErrorDialog(response.getMessage());
            }
        }
    };


    private void loginAfterReset() {
        // Logs in if either phone or password is present; otherwise the screen closes as a
        // failure.
        if (ObjTool.isNotNull(mobile) || ObjTool.isNotNull(pwd)) {
            showProgressDialog("找回密码成功,登录中.....");
            LoginApi.getInstance().login(mobile, pwd, null, null, null, loginCallback);
        } else {
            finishWithResult(false);
        }
    }

    /**
     * Each branch dismisses the progress dialog and ends the screen through finishWithResult; the
     * error branch and both response branches with a body also send a login action log with result
     * 1 on success and 0 otherwise.
     */
    JsonObjectCallback<SingleResult<UserInfo>> loginCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object response) {
            handleLoginResponse((SingleResult<UserInfo>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setResult("0");
            MATool.getInstance().sendActionLog(mContext, pageName, "login",
                    JSONHelper.toJSON(loginInfo));
            finishWithResult(false);
        }

        public void handleLoginResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                com.jalrirex.protollib.util.LogUtils.e("--------->response==null");
                finishWithResult(false);
            } else if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                UserInfo u1 = response.getData();
                if (pwd != null) {
                    // The password is stored on the user only in CryptoUtil.encode form before the
                    // session is saved.
                    u1.setPwd(CryptoUtil.encode(pwd));
                }
                UserSession.saveUser(u1);
                if (ObjTool.isNotNull(mobile)) {
                    // The phone is kept as the saved username.
                    UserPrefs.saveUsername(mobile);
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("1");
                MATool.getInstance().sendActionLog(mContext, pageName, "login",
                        JSONHelper.toJSON(loginInfo));
                AppTool.tsMsg(mContext, response.getMessage());
                finishWithResult(true);
            } else {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("0");
                MATool.getInstance().sendActionLog(mContext, pageName, "login",
                        JSONHelper.toJSON(loginInfo));
                AppTool.tsMsg(mContext, response.getMessage());
                finishWithResult(false);
            }
        }
    };


    private void finishWithResult(boolean isSucceed) {
        Intent intent = new Intent();
        // The phone and password go back to the caller on both outcomes whenever either is
        // present, letting the caller reuse them.
        if (ObjTool.isNotNull(mobile) || ObjTool.isNotNull(pwd)) {
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", pwd);
        }
        if (isSucceed) {
            // RESULT_OK is used only after a successful login; a reset that succeeded but whose
            // login failed still returns RESULT_CANCELED.
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }


    private void showErrorDialog(String msg) {
        // Modal notice for server error messages from both the code request and the reset; its
        // single button only dismisses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.notice_title));
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(true, Gravity.START).show();
    }


}
