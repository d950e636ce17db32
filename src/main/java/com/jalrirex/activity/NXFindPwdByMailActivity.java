/*
 * Resets a forgotten password using an account number or email plus a code sent to it, then logs
 * in with the new password and closes the screen with a result. Tapping the code button sends the
 * typed identifier to sendResetCode and, on success, locks the button behind a 60-second
 * CountDownTimer. Submitting trims the four inputs, checks them in validate, encrypts the
 * identifier and both passwords with Crypto, and posts them with the code. On success codeCallback
 * clears the stored session and calls resetPassword, whose loginCallback saves the returned user
 * and ends through finishWithResult. The fields mobile and pwd, filled in submit, are read by
 * every later step.
 */
package com.jalrirex.activity;

import android.app.Activity;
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

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.security.Crypto;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 找回密码：通过看度号或邮箱
 */
public class NXFindPwdByMailActivity extends BaseActivity {
    private EditText mobileEt, yzmEt, pwdEt, repwdEt;
    private TextView submitTv, getCodeTv;
    private String mobile, yzm, pwd, repwd;
    private PopupWindowOneButton popupWindow = null;
    /**
     * Cleared in onDestroy so showPopup stops opening the popup once the activity is being
     * destroyed.
     */
    private boolean isActive = true;

    /**
     * Read by the countDownTimer field initializer; instance fields initialize in textual order,
     * so this declaration must stay above that field or the timer would be built with 0 ms.
     */
    private int countDownSeconds = 60;//倒计时总秒数

    /**
     * Reused for every password-change action log; only its label is set before each send.
     */
    private OnClickInfo clickInfo = new OnClickInfo();

    @Override
    public void onDestroy() {
        isActive = false;
        // Stops pending ticks so the timer no longer writes to getCodeTv after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pwd_email);
        init();
    }

