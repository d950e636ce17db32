/*
 * Runs a login screen where a user signs in either with account and password or through a
 * third-party platform via ShareSDK, and then completes a second login against a separate service
 * before the screen closes. Both first-stage paths end in a JsonObjectCallback that stores the
 * returned UserInfo in UserSession and calls afterLogin. afterLogin builds a KDUserModel from the
 * session user and posts it through getLoginData. Only a reply whose result code equals "1000"
 * stores the models on the application object, sets the activity result, optionally opens a
 * follow-up screen named by the switchType extra, and finishes. The fields mAccountStr and mPwdStr
 * are written before a request and read by the callbacks after it returns. A popup offers password
 * recovery by phone or by mail, and onActivityResult handles what those screens return.
 */
package com.dralezo.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.dralezo.activity.car.MyCarActivity;
import com.dralezo.activity.filling.NotifyFillingActivity;
import com.dralezo.activity.home.MyHomeActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.NXFindPwdActivity;
import com.jalrirex.activity.NXFindPwdByMailActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.RegActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.sharesdk.login.LoginCallback;
import com.jalrirex.sharesdk.login.ShareLoginHelper;
import com.jalrirex.sharesdk.login.ShareSdkUserInfo;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.mob.MobSDK;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;
import com.evnoto.util.PhoneUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the buttons inside the recovery popup, so
 * one onClick switch dispatches all of them by view id.
 */
public class LoginForCarLifeActivity extends BaseActivity {

    private ClearEditText mAccountEdit, mPwdEdit;
    private String mAccountStr, mPwdStr;
    private TextView mLoginBtn, mForgetPwd, mRegQuick;
    private ImageView mBackBtn;
    private RelativeLayout mMiddleLayout;
    private LinearLayout mThirdPartLoginLayout;
    private PopupWindow mPopupWindow;
    private Button mLoginByWeChat, mLoginByQQ, mLoginByWeibo;
    private String mUrl;
    /**
     * Launch mode taken from the "type" extra, defaulting to 0; a value of 2 makes initData
     * prefill the password, and the value is forwarded unchanged to RegActivity.
     */
    private int type;

    /**
     * Request codes for the two recovery screens; onActivityResult branches on them to refill the
     * fields and possibly complete the login.
     */
    private final int FIND_PWD_WITH_MOBILE = 1000;// 去手机找回密码
    private final int FIND_PWD_WITH_MAIL = 1001;// 去邮箱找回密码

    /**
     * Replaced in initData by the "switchType" extra, which is null when absent; afterLogin calls
     * toAct only when ObjTool.isNotNull accepts the value.
     */
    private String switchType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        try{
            // Wrapped in try so a failed SDK setup only prints a stack trace and the screen still
            // opens; it runs before any third-party button can be clicked.
            MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Keeps the soft keyboard hidden when the screen first appears, even though the account
        // field may be focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        type = getIntent().getIntExtra("type", 0);
        // getExtras returns null when the activity was started with no extras at all, so the guard
        // leaves mUrl null in that case.
        if (getIntent().getExtras() != null) {
            mUrl = getIntent().getExtras().getString("url");
        }
        LogUtils.e("type==" + type);
        init();
    }

    /**
     * Sets mContext and pageName before the views are wired, because every click handler and
     * callback uses them for toasts and for the page label in MATool action logs.
     */
    void init() {
        mContext = this;
        pageName = getResources().getString(R.string.LoginActivity);

        initView();
        initData();
    }

    @Override
    public void initView() {
        mAccountEdit = findViewById(R.id.login_account_et);
        mPwdEdit = findViewById(R.id.login_pwd_et);
        mLoginBtn = findViewById(R.id.login_submit_tv);
        mForgetPwd = findViewById(R.id.forget_pwd_tv);
        mRegQuick = findViewById(R.id.registration);
        mBackBtn = findViewById(R.id.back_btn);
        mLoginByWeChat = findViewById(R.id.other_weixin);
        mLoginByQQ = findViewById(R.id.other_qq);
        mLoginByWeibo = findViewById(R.id.other_sina);

    }

