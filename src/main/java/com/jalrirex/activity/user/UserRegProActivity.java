/*
 * Shows the registration agreement: initData sets the header, hides the left header view and the
 * refresh button, and asks UserApi for the text, which regProCallback puts into the content view.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class UserRegProActivity extends BaseActivity {

	private  TextView contentTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg_pro);
		initPage();
	}
	
	void initPage(){
		mContext = this;
		initHeader();
		initFooter();
		initView();
		initData();
		
	}

	/**
	 * Nothing on this page reacts to clicks.
	 */
	@Override
	public void onClick(View v) {}

	@Override
	public void initView() {
		contentTv = (TextView)findViewById(R.id.xiangqing_detail_text);
		
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("注册协议");
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		loadAgreement();
	}

	private void loadAgreement(){
		UserApi.getInstance().getRegAgreement(regProCallback);
	}
	
	JsonObjectCallback<SingleResult<String>> regProCallback = new JsonObjectCallback<SingleResult<String>>(){

		@Override
		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response ==null){
				LogUtils.e("--------->response==null");
			}else if(response.getCode() == 0){
				// Code 0 with data that passes ObjTool.isNotNull replaces the text; code 0 without
				// such data leaves the view as laid out; other codes or a network error show a
				// message instead.
				if(ObjTool.isNotNull(response.getData())){
					contentTv.setText(response.getData().toString());
				}
			}else{
				AppTool.tlMsg(mContext,response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}
    };
	
}
