/*
 * Lets a signed-in user bind, or with the unbind extra unbind, the phone number passed in the
 * intent, after entering a verification code and setting a password. Tapping the get-code button
 * asks for a code for that number; a code-0 reply starts a 60-second countdown that keeps the
 * button disabled until onFinish re-enables it. Submitting checks the code and that both password
 * fields match, then sends them with the session token; a code-0 reply sets RESULT_OK and closes
 * the screen. Both request callbacks dismiss the progress dialog first and show the server's
 * message for any non-null reply.
 */
package com.jalrirex.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class PlatformBind extends BaseActivity {
    private TextView backButton;
    private TextView submitButton;
    private ClearEditText codeEdit;
    private ClearEditText pwdEdit;
    private ClearEditText pwdAgainEdit;
    private TextView getCodeButton;
    private String phone;
    /** 是否是取消绑定手机号码 */
    private boolean unbind = false;
    /**
     * Read once when the timer field is initialised, giving 60 × 1000 = 60000 ms in ticks of 1000
     * ms; changing it later does not change the timer.
     */
    private int countDownSeconds = 60;
    private CountDownTimer countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds shown are truncated: with 59500 ms left the button reads 重新发送59.
            getCodeButton.setText("重新发送" + millisUntilFinished / 1000);
            getCodeButton.setTextColor(Color.parseColor("#AEAEAE"));
        }
        @Override
        public void onFinish() {
            getCodeButton.setText("重新发送");
            getCodeButton.setTextColor(Color.parseColor("#ff0000"));
            // Only this re-enables the button, so no second code can be requested until the full
            // countdown ends.
            getCodeButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_platform_bind_phone);
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        backButton = (TextView)findViewById(R.id.btn_txt_back);
        submitButton = (TextView)findViewById(R.id.btn_submit);
        codeEdit = (ClearEditText)findViewById(R.id.edit_code);
        getCodeButton = (TextView)findViewById(R.id.btn_get_code);
        pwdEdit = (ClearEditText)findViewById(R.id.new_pwd);
        pwdAgainEdit = (ClearEditText)findViewById(R.id.new_pwd_again);
    }

    @Override
    public void initData() {
        // Without extras phone stays null and unbind false, so a get-code tap reports an empty
        // phone number.
        if(getIntent().getExtras() != null){
            phone = getIntent().getExtras().getString("phone");
            unbind = getIntent().getExtras().getBoolean("unbind",false);
        }
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        mFooter.mRefreshBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {countDownTimer.cancel();}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Checks run code, then password, then match; the first failure shows a toast and
                // sends nothing. Inputs are trimmed, so whitespace-only entries count as empty.
                String code = codeEdit.getText().toString().trim();
                if(!ObjTool.isNotNull(code)){
                    AppTool.tsMsg(mContext,"请输入验证码");
                    return;
                }
                String pwd = pwdEdit.getText().toString().trim();
                String pwdAgain = pwdAgainEdit.getText().toString().trim();
                if(!ObjTool.isNotNull(pwd)){
                    AppTool.tsMsg(mContext,"请输入密码");
                    break;
                }
                if(!pwd.equals(pwdAgain)){
                    AppTool.tsMsg(mContext,"两次密码不一致");
                    break;
                }
                showProgressDialog("请稍候...");
                // The unbind flag read from the intent is passed along unchanged with the phone,
                // password and code.
                UserApi.getInstance().bindMobile(UserSession.getAuthToken(),phone,pwd,code,unbind,bindCallback);
                break;
            case R.id.btn_get_code:
                if(ObjTool.isNotNull(phone)) {
                    showProgressDialog("请稍候...");
                    UserApi.getInstance().sendMobileCode(phone,true,"check",sendCodeCallback);
                }else{
                    AppTool.tsMsg(mContext,"手机号为空");
                }
                break;
            case R.id.btn_txt_back:
            // Both back ids close the screen.
            case R.id.btn_back:
                exit();
                break;
        }
    }

    /** 绑定请求回调 */
    JsonObjectCallback<SingleResult<String>> bindCallback = new JsonObjectCallback<SingleResult<String>>() {

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext,"网络连接异常");
        }
        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if(response == null){
                LogUtils.e("--------->response==null");
                return;
            }
            // Code 0 means success; the server message is shown on every non-null reply, including
            // right after exit.
            if(response.getCode()==0){
                setResult(RESULT_OK);
                exit();
            }
            AppTool.tlMsg(mContext,response.getMessage());
        }
    };

    /** 获取验证码回调 */
    JsonObjectCallback<SingleResult<Object>> sendCodeCallback = new JsonObjectCallback<SingleResult<Object>>() {
        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext,"网络连接异常");
        }
        @Override
        public void onResponse(SingleResult<Object> response) {
            dismissProgressDialog();
            if(response == null){
                LogUtils.e("--------->response==null");
                return;
            }
            if(response.getCode()==0){
                dismissProgressDialog();
                countDownTimer.start();
                // Disabling the button after the timer starts blocks repeat requests until
                // onFinish.
                getCodeButton.setEnabled(false);
            }
            AppTool.tlMsg(mContext,response.getMessage());
        }
    };
}