    @Override
    public void initData() {
        switchType = getIntent().getStringExtra("switchType");
        mLoginBtn.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mRegQuick.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLoginByWeChat.setOnClickListener(this);
        mLoginByQQ.setOnClickListener(this);
        mLoginByWeibo.setOnClickListener(this);
        // With type 2 the password comes from the "pwd" extra; a missing extra becomes an empty
        // field instead of passing null to setText.
        if (type == 2) {
            String pwd = getIntent().getStringExtra("pwd");
            mPwdEdit.setText(pwd == null ? "" : pwd);
        }
        // Prefills the account with the username that a successful password login saved through
        // UserPrefs.saveUsername.
        String username = UserPrefs.readUsername();
        if (ObjTool.isNotNull(username)) {
            mAccountEdit.setText(username);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:// 返回
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides the keyboard before exit so it does not stay open over the next
                    // screen; the back key does the same in onKeyDown.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                exit();
                break;
            case R.id.img_close:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.login_submit_tv:// 登录
                submitDefault();
                break;
            case R.id.registration:// 注册
                Intent intent = new Intent(mContext, RegActivity.class);
                intent.putExtra("type", type);
                // Request code 1011 matches the registration branch of onActivityResult, which
                // finishes this screen with RESULT_OK when registration returns RESULT_OK.
                startActivityForResult(intent, 1011);
                onClickInfo.setLabel("注册");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.forget_pwd_tv:// 忘记密码
                showFindPwdDialog();
                break;
            case R.id.other_qq:// qq登录
                // The second argument is the source string that shareSdkLogin passes to
                // loginWithThirdParty along with the platform's user id and token.
                shareSdkLogin(QQ.NAME, "qq");
                onClickInfo.setLabel("登录_qq登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.other_weixin:// 微信登录
                shareSdkLogin(Wechat.NAME, "weixin");
                onClickInfo.setLabel("登录_微信登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.other_sina:// 新浪微博
                shareSdkLogin(SinaWeibo.NAME, "weibo");
                onClickInfo.setLabel("登录_新浪登录");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.img_phone:// 手机找回
                Intent intentPhone = new Intent(mContext, NXFindPwdActivity.class);
                intentPhone.putExtra("type", 0);
                // The recovery screen is started before the popup is dismissed; its result returns
                // under FIND_PWD_WITH_MOBILE.
                startActivityForResult(intentPhone, FIND_PWD_WITH_MOBILE);
                onClickInfo.setLabel("忘记密码手机找回");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.img_mail:// 邮箱找回
                Intent intentMail = new Intent(mContext, NXFindPwdByMailActivity.class);
                intentMail.putExtra("type", 1);
                startActivityForResult(intentMail, FIND_PWD_WITH_MAIL);
                onClickInfo.setLabel("忘记密码邮箱找回");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 密码登录
     */
    private void submitDefault() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // The trimmed values are kept in fields, not locals, because loginCallback reads them
        // after the request to save the encoded password and the username.
        mAccountStr = mAccountEdit.getText().toString().trim();
        mPwdStr = mPwdEdit.getText().toString().trim();
        if (!ObjTool.isNotNull(mAccountStr) || !ObjTool.isNotNull(mPwdStr)) {
            AppTool.tsMsg(mContext, "用户名或密码不能为空");
        } else {
            showProgressDialog("登录中...");
            // The progress dialog shown here is dismissed by loginCallback on failure, or later by
            // afterLogin's callback on success.
            LoginApi.getInstance().login(mAccountStr, mPwdStr, null, null, null, loginCallback);
        }
    }

    /**
     * 登录
     */
    JsonObjectCallback<SingleResult<UserInfo>> loginCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
        @Override
        public void onError(Call call, Exception exception) {
            // A network failure is logged as an action with result "0" before the failure toast.
            dismissProgressDialog();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setResult("0");
            MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
            AppTool.tsMsg(mContext, "登录失败");
        }

        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
                dismissProgressDialog();
                AppTool.tsMsg(mContext, "登录失败");
            } else if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                UserInfo userInfo = response.getData();
                if (mPwdStr != null) {
                    // Only the CryptoUtil-encoded form of the password is stored on the user
                    // object before it goes into the session.
                    userInfo.setPwd(CryptoUtil.encode(mPwdStr));
                }
                // The session user must be saved before afterLogin, which reads avatar, id and
                // name back from UserSession.getCurrentUser rather than from its argument.
                UserSession.saveUser(userInfo);

                if (ObjTool.isNotNull(mAccountStr)) {
                    UserPrefs.saveUsername(mAccountStr);
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("1");
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                CustomApplication.initJPush();
                afterLogin(userInfo);
            } else {
                dismissProgressDialog();
                AppTool.tsMsg(mContext, "登录失败");
            }
        }
    };

