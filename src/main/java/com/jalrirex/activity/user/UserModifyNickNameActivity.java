/*
 * Lets the signed-in user choose a new username, a change the confirm dialog says can be made only
 * once. The field starts with the current username, and a text watcher recolours a hint as the
 * user edits. The header's right button runs the submit path: it checks both fields, asks for
 * confirmation, then sends the encoded name and password to UserApi. On success the stored session
 * is cleared and a closing dialog appears, whose OK button ends the activity. nickName and pwd are
 * shared fields written on submit and read later by the dialog listener and the result dialog.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.crypto.Crypto;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class UserModifyNickNameActivity extends BaseActivity{
	private TextView flagTv;
	private EditText nicknameEt;
	private EditText pwdEt;


	protected SureSubmitDialog submitDialog;
	private SureSubmitDialog resultDialog;
	private UserInfo userInfo;
	
	/**
	 * Accepts one or more ASCII letters, digits, underscores or CJK ideographs from U+4E00 to
	 * U+9FA5; spaces, punctuation and an empty string fail.
	 */
	private String nickNamePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
	
	private String pwd;
	/**
	 * Overwritten on every text change and again in submitNickName, then read by the confirm and
	 * result dialogs, so they show the last text taken from the field.
	 */
	private String nickName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_modifynickname);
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
		userInfo = UserSession.getCurrentUser();
		nicknameEt = (EditText)findViewById(R.id.nickname);
		pwdEt = (EditText)findViewById(R.id.pwd);

		flagTv = (TextView)findViewById(R.id.tv_flag);
		
		// getCurrentUser must return a user here, or getUsername throws a NullPointerException;
		// the text is set before the watcher is added, so the prefilled name does not trigger a
		// hint update.
		nicknameEt.setText(userInfo.getUsername());
		nicknameEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after each edit: a valid name makes the hint visible and gray, while an
				// invalid one only turns it red and leaves its visibility as it was; typing "123"
				// turns it red because all-digit names are rejected.
				nickName = nicknameEt.getText().toString();
				if(isValidNickName(nickName)){
					flagTv.setVisibility(View.VISIBLE);
					flagTv.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
				}else{
					flagTv.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_read));
				}
				
			}
		});
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("修改用户名");
		header.headRightTv.setText("完成");
		header.headRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.white_bule));
		header.headRightTv.setVisibility(View.VISIBLE);
		// The activity itself handles this click, and onClick routes it to submitNickName.
		header.headRightTv.setOnClickListener(this);
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.headRight:
				submitNickName();
				break;
	    }
	}
	
	private void submitNickName(){
		// Checks run in order: empty name, then empty password, then the name rules; only the
		// first failure is shown, and the server is contacted only after the user confirms in the
		// dialog.
		nickName = nicknameEt.getText().toString();
		if(!ObjTool.isNotNull(nickName)){
			AppTool.tsMsg(mContext, "请先输入用户名");
			return;
		}
		pwd = pwdEt.getText().toString();
		if(!ObjTool.isNotNull(pwd)){
			AppTool.tsMsg(mContext, "请输入密码");
			return;
		}
		if(isValidNickName(nickName)){//昵称合法
			showConfirmDialog();
		}else{//昵称不合法
			AppTool.tsMsg(mContext, "您的用户名包含特殊字符或为纯数字");
		}
		
	}
	private void showConfirmDialog(){
		// Both buttons of this dialog go to submitListener.
		submitDialog = new SureSubmitDialog(this, R.style.MyDialog, submitListener, "", nickName+"\n您确定使用这个用户名？\n用户名只能设置一次");
		submitDialog.show();
	}
	
	//提交按钮点击监听
  	SureSubmitDialog.MySWOnclickListener submitListener = new SureSubmitDialog.MySWOnclickListener() {
  			
  		@Override
  		public void onClick(View v) {
  			switch (v.getId()) {
  			case R.id.button_ok:
  				// Name and password are packed in this order into one encoded string sent with the
  				// "app" argument; the confirm dialog closes right after the request starts, while
  				// the progress dialog stays until responseCallback runs.
  				String []arr = {nickName,pwd};
    			String params =Crypto.encodeParams(arr);
				showProgressDialog();
				UserApi.getInstance().modifyUsername("app", params, responseCallback);
				submitDialog.dismiss();
				break;
    		case R.id.button_cancle:
    			submitDialog.dismiss();
    			break;
    		}
    	}
    };
   
    //服务器返回
    JsonObjectCallback<SingleResult<String>> responseCallback = new JsonObjectCallback<SingleResult<String>>(){

		@Override
		public void onResponse(SingleResult<String> response) {
			// Progress is dismissed first on every path. Code 0 logs the action, clears the stored
			// session and shows the result dialog; CODE_20004 goes to showMutiLogDialog; any other
			// code shows the server message and leaves the page open for another try.
			dismissProgressDialog();
			if (response ==null){
				LogUtils.e("--------->response==null");
				return;
			}else if(response.getCode() == 0){
				AppTool.tsMsg(mContext,response.getMessage());
				
				onClickInfo.setLabel("修改用户名成功");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
				
				UserSession.clearUser();
				
				showResultDialog();
				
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
	
    private void showResultDialog(){
    	// Shows the confirmed name with a reminder that the username is the account's unique
    	// credential; both buttons go to finishListener.
    	resultDialog = new SureSubmitDialog(this, R.style.MyDialog, finishListener, "", "用户名已修改为:"+ nickName + "\n用户名是账号的唯一凭证，请牢记！", false);
    	resultDialog.show();
    }
    
    //提交结果按钮点击监听
  	SureSubmitDialog.MySWOnclickListener finishListener = new SureSubmitDialog.MySWOnclickListener() {
  			@Override
  			public void onClick(View v) {
  				switch (v.getId()) {
    			case R.id.button_ok:
    				// OK ends the activity and then closes the dialog; cancel only closes it and
    				// leaves the user on this page.
    				finish();
    				resultDialog.dismiss();
    				break;
    			case R.id.button_cancle:
    				resultDialog.dismiss();
    				break;
    			}
    		}
    };
    
    public boolean isValidNickName(String str){
    	boolean b;
    	boolean b1;
    	// A name is valid only if it fits the pattern and is not made only of digits: "abc_1"
    	// passes, "12345" fails the digit check, "a b" fails the pattern, and "" fails both.
    	b = str.matches(nickNamePattern);
    	b1 = !isAllDigits(str);
    	if(!b || !b1){
    		return false;
    	}else{
    		return true;
    	}
    }
    
  //判断字符是否是汉字或中文标点
    public static boolean isChineseChar(char c) { 
        // True for characters in the three CJK ideograph blocks or in the general punctuation, CJK
        // symbols and punctuation, or halfwidth and fullwidth forms blocks; characters from any
        // other block give false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c); 
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS 
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS 
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) { 
            return true; 
        } else if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION 
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION 
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) { 
            return true; 
        } 
        return false; 
    } 
  
    //判断字符是否是字母
    public static boolean isLetters(String charaString) {   
    	// The * allows zero letters, so an empty string returns true; any digit, space or
    	// non-ASCII letter gives false.
    	return charaString.matches("^[a-zA-Z]*"); 
    }  

    /**
     * 判断是否含有中文
     */
    public static boolean containsChinese(String str){
    	String regEx = "[\\u4e00-\\u9fa5]+"; 
    	Pattern p = Pattern.compile(regEx); 
    	Matcher m = p.matcher(str); 
    	// find() looks anywhere in the string, so "ab中" returns true even though its other
    	// characters are not Chinese.
    	return m.find();
    }
    
    public boolean isAllDigits(String str){
    	Pattern pattern = Pattern.compile("[0-9]*");
    	Matcher isNum = pattern.matcher(str);
 		// matches() needs the whole string to be digits, and because * allows zero of them, an
 		// empty string counts as all digits.
 		return isNum.matches();
    }

}
