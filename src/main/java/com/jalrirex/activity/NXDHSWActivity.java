/*
 * Shows a redemption screen for the AwardStruct passed in the "awardStruct" intent extra and
 * submits the redemption request. The award's fa_way picks one of two modes. In the shipping mode
 * the page loads the user's address list and uses a delivery address. Otherwise it shows a phone
 * field filled from the current user. Submit builds a confirmation summary in a SureSubmitDialog,
 * and OK calls ProgramApi.redeemItem; a result of 1 opens NXLQCGActivity with the award details
 * and closes this page. defaultAddress is the shared state read by the display, the summary, the
 * request and the success bundle, and an address picked on another screen comes back through
 * onNewIntent.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ProgramApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NXDHSWActivity extends BaseActivity implements View.OnClickListener{
	private MyScrollView scrollView;
	private DetailBottomView bottomView;
	private View titleLayout;
	private TextView titleTextView;
	private View  lineView;
	private TextView titleNameView =null;
	private TextView priceView = null;
	private TextView sourceView = null;
	private TextView dateView = null;
	private Button submitButton = null;
	private AwardStruct award =null;
	private SureSubmitDialog submitDialog = null;
	private LinearLayout realNameLayout = null;
	private LinearLayout phoneLayout = null;
	private TextView noAddressView = null;
	private LinearLayout hasAddressLayout = null;
	private TextView userNameView = null;
	private TextView userPhoneView = null;
	private TextView userAddressView = null;
	private List<UserAddress> addressList = new ArrayList<UserAddress>();
	private UserAddress defaultAddress = new UserAddress();
	private EditText phoneEdit = null;
	private OnClickInfo clickInfo = new OnClickInfo();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dusw_layout);
		initActivity();
	}
	
	/**
	 * Without an "awardStruct" extra the activity finishes before binding any view, so initData
	 * never reads a null award. mContext is set before initData because the network callbacks use
	 * it for toasts.
	 */
	private void initActivity() {
		pageName=getResources().getString(R.string.NXDHSWActivity);
		award = (AwardStruct) getIntent().getSerializableExtra("awardStruct");
		if(award ==null){
			finish();
			return;
		}
		mContext=this;
		pageName = getResources().getString(R.string.NXDHSWActivity);
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleNameView = (TextView) findViewById(R.id.textView_title_name);
		priceView = (TextView) findViewById(R.id.textview_price);
		dateView = (TextView) findViewById(R.id.textView_date);
		sourceView = (TextView) findViewById(R.id.textview_sorce);
		submitButton = (Button) findViewById(R.id.submit);
		realNameLayout = (LinearLayout) findViewById(R.id.linearLayout_realname);
		phoneLayout = (LinearLayout) findViewById(R.id.linearLayout_phone);
		noAddressView = (TextView) findViewById(R.id.no_address);
		hasAddressLayout = (LinearLayout) findViewById(R.id.has_address);
		userNameView = (TextView) findViewById(R.id.user_name);
		userPhoneView = (TextView) findViewById(R.id.user_phone);
		userAddressView = (TextView) findViewById(R.id.user_address);
		phoneEdit = (EditText) findViewById(R.id.reg_phone);
        //标题栏
        titleLayout = findViewById(R.id.title_layout);
        titleTextView = (TextView) findViewById(R.id.title_txt);
        titleTextView.setText(pageName);
        lineView =  findViewById(R.id.line_view);
        bottomView = (DetailBottomView) findViewById(R.id.bottom_view);
        bottomView.setCommentEnable(false);
        bottomView.setCollectEnable(false);
        bottomView.setShareEnable(false);
        bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
			@Override
			public void doShear() {
			}
			
			@Override
			public void doPraise(boolean isPressed) {
			}
			
			@Override
			public void jumpComment() {
				
			}
			
			@Override
			public void doLike(boolean isPressed) {
				
			}
			
			@Override
			public void doComment() {
			}
			
			@Override
			public void back() {
				finish();
			}
		});
	}
	
	
	private String alphaToColor(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        String tempa = Integer.toHexString(alpha);
        String temp = "";
        if (tempa.length() < 2) {
            temp = "#0" + tempa + "000000";
        } else {
            temp = "#" + tempa + "000000";
        }
        return temp;
    }

	@Override
	public void initData() {
		hasAddressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		titleNameView.setText(award.fa_title);
		priceView.setText("元");
		sourceView.setText(award.frig_way_info);
		dateView.setText(award.frig_end_info);
		if("快递发货".equals(award.fa_way)){
			realNameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			loadAddresses();
		}else{
			realNameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.setText(UserSession.currentUser.getMobile());
		}
	}
	
	/**
	 * Fetches the user's addresses with the session token. Code 0 with a non-empty list picks
	 * defaultAddress and shows it, code 0 with an empty list shows the no-address prompt, and any
	 * other code toasts the server message. A null response is only logged and leaves the views as
	 * they were.
	 */
	private void loadAddresses(){
		UserApi.getInstance().getAddressList("app", UserSession.getAuthToken(), new JsonObjectCallback<ListResult<UserAddress>>() {
			
			@Override
			public void onError(Call call, Exception e) {
				dismissProgressDialog();
				AppTool.tlMsg(mContext, "网络连接异常");
			}
			
			@Override
			public void onResponse(ListResult<UserAddress> response) {
				dismissProgressDialog();
				if (response == null ) {
					LogUtils.e("--------->response==null");
				}else{
					if(response.getCode() == 0){
						addressList = response.getData();
						// If no entry is flagged as default, the first address in the list is
						// used.
						if (ObjTool.isNotNull(addressList)) {
							noAddressView.setVisibility(View.GONE);
							hasAddressLayout.setVisibility(View.VISIBLE);
							defaultAddress = addressList.get(0);
							// For a list [A, B(default), C], defaultAddress starts as A, the loop
							// replaces it with B and stops. If several entries are flagged, the
							// first one wins.
							for(UserAddress ua:addressList){
								if(ua.isIs_default()){
									defaultAddress=ua;
									break;
								}
							}
							showDefaultAddress();
						}else{
							noAddressView.setVisibility(View.VISIBLE);
							hasAddressLayout.setVisibility(View.GONE);
						}
					}else{
						AppTool.tlMsg(mContext, response.getMessage());
					}
				}
			}
		});
	}
	
	
	private void showDefaultAddress(){
		// address_base and address are joined directly, with no separator between them.
		userAddressView.setText(defaultAddress.getAddress_base()+defaultAddress.getAddress());
		userPhoneView.setText(defaultAddress.getMobile());
		userNameView.setText(defaultAddress.getName());
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(ObjTool.isNotNull(intent.getSerializableExtra("address"))){
			defaultAddress= (UserAddress) intent.getSerializableExtra("address");
			noAddressView.setVisibility(View.GONE);
			hasAddressLayout.setVisibility(View.VISIBLE);
			showDefaultAddress();
		}
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Handles the confirmation dialog buttons. On OK the request sends uaid "0" and the typed
	 * phone, except in the shipping mode, where both come from defaultAddress. The dialog is
	 * dismissed as soon as the request starts, and the progress dialog stays up until
	 * exchangeCallback runs.
	 */
	SureSubmitDialog.MySWOnclickListener dialogClickListener = new SureSubmitDialog.MySWOnclickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.button_ok:
					showProgressDialog();
					String uaid = "0";
					String phone = ""+phoneEdit.getText();
					if("快递发货".equals(award.fa_way)){
						uaid = defaultAddress.getId();
						phone = defaultAddress.getMobile();
					}
					ProgramApi.getInstance().redeemItem(exchangeCallback, UserSession.getAuthToken(), phone, award.fa_id, award.frig_id, uaid);
					submitDialog.dismiss();
					break;
				case R.id.button_cancle:
					submitDialog.dismiss();
					break;
			}
		}
	};
	
	/**
	 * Only a result of 1 counts as success. It logs a click event labelled from clickInfo, passes
	 * the title, source, contact phone, award id and image to the next screen, and finishes. Any
	 * other result toasts a failure message, and a null response is only logged.
	 */
	JsonObjectCallback<SingleResult<String>> exchangeCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null ) {
				LogUtils.e("--------->response==null");
			}else{
				if(response.getResult()==1){
					clickInfo.setLabel("收取");
					MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(clickInfo));
					Bundle bundle = new Bundle();
					bundle.putString("name", award.fa_title);
					bundle.putString("sorce", award.frig_way_info);
					// phoneNum is the selected address mobile in shipping mode, else the edit field.
					bundle.putString("phoneNum", "快递发货".equals(award.fa_way) ? defaultAddress.getMobile() : ""+phoneEdit.getText());
					bundle.putString("id", award.fa_id);
					bundle.putString("imageUrl", award.fa_pic_small);
					if("快递发货".equals(award.fa_way)){
						// The "address" key is added only in the shipping mode and carries
						// getAddress alone, without address_base.
						bundle.putString("address", defaultAddress.getAddress());
					}
					TranTool.toAct(mContext, NXLQCGActivity.class,bundle);
					finish();
				}else{
					AppTool.tlMsg(mContext, "兑换失败");
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.submit:
				if("快递发货".equals(award.fa_way) && !ObjTool.isNotNull(defaultAddress.getId())){
					AppTool.tlMsg(mContext, "请选择收货地址");
					break;
				}
				StringBuilder sb = new StringBuilder();
				if("快递发货".equals(award.fa_way)){
					sb.append(award.fa_title).append("\n")
					.append("奖品来源："+award.frig_way_info).append("\n")
					.append("收件人姓名：").append(defaultAddress.getName()).append("\n")
					.append("手机号：").append(defaultAddress.getMobile()).append("\n")
					.append("收货地址：").append(defaultAddress.getAddress());
				}else{
					sb.append(award.fa_title).append("\n")
					.append("奖品来源："+award.frig_way_info).append("\n")
					.append("手机号：").append(""+phoneEdit.getText());
				}
				submitDialog = new SureSubmitDialog(mContext, R.style.MyDialog, dialogClickListener,"确认订单",sb.toString(),Gravity.START);
				submitDialog.show();
				break;
			// Both address entries open their screens with "formeActivity" set to this activity's
			// name. A selected address is delivered back through onNewIntent.
			case R.id.no_address:
				Bundle anbundle = new Bundle();
				anbundle.putString("formeActivity", "NXDHSWActivity");
				TranTool.toActClearTop(mContext, AddAddressActivity.class,anbundle);
				break;
			case R.id.has_address:
				Bundle hbundle = new Bundle();
				hbundle.putString("formeActivity", "NXDHSWActivity");
				TranTool.toActClearTop(mContext, AddressListActivity.class,hbundle);
				break;
		}
	}
}