    /**
     * 返回退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key, so the default back handling never runs and exit
        // decides how the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Builds the second-login body from the device id, current time, location and the KDUserModel
     * fields, signs it and posts it; the reply is parsed as LoginModel and delivered to the given
     * callback.
     */
    public void getLoginData(final KDUserModel kdUserModel, ResultCallback netDataBackListener) {
        String latitude = CustomApplication.getInstance().getLatitude();
        String longitude = CustomApplication.getInstance().getLongitude();
        // The request is sent only when both latitude and longitude are non-empty; otherwise
        // nothing is sent and the callback's onConnectError is invoked.
        if (!latitude.equals("") && !longitude.equals("")) {
            try {
                long currenttime = System.currentTimeMillis();
                String devicecode = PhoneUtil.getDeviceId(getApplication());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("currentTime", currenttime);
                jsonObject.put("devicecode", devicecode);
                jsonObject.put("headpath", kdUserModel.getHeadurl());
                jsonObject.put("kanduId", kdUserModel.getUserid());
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("nickname", kdUserModel.getUsername());
                // The typecode and the endpoint path are fixed values sent with every request.
                jsonObject.put("typecode", "1001");
                // tokencode is derived from the device id and the same timestamp string sent as
                // currentTime, so both must come from the one currenttime value.
                jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
                // secretcode is computed over the object as it stands after the nine fields above
                // and then added, so it is not part of its own input; a field added after this
                // line would be left out of the signature.
                String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
                jsonObject.put("secretcode", secretcode);
                // Request code 0 is what the callback later receives as requestCodes; the
                // TypeToken lets the generic LoginModel type survive erasure for parsing.
                VolleyRequest<LoginModel> model = new VolleyRequest<>(netDataBackListener, 0, this);
                Type types = new TypeToken<LoginModel>() {
                }.getType();
                model.askPostRequest("/client/user/login/default.json", null, types, jsonObject, "");
            } catch (Exception e) {
                // An exception while building the body is only printed; in that case no request is
                // sent and no callback method is invoked.
                e.printStackTrace();
            }
        } else {
            netDataBackListener.onConnectError();
        }
    }

