/*
 * Runs the account-and-password sign-in screen and the third-party platform sign-in, then sends
 * the user on once a login succeeds. onCreate reads the launch extras, initView binds the widgets,
 * and initData points every clickable view at onClick, which dispatches by view id. Password login
 * runs from submitLogin through LoginApi to loginCallback. Platform login runs from
 * loginWithPlatform through ShareLoginHelper and UserApi to thirdLoginCallback. Both callbacks
 * save the returned user, log the result and call handleLoginSuccess, and the username and
 * password fields carry the submitted values from the request to those callbacks. Results from the
 * registration and password-recovery screens come back through onActivityResult.
 */
package com.jalrirex.activity.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dralezo.model.KDUserModel;
import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.NXFindPwdActivity;
import com.jalrirex.activity.NXFindPwdByMailActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.LoginBackInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.sharesdk.login.LoginCallback;
import com.jalrirex.sharesdk.login.ShareLoginHelper;
import com.jalrirex.sharesdk.login.ShareSdkUserInfo;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.EditText.ClearEditText;
import com.mob.MobSDK;
import com.evnoto.util.AppTool;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.HashMap;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    private EditText captchaEt;
    private LinearLayout captchaLayout;
    private ClearEditText accountEt, pwdEt;
    private ImageView captchaImage;
    private TextView loginSubmitTv, forgetPwdTv, registrationTv;
    private ImageView backButton;
    private Button weixinButton, qqButton, sinaButton;
    /**
     * Last submitted account, set by refreshCaptcha and submitLogin and nulled by
     * loginWithPlatform; the login callbacks read it when the response arrives to decide whether
     * to store it.
     */
    private String username;
    /**
     * Last submitted password, kept in step with username; the callbacks store it encrypted only
     * when it is not null, so platform logins store none.
     */
    private String password;
    /**
     * Value from Crypto.encrypt over the account and password, sent with the captcha request; it
     * stays empty until refreshCaptcha runs with both fields filled.
     */
    private String captchaSign = "";
    /**
     * Read from the "type" launch extra, defaulting to 0; value 2 makes initData prefill the
     * password from the "pwd" extra, and the value is passed on to RegActivity.
     */
    private int loginType;
    /**
     * Request code for the phone recovery screen; onActivityResult matches it. Registration uses
     * the literal 1011 instead.
     */
    private final int findPwdRequestCode = 1000;
    private final int findPwdMailRequestCode = 1001;
    /**
     * Built lazily by showFindPwdPopup and then reused; each dismiss site checks for null because
     * the popup may never have been built.
     */
    private PopupWindow findPwdPopup;
    /**
     * Optional route target from the "jump" extra; in handleLoginSuccess it takes priority over
     * switchType.
     */
    private JumpModel jumpModel;
    /**
     * Replaced by the bundle's "switchType" value when extras exist; a bundle without that key
     * leaves it null, which ObjTool.isNotNull in handleLoginSuccess treats as no target.
     */
    private String switchType = "";
    private String[] switchValues = new String[]{};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // SDK setup failure is caught and printed, so the screen still opens without the platform
        // SDK.
        try {
            MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Starts with the soft keyboard hidden, so it does not pop up over the form on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loginType = getIntent().getIntExtra("type", 0);
        // getExtras can return null when the screen is launched without extras; getIntExtra above
        // needs no guard because it falls back to 0.
        if (getIntent().getExtras() != null) {
            jumpModel = (JumpModel) getIntent().getExtras().getSerializable("jump");
            switchType = getIntent().getExtras().getString("switchType");
            switchValues = getIntent().getExtras().getStringArray("switchValueArray");
        }

        LogUtils.e("type==" + loginType);
        initPage();
    }


    /**
     * Sets mContext and pageName before the views are bound, because onClick analytics, toasts and
     * the callbacks all use them.
     */
    void initPage() {
        mContext = this;
        pageName = getResources().getString(R.string.LoginActivity);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        accountEt = findViewById(R.id.login_account_et);
        pwdEt = findViewById(R.id.login_pwd_et);
        loginSubmitTv = findViewById(R.id.login_submit_tv);
        forgetPwdTv = findViewById(R.id.forget_pwd_tv);
        registrationTv = findViewById(R.id.registration);
        captchaEt = findViewById(R.id.login_yzm_et);
        captchaLayout = findViewById(R.id.linearLayout_yzm);
        captchaImage = findViewById(R.id.verification);
        backButton = findViewById(R.id.back_btn);
        weixinButton = findViewById(R.id.other_weixin);
        qqButton = findViewById(R.id.other_qq);
        sinaButton = findViewById(R.id.other_sina);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        loginSubmitTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registrationTv.setOnClickListener(this);
        backButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        // Type 2 launches carry a password to prefill, and a missing extra becomes an empty field
        // rather than null text.
        if (loginType == 2) {
            String pwd = getIntent().getStringExtra("pwd");
            pwdEt.setText(pwd == null ? "" : pwd);
        }
        // This local shadows the username field, so the field stays unset until a submit or
        // captcha refresh.
        String username = UserPrefs.readUsername();
        if (ObjTool.isNotNull(username)) {
            accountEt.setText(username);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles both the main form and the recovery popup: img_close, img_phone and img_mail
        // exist only in the popup's layout, and showFindPwdPopup attaches this listener to them.
        switch (v.getId()) {
            case R.id.back_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                exit();
                break;
            case R.id.img_close:
                if (findPwdPopup != null) {
                    findPwdPopup.dismiss();
                }
                break;
            case R.id.verification:
                refreshCaptcha();
                break;
            case R.id.login_submit_tv:
                // Clears the app-wide login model and KD user before a new attempt;
                // handleLoginSuccess sets the KD user again only after success.
                CustomApplication.getInstance().setLoginModel(null);
                CustomApplication.getInstance().setKdUser(null);
                submitLogin();
                break;
            case R.id.registration:
                Intent intent = new Intent(mContext, RegActivity.class);
                intent.putExtra("type", loginType);
                // Request code 1011 is matched in onActivityResult, where a successful
                // registration also closes this screen.
                startActivityForResult(intent, 1011);
                onClickInfo.setLabel("注册");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            // The forgot-password link opens phone recovery directly. It then dismisses the popup
            // only if it is already showing.
            case R.id.forget_pwd_tv:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                Intent intent1 = new Intent(mContext, NXFindPwdActivity.class);
                intent1.putExtra("type", 0);
                startActivityForResult(intent1, findPwdRequestCode);
                onClickInfo.setLabel("忘记密码手机找回");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));

                if (findPwdPopup != null) {
                    findPwdPopup.dismiss();
                }
                break;
            case R.id.other_qq:
                // Each platform button passes the SDK platform name plus a short source tag that
                // loginWithPlatform forwards to the server as the login origin.
                loginWithPlatform(QQ.NAME, "qq");
                onClickInfo.setLabel("登录_qq登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.other_weixin:
                loginWithPlatform(Wechat.NAME, "weixin");
                onClickInfo.setLabel("登录_微信登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.other_sina:
                loginWithPlatform(SinaWeibo.NAME, "weibo");
                onClickInfo.setLabel("登录_新浪登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.img_phone:
                Intent intentPhone = new Intent(mContext, NXFindPwdActivity.class);
                intentPhone.putExtra("type", 0);
                startActivityForResult(intentPhone, findPwdRequestCode);
                onClickInfo.setLabel("忘记密码手机找回");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));

                if (findPwdPopup != null) {
                    findPwdPopup.dismiss();
                }
                break;
            case R.id.img_mail:
                Intent intentMail = new Intent(mContext, NXFindPwdByMailActivity.class);
                intentMail.putExtra("type", 1);
                startActivityForResult(intentMail, findPwdMailRequestCode);
                onClickInfo.setLabel("忘记密码邮箱找回");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));

                if (findPwdPopup != null) {
                    findPwdPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新验证码
     */
    protected void refreshCaptcha() {
        // Both fields must be filled because the captcha request is signed with the account and
        // password together.
        username = accountEt.getText().toString();
        password = pwdEt.getText().toString();
        if (!ObjTool.isNotNull(username) || !ObjTool.isNotNull(password)) {
            AppTool.tsMsg(mContext, "用户名或密码不能为空");
        } else {
            String[] arr = new String[]{username, password};
            captchaSign = com.jalrirex.crypto.Crypto.encrypt(arr);
            LoginApi.getInstance().getLoginBackInfo(new JsonObjectCallback<SingleResult<LoginBackInfo>>() {

                @Override
                public void onResponse(SingleResult<LoginBackInfo> response) {
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else if (response.getCode() == 0) {
                        // Code 0 carries the captcha image as Base64 text, which is decoded to
                        // bytes and then to a bitmap for the captcha view.
                        captchaImage.setImageBitmap(BitmapUtil
                                .getBitmapFromByte(StringTool.getFromBASE64("" + response.getData().getImageCode())));
                    } else {

                        // Any other code shows the server's own message; the string concatenation
                        // turns a null message into the text "null" instead of failing.
                        AppTool.tlMsg(mContext, "" + response.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    AppTool.tlMsg(mContext, "刷新验证码错误");
                }
            }, captchaSign);
        }
    }

    /**
     * 登录
     */
    private void submitLogin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        }
        // Values are trimmed and stored in the fields so that loginCallback can later save the
        // exact account and password it sent.
        String login_yzm = captchaEt.getText().toString().trim();
        username = accountEt.getText().toString().trim();
        password = pwdEt.getText().toString().trim();
        if (!ObjTool.isNotNull(username) || !ObjTool.isNotNull(password)) {
            AppTool.tsMsg(mContext, "用户名或密码不能为空");
        } else if (captchaLayout.getVisibility() == View.VISIBLE && (login_yzm.length() <= 0 || login_yzm.length() > 4)) {
            AppTool.tsMsg(mContext, "验证码不能为空");
        } else {
            showProgressDialog("登录中...");
            // The captcha text is always sent, as an empty string while its row is hidden, and the
            // response goes to loginCallback.
            LoginApi.getInstance().login(username, password, login_yzm, null, null, loginCallback);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consumes the back key and returns true, so the default back handling does not run after
        // exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
            }
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * 登录成功逻辑
     */
    void handleLoginSuccess() {
        // Routing follows a fixed order: the jump model first, otherwise the switch type,
        // otherwise no route, and then the screen closes with RESULT_OK.
        if (ObjTool.isNotNull(jumpModel)) {
            //路由跳转
            JumpRouter.jump(mContext, jumpModel, "", "", false, null);
        } else if (ObjTool.isNotNull(switchType)) {
            JumpRouter.jumpBySwitchType(mContext, switchType, switchValues, "", "", false, null);
        }
        // finish() only schedules the close, so the KD user setup below still runs in this call.
        setResult(RESULT_OK);
        finish();
        //KD用户设置
        KDUserModel kdUserModel = new KDUserModel();
        kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
        kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
        kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
        ((CustomApplication) getApplication()).setKdUser(kdUserModel);
        CustomApplication.getInstance().setLoginModel(null);

    }

    /**
     * 请求获取用户信息返回对象
     */
    JsonObjectCallback<SingleResult<UserInfo>> loginCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {

        // A network failure hides the progress dialog and logs result "0", but shows no message to
        // the user.
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setResult("0");
            MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
        }

        public void onResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                UserInfo u = response.getData();
                // The password is stored encrypted with CryptoUtil alongside the user before the
                // session is saved.
                if (password != null) u.setPwd(CryptoUtil.encrypt(password));
                UserSession.saveUser(u);
                // Saving the account here is what lets initData prefill it on the next visit.
                if (ObjTool.isNotNull(username))
                    UserPrefs.saveUsername(username);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("1");
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));

                // A message containing the marker is shown as a points notice with the marker
                // removed; any other message goes to a plain toast.
                if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                    showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
                // Push setup runs after the user is saved and before handleLoginSuccess closes the
                // screen.
                CustomApplication.initJPush();
                handleLoginSuccess();
            } else {
                if (20207 == response.getCode()) {//后台返回20207、需要显示验证码
                    // Makes the captcha row visible, which also turns on the captcha check in
                    // submitLogin for later attempts, and shows the image from the response.
                    captchaLayout.setVisibility(View.VISIBLE);
                    captchaImage.setImageBitmap(BitmapUtil
                            .getBitmapFromByte(StringTool.getFromBASE64(response.getData()
                                    .getImageCode())));
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("0");
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestcode" + requestCode + ",resultcode==" + resultCode);
        // A successful registration also closes this screen with RESULT_OK, passing an empty
        // intent.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == findPwdRequestCode) {
            // Both recovery screens may return "mobile" and "pwd" to prefill the form; the prefill
            // happens whatever the result code.
            if (ObjTool.isNotNull(data) && data.hasExtra("mobile")) {
                accountEt.setText(data.getStringExtra("mobile"));
                pwdEt.setText(data.getStringExtra("pwd"));
            }
            // RESULT_OK from recovery counts as a completed login and goes straight to
            // handleLoginSuccess without calling the login API here.
            if (resultCode == RESULT_OK) {
                handleLoginSuccess();
            }
        } else if (requestCode == findPwdMailRequestCode) {
            if (ObjTool.isNotNull(data) && data.hasExtra("mobile")) {
                accountEt.setText(data.getStringExtra("mobile"));
                pwdEt.setText(data.getStringExtra("pwd"));
            }
            if (resultCode == RESULT_OK) {
                handleLoginSuccess();
            }
        }
    }

    /**
     * 显示忘记密码弹窗
     */
    private void showFindPwdPopup() {
        // Built once and reused, so the listeners below are attached only on the first call.
        if (findPwdPopup == null) {
            View keyboardView = LayoutInflater.from(LoginActivity.this).inflate(
                    R.layout.findpwd_choose_dialog, null);
            findPwdPopup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            findPwdPopup.setOutsideTouchable(false);
            findPwdPopup.setFocusable(true);
            findPwdPopup.setBackgroundDrawable(new BitmapDrawable());
            keyboardView.setFocusable(true);
            keyboardView.setFocusableInTouchMode(true);
            // Back dismisses the popup, and returning false lets the key event continue to other
            // handlers.
            keyboardView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                    if (arg1 == KeyEvent.KEYCODE_BACK && findPwdPopup != null) {
                        findPwdPopup.dismiss();
                    }
                    return false;
                }
            });
            // The popup's three buttons share this activity's onClick, which handles them by id.
            keyboardView.findViewById(R.id.img_phone).setOnClickListener(LoginActivity.this);
            keyboardView.findViewById(R.id.img_mail).setOnClickListener(LoginActivity.this);
            keyboardView.findViewById(R.id.img_close).setOnClickListener(LoginActivity.this);
            // Restores full window opacity whenever the popup closes, undoing the dimming set when
            // it is shown.
            findPwdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
        findPwdPopup.showAtLocation((View) findViewById(R.id.layout_login), Gravity.CENTER, 0, 0);
        // Dims the window to 30% opacity while the popup is open.
        setBackgroundAlpha(0.3f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * 第三方平台登录
     *
     * @param platformName
     */
    public void loginWithPlatform(String platformName, final String from) {
        // Clearing both fields makes thirdLoginCallback skip storing a password and the saved
        // account, because a platform login has neither.
        username = null;
        password = null;
        ShareLoginHelper api = new ShareLoginHelper();
        api.setPlatform(platformName);
        api.setLoginCallback(new LoginCallback() {

            @Override
            public boolean onRegister(ShareSdkUserInfo user) {
                // Returning true accepts the platform user without an extra registration step
                // here.
                return true;
            }

            @Override
            public boolean onLogin(Platform platform, HashMap<String, Object> userInfo) {
                // ---登录到第三方的信息
                PlatformDb platDB = platform.getDb(); //获取数平台数据DB
                //内部登录
                showProgressDialog("登录中...");
                // Sends the platform's user id and token, the profile map and the source tag to
                // the server, and thirdLoginCallback handles the reply.
                UserApi.getInstance().loginWithThirdParty(platDB.getUserId(), from, platDB.getToken(), userInfo, thirdLoginCallback);
                return true;
            }
        });
        api.login(this);
    }

    /**
     * 第三方平台登录回调
     */
    JsonObjectCallback<SingleResult<UserInfo>> thirdLoginCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {

        // Any request failure shows a generic network error after the progress dialog is hidden.
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void onResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // Code 0 with null data only hides the progress dialog, with no message and no
                // navigation.
                if (ObjTool.isNotNull(response.getData())) {
                    UserInfo u = response.getData();
                    // password is null after loginWithPlatform, so this guard normally skips
                    // storing a password on this path.
                    if (password != null) u.setPwd(CryptoUtil.encrypt(password));
                    UserSession.saveUser(u);
                    if (ObjTool.isNotNull(username))
                        UserPrefs.saveUsername(username);
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setResult("1");
                    MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));

                    if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                        showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                    } else {
                        AppTool.tsMsg(mContext, response.getMessage());
                    }
                    CustomApplication.initJPush();
                    handleLoginSuccess();
                }
            } else {
                // Any nonzero code shows a fixed failure text and ignores the server's message,
                // unlike loginCallback.
                AppTool.tsMsg(mContext, "登录失败");
            }
        }
    };


}
