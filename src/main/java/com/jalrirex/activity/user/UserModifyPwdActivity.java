/*
 * Changes the signed-in user's password and then logs them back in with the new one. The submit
 * button reads the three fields, and checkInput returns the first problem or null. Only when there
 * is no problem do the encoded old, new and confirmed passwords go to UserApi with the session's
 * auth token. On success modifyCallback clears the stored session, and reLogin logs in again with
 * the username in UserPrefs and the new password; loginCallback then saves the returned user and
 * finishes the activity. newPwd stays in a field because the callbacks read it after the requests
 * return.
 */
package com.jalrirex.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.api.LoginApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.crypto.Crypto;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 修改密码页面
 *
 */
public class UserModifyPwdActivity extends BaseActivity{
	private ClearEditText oldPwdEt;
	private ClearEditText newPwdEt;
	private ClearEditText newRepwdEt;
	private TextView submitTv;

	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	private OnClickInfo clickInfo = new OnClickInfo();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_modifypwd);
		initPage();
	}
	
	void initPage(){
		mContext = this;
		pageName = getResources().getString(R.string.NXUserModifyPwdActivity);
		initHeader();
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		Drawable drawable= ContextCompat.getDrawable(mContext,R.drawable.back);
		// The drawable is given its minimum size as bounds before being attached, and the left
		// header view is hidden on the next line.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		oldPwdEt = (ClearEditText)findViewById(R.id.old_pwd_et);
		newPwdEt = (ClearEditText)findViewById(R.id.new_pwd_et);
		newRepwdEt = (ClearEditText)findViewById(R.id.new_repwd_et);
		submitTv = (TextView)findViewById(R.id.submit_tv);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("修改密码");
		submitTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.submit_tv:
			submitModify();
			break;
		}
	}
	
	private void submitModify(){
		oldPwd = oldPwdEt.getText().toString();
		newPwd = newPwdEt.getText().toString();
		confirmPwd = newRepwdEt.getText().toString();
		
		// A null result from checkInput means every check passed; otherwise the message is shown
		// and no request is sent.
		String errMsg = checkInput();
		if(ObjTool.isNotNull(errMsg)){
			AppTool.tsMsg(mContext, errMsg);
		}else{
			// Old, new and confirmation passwords are encoded in that order into one string.
			String [] arr2 = {oldPwd,newPwd,confirmPwd};
	    	String password_str = Crypto.encodeParams(arr2);
			showProgressDialog("数据提交中...");
			UserApi.getInstance().setPassword(UserSession.getAuthToken(),"app",password_str,modifyCallback);
		}
	}

	/**
	 * 检查输入内容
	 */
	private String checkInput(){
		// Checks stop at the first failure: a missing old password, then a missing new or confirm
		// password, then a mismatch; old "a", new "b", confirm "c" returns the mismatch message.
		String errMsg = null;
		if(!ObjTool.isNotNull(oldPwd)){
			errMsg = "请输入旧密码";
		}else if(!ObjTool.isNotNull(newPwd) ||!ObjTool.isNotNull(confirmPwd)){
			errMsg = "请输入新密码";
		}else if(!newPwd.equals(confirmPwd)){
			errMsg = "两次密码不一致，请重新输入";
		}
		
		return errMsg;
	}
	
	JsonObjectCallback<SingleResult<String>> modifyCallback = new JsonObjectCallback<SingleResult<String>>(){

		@Override
		public void onResponse(SingleResult<String> response) {
			// Code 0 logs the action, clears the stored account and starts reLogin; CODE_20004
			// opens showMutiLogDialog; other codes show the server message and keep the form open
			// for another try.
			dismissProgressDialog();
			if (response ==null){
				LogUtils.e("--------->response==null");
				return;
			}else if(response.getCode() == 0){
				AppTool.tsMsg(mContext,response.getMessage());
		
				clickInfo.setLabel("修改密码");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
				
				//清除本地账号信息
				UserSession.clearUser();
				
				//重新登录
				reLogin();
				
			}else if(response.getCode() == AppConstants.CODE_20004){
				showMutiLogDialog(null);
			
			}else{
				AppTool.tsMsg(mContext,response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}
    };

    private void reLogin(){
    	// Both the stored username and the new password must be present; otherwise the activity
    	// finishes with the user already cleared from the session.
    	if(ObjTool.isNotNull(UserPrefs.readUsername()) && ObjTool.isNotNull(newPwd)){
    		showProgressDialog("修改密码成功,重新登录中.....");
    		LoginApi.getInstance().login(UserPrefs.readUsername(), newPwd, null, null, null, loginCallback);
    	}else{
    		finish();
    	}
    }

	 //登录请求回调
   	JsonObjectCallback<SingleResult<UserInfo>>  loginCallback = new JsonObjectCallback<SingleResult<UserInfo>>(){

		@Override
		public void onResponse(SingleResult<UserInfo> response) {
			// A null response or a network error closes the page without saving a user, while a
			// login refused by the server shows its message and keeps the page open.
			dismissProgressDialog();
			if (response ==null){
				com.jalrirex.protollib.util.LogUtils.e("--------->response==null");
				finish();
				return;
			}
			if(response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
				UserInfo u = response.getData();
				if(newPwd != null){
					// The new password is encrypted with CryptoUtil and set on the returned user
					// before saveUser, so the saved session carries the new credential.
					u.setPwd(CryptoUtil.encrypt(newPwd));
				}
				UserSession.saveUser(u);
				
				LoginInfo loginInfo = new LoginInfo();
				// The login action log records "1" on success and "0" on a refused login or a
				// network error.
				loginInfo.setResult(String.valueOf("1"));
				MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
				AppTool.tsMsg(mContext,response.getMessage());
				
				finish();
			}else{
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setResult(String.valueOf("0"));
				MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
				AppTool.tsMsg(mContext,response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setResult("0");
			MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
			finish();
		}
    };
	
}