    /**
     * The userInfo argument only fills the "user_info" result extra; the KDUserModel is built from
     * the session user, so callers save the session first.
     */
    void afterLogin(final UserInfo userInfo) {
        final KDUserModel kdUserModel = new KDUserModel();
        kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
        kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
        kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
        getLoginData(kdUserModel, new ResultCallback() {
            @Override
            public void successData(Object o, int requestCodes) {
                dismissProgressDialog();
                LoginModel loginModel = (LoginModel) o;
                // Any result code other than "1000" shows the failure toast and keeps the screen
                // open, leaving the session user already saved.
                if (loginModel.getResultcode().equals("1000")) {
                    AppTool.tsMsg(mContext, "登录成功");
                    try {
                        // Failures while storing the models on the application are caught, so the
                        // result is still set and the screen still finishes.
                        CustomApplication loginapp = (CustomApplication) getApplication(); // 获得application对象
                        loginapp.setLoginModel(loginModel);
                        loginapp.setKdUser(kdUserModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    mIntent.putExtras(bundle);
                    // The caller receives result code 10000 with the UserInfo as a Serializable
                    // under "user_info".
                    setResult(10000, mIntent);
                    if (ObjTool.isNotNull(switchType)) {
                        // toAct runs before finish so the follow-up screen is launched from this
                        // activity while it is still alive.
                        toAct(switchType);
                    }
                    finish();
                } else {
                    AppTool.tsMsg(mContext, "登录失败");
                }
            }

            @Override
            public void errorData(VolleyError error, int requestCodes) {
                dismissProgressDialog();
                AppTool.tsMsg(mContext, "登录失败");
            }

            @Override
            public void onConnectError() {
                dismissProgressDialog();
                AppTool.tsMsg(mContext, "登录失败");
            }
        });
    }

    /**
     * Maps three switchType keys to screens; any other key starts nothing, and the login screen
     * still finishes in afterLogin.
     */
    public void toAct(String switchType) {
        Bundle bundles;
        switch (switchType) {
            case "carlife_myLoveCar": // 我的爱车
                TranTool.toAct(this, MyCarActivity.class);
                break;
            case "carlife_myAddress": // 我的地址
                TranTool.toAct(this, MyHomeActivity.class);
                break;
            case "carlife_stationPriceChange": // 油价变动消息
                bundles = new Bundle();
                // The price-change screen receives the session user id under "kanduId", read after
                // the session was saved.
                bundles.putString("kanduId", UserSession.getUserId());
                TranTool.toAct(this, NotifyFillingActivity.class, bundles);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestcode" + requestCode + ",resultcode==" + resultCode);
        // Read before the branches because both recovery paths pass the current session user to
        // afterLogin.
        UserInfo userInfo = UserSession.getCurrentUser();
        // Registration only ends this screen when it returned RESULT_OK under request code 1011;
        // the result is forwarded as RESULT_OK with an empty intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {// 从注册页返回
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == FIND_PWD_WITH_MOBILE) {// 从手机找回密码
            // When the returned intent carries "mobile", the fields are refilled with it and "pwd"
            // whatever the result code.
            if (ObjTool.isNotNull(data) && data.hasExtra("mobile")) {
                mAccountEdit.setText(data.getStringExtra("mobile"));
                mPwdEdit.setText(data.getStringExtra("pwd"));
            }
            // On RESULT_OK the second login starts directly without a first-stage login here,
            // relying on whatever user UserSession currently holds.
            if (resultCode == RESULT_OK) {
                afterLogin(userInfo);
            }

        } else if (requestCode == FIND_PWD_WITH_MAIL) {// 从邮箱找回密码
            // Same handling as the phone branch: refill from "mobile" and "pwd", then on RESULT_OK
            // run afterLogin with the session user.
            if (ObjTool.isNotNull(data) && data.hasExtra("mobile")) {
                mAccountEdit.setText(data.getStringExtra("mobile"));
                mPwdEdit.setText(data.getStringExtra("pwd"));
            }
            if (resultCode == RESULT_OK) {
                afterLogin(userInfo);
            }
        }
    }


    /**
     * 忘记密码
     */
    private void showFindPwdDialog() {

        // The popup and its listeners are created once and reused, so later calls only show it
        // again and dim the window.
        if (mPopupWindow == null) {
            View keyboardView = LayoutInflater.from(this).inflate(R.layout.findpwd_choose_dialog, null);
            mPopupWindow = new PopupWindow(keyboardView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            // A background drawable together with focusable true lets the popup receive key
            // events, which the key listener below needs to catch back.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            keyboardView.setFocusable(true);
            keyboardView.setFocusableInTouchMode(true);
            keyboardView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                    // Returning false leaves the back event unconsumed after the popup is
                    // dismissed.
                    return false;
                }
            });

            keyboardView.findViewById(R.id.img_phone).setOnClickListener(this);
            keyboardView.findViewById(R.id.img_mail).setOnClickListener(this);
            keyboardView.findViewById(R.id.img_close).setOnClickListener(this);

            // Restores full window alpha on every dismissal path, whether the close button, the
            // back key or one of the recovery choices.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // Shown centered over the login layout, then the window is dimmed to 0.3 until the dismiss
        // listener resets it to 1.
        mPopupWindow.showAtLocation((View) findViewById(R.id.layout_login), Gravity.CENTER, 0, 0);
        //设置Pop显示时的背景颜色
        backgroundAlpha(0.3f);
    }

    /**
     * Changes the alpha of the whole activity window, not only a view; 0.3 dims the screen behind
     * the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Creates a new ShareLoginHelper for each click, so one tap starts one platform authorization
     * whose callback sends the platform credentials to the server.
     */
    public void shareSdkLogin(String platformName, final String from) {
        ShareLoginHelper shareLoginHelper = new ShareLoginHelper();
        shareLoginHelper.setPlatform(platformName);
        shareLoginHelper.setLoginCallback(new LoginCallback() {
            @Override
            public boolean onLogin(Platform plat, HashMap<String, Object> res) {
                PlatformDb platDB = plat.getDb();
                // Clearing the password and account here means mThirdLoginCallBack sees null for
                // both when the reply arrives.
                mPwdStr = null;
                mAccountStr = null;
                showProgressDialog("登录中...");
                // Sends the platform user id, the source string, the platform token and the raw
                // profile map; the reply arrives in mThirdLoginCallBack.
                UserApi.getInstance().loginWithThirdParty(platDB.getUserId(), from, platDB.getToken(), res, mThirdLoginCallBack);
                return true;
            }

            @Override
            public boolean onRegister(ShareSdkUserInfo info) {
                // Returns true and does nothing else, so registration through the helper starts no
                // work in this screen.
                return true;
            }
        });
        shareLoginHelper.login(LoginForCarLifeActivity.this);
    }

    JsonObjectCallback<SingleResult<UserInfo>> mThirdLoginCallBack = new JsonObjectCallback<SingleResult<UserInfo>>() {
        @Override
        public void onError(Call call, Exception exception) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            // The progress dialog is dismissed before the reply is checked, unlike loginCallback,
            // so no dialog is visible while afterLogin runs.
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData())) {
                    UserInfo userInfo = response.getData();
                    // On this path mPwdStr and mAccountStr were cleared in shareSdkLogin before
                    // the request, so neither is stored.
                    if (mPwdStr != null) {
                        userInfo.setPwd(CryptoUtil.encode(mPwdStr));
                    }
                    UserSession.saveUser(userInfo);

                    if (ObjTool.isNotNull(mAccountStr)) {
                        UserPrefs.saveUsername(mAccountStr);
                    }
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setResult("1");
                    MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                    // Shows the server's message text instead of a fixed toast, then starts JPush
                    // and the second login the same way as the password path.
                    AppTool.tsMsg(mContext, response.getMessage());
                    CustomApplication.initJPush();
                    afterLogin(userInfo);
                }
            } else {
                // A non-zero code shows the failure toast; a null response is only logged, with no
                // toast.
                AppTool.tsMsg(mContext, "登录失败");
            }
        }
    };


}