    void init() {
        mContext = this;
        pageName = getResources().getString(R.string.NXUserModifyPwdActivity);// 统计使用
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initView() {
        mobileEt = (EditText) findViewById(R.id.reg_mobile_et);//看度号/邮箱
        yzmEt = (EditText) findViewById(R.id.reg_yzm_et);//邮箱验证码
        pwdEt = (EditText) findViewById(R.id.reg_pwd_et);
        repwdEt = (EditText) findViewById(R.id.reg_repwd_et);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        getCodeTv = (TextView) findViewById(R.id.getIdentifyingCode);
    }

    @Override
    public void initData() {
        // Replaces the back text with the cancel icon; setCompoundDrawables draws nothing unless
        // bounds are set, so the bounds are taken from the drawable's minimum size first.
        header.headLeftTv.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.login_btn_quxiao_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawables(drawable, null, null, null);
        //调整图标位置使左、右两边一样
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.headLeftTv.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.dp15), 0, 0, 0);
        header.headLeftTv.setLayoutParams(params);
        header.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when a manager
                // exists; exit() runs either way.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                exit();
            }
        });
        header.headTitleTv.setText("看度号或邮箱找回密码");
        // Created once here and reused by showPopup, which only refills its text.
        popupWindow = new PopupWindowOneButton((Activity) mContext, new NXFindPwdByMailActivity.PopupButtonListener());

        //事件
        submitTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                submit();
                break;

            case R.id.getIdentifyingCode:
                // The identifier is sent untrimmed here, while submit trims it; an empty field
                // only shows a toast and sends nothing.
                if (ObjTool.isNotNull(mobileEt.getText().toString())) {
                    showProgressDialog("数据提交中....");
                    //收发验证码
                    UserApi.getInstance().sendResetCode(mobileEt.getText().toString(), "1", new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissProgressDialog();
                            AppTool.tlMsg(mContext, "网络连接异常");
                        }

                        @Override
                        public void onResponse(SingleResult<String> response) {
                            dismissProgressDialog();
                            // A null response only logs, and the button stays enabled so the user
                            // can tap again.
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                                return;
                            }
                            if (response.getCode() == 0) {//发送成功
                                // Only the timer's onFinish re-enables the button, so it stays
                                // locked for the full countdown.
                                getCodeTv.setEnabled(false);//禁用按纽  可防止多次点击(60秒倒计时)
                                countDownTimer.start();
                                AppTool.tsMsg(mContext, response.getMessage());
                            } else {
                                // Shown for failure codes.
                                AppTool.tlMsg(mContext, response.getMessage());//提示消息msg
                            }
                        }
                    });
                } else {
                    AppTool.tlMsg(mContext, "请输入看度号/邮箱");
                }
                break;
        }
    }

    protected void showPopup(Spanned title, String msg, String btnName) {
        // Does nothing after onDestroy clears isActive; otherwise the popup is centered over the
        // header bar.
        if (isActive) {
            popupWindow.initData(title, msg, btnName);
            popupWindow.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 提交修改密码
     */
    private void submit() {
        mobile = mobileEt.getText().toString().trim();//mail
        yzm = yzmEt.getText().toString().trim();//验证码
        pwd = pwdEt.getText().toString().trim();//password
        repwd = repwdEt.getText().toString().trim();
        // validate returns null when every check passes, so any non-empty message stops the submit
        // before encryption or network work.
        String errMsg = validate();
        if (ObjTool.isNotNull(errMsg)) {
            AppTool.tsMsg(mContext, errMsg);
            return;
        } else {
            // The identifier and both passwords go to Crypto.encrypt as one array, while the
            // verification code yzm is passed to the request as typed.
            String[] fields = new String[]{mobile, pwd, repwd};//字段数组
            String passwordStr = Crypto.encrypt(fields);//加密密码
            showProgressDialog("数据提交中...");
            UserApi.getInstance().changePasswordWithCode(passwordStr, yzm, "1", codeCallback);
        }
    }

    /**
     * 表单验证
     */
    private String validate() {
        // Checks in order and reports only the first failure: identifier, then both passwords
        // present, then equality; e.g. pwd "abc1" with repwd "abc2" returns the mismatch message.
        // The verification code is not checked here.
        String errMsg = null;
        if (!ObjTool.isNotNull(mobile)) {
            errMsg = "请输入看度号/邮箱";
        } else if (!ObjTool.isNotNull(repwd) || !ObjTool.isNotNull(pwd)) {
            errMsg = "请输入密码";
        } else if (!pwd.equals(repwd)) {
            errMsg = "两次密码不一致，请重新输入";
        }
        return errMsg;
    }

    /**
     * 找回密码成功后自动登录
     */
    private void resetPassword() {
        // Logs in when either the identifier or the new password is non-empty; otherwise the
        // screen finishes with RESULT_CANCELED.
        if (ObjTool.isNotNull(mobile) || ObjTool.isNotNull(pwd)) {
            showProgressDialog("找回密码成功,登录中.....");
            // The three null arguments are passed unchanged; the outcome arrives in loginCallback.
            LoginApi.getInstance().login(mobile, pwd, null, null, null, loginCallback);
        } else {
            finishWithResult(false);
        }
    }


    /**
     * 返回结果，带回账号和密码
     */
    private void finishWithResult(boolean isSucceed) {
        Intent intent = new Intent();
        // Both extras are added when either value is non-empty, and they travel with both
        // RESULT_OK and RESULT_CANCELED.
        if (ObjTool.isNotNull(mobile) || ObjTool.isNotNull(pwd)) {
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", pwd);
        }
        if (isSucceed) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /** 倒计时定时器 */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000){
        public void onTick(long millisUntilFinished){
            // Integer division floors the remaining time, e.g. 59400 ms left shows 59.
            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重新获取");//每隔1秒显示一次
        }
        public void onFinish() {
            getCodeTv.setEnabled(true);//恢复按钮
            getCodeTv.setText("获取验证码");
        }
    };

    //修改密码
    JsonObjectCallback<SingleResult<String>> codeCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            //修改成功后清除本地用户信息，然后自动登录
            if (response.getCode() == 0) {//密码修改成功
                UserSession.clearUser();
                resetPassword();
                clickInfo.setLabel("改密码");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
            }
            // Runs for every non-null response, so the server message is shown on both success and
            // failure.
            AppTool.tlMsg(mContext, response.getMessage());//提示消息msg
        }
    };

    JsonObjectCallback<SingleResult<UserInfo>> loginCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
        @Override
        public void onError(Call call, Exception e) {
            // A network failure counts as a failed login: logged with result "0" and finished as
            // cancelled.
            dismissProgressDialog();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setResult("0");
            MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
            finishWithResult(false);
        }

        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                com.jalrirex.protollib.util.LogUtils.e("--------->response==null");
                finishWithResult(false);
                return;
            }
            //登录成功后保存返回的用户信息
            if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                UserInfo user = response.getData();
                // The typed password is stored on the user encrypted with CryptoUtil, not with the
                // Crypto output that was sent to the server.
                if (pwd != null) {
                    user.setPwd(CryptoUtil.encrypt(pwd));
                }
                UserSession.saveUser(user);//保存用户缓存信息
                // The identifier is saved as the username only when non-empty.
                if (ObjTool.isNotNull(mobile)) {
                    UserPrefs.saveUsername(mobile);
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("1");
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                AppTool.tsMsg(mContext, response.getMessage());
                finishWithResult(true);
            } else {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("0");
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                AppTool.tsMsg(mContext, response.getMessage());
                finishWithResult(false);
            }
        }
    };

    //弹出取消、设置Button回调
    class PopupButtonListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object info) {
            JumpRouter.saveLocation(mContext, x, y);
            JumpRouter.saveLocation(mContext, x, y);
        }

        @Override
        public void rightButListener(float x, float y) {
            JumpRouter.saveLocation(mContext, x, y);
        }

        @Override
        public void forkListener(float x, float y) {
            JumpRouter.saveLocation(mContext, x, y);
        }

    }
}
