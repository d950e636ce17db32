/*
 * Shows an order screen for exchanging one Commodity, passed in the launching Intent, for 橙子
 * points. It lets the user pick a quantity and submits the exchange to the server. initIntent runs
 * initView and then initData, and initData sets the layout by matching commodity.fa_way against
 * the four way constants; only the express way loads the user's addresses before hiding the
 * loading view. A submit click shows a summary in SureSubmitDialog, whose confirm button calls
 * ProgramApi.changeExchangeNum with exchangeCallback. That callback logs a game_exchange action
 * through MATool and, on code 0, opens NXDHCGActivity and finishes.
 */
package com.jalrirex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ProgramApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.GameExchange;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NXDHLPActivity extends BaseActivity implements LoadingView.OnClickReloadListener {
	
	/**
	 * Delivery way labels compared with commodity.fa_way by exact string equality in initData,
	 * onClick, submitListener, exchangeCallback and onClickReload. A fa_way matching none of them
	 * leaves the default layout in place and the loading view showing, because the switch in
	 * initData has no default branch.
	 */
	private static final String WAY_EXPRESS = "快递发货", WAY_AUTO = "自动发货", WAY_FIXED_POINT = "定点兑换", WAY_STORE_PICKUP = "到店自提";
	/**
	 * Notice texts paired one to one with the way constants above by the switch in initData.
	 */
	private static final String NOTICE_EXPRESS = "奖品将会以快递的方式送至您的手中，请注意查收", NOTICE_AUTO = "奖品将自动为您发货", NOTICE_FIXED_POINT = "请凭借手机、身份证到奖品指定兑换地点兑换", NOTICE_STORE_PICKUP = "兑换验证码将以短信的方式发送到您的手机上，请注意查收";
	/**
	 * Mobile reported in the game_exchange action log. initData sets it from the prefilled phone,
	 * each confirm replaces it with the typed phone, and a successful express exchange replaces it
	 * with the address phone.
	 */
	private String exchangeMobile;
	/**
	 * Address id reported in the action log. It stays an empty string until a successful express
	 * exchange sets it to address.getId().
	 */
	private String exchangeUoid;
	// /**标题**/
	private TextView titleName = null;
	// /**单价**/
	private TextView unitPrice = null;
	// /**减号按钮**/
	private Button minusButton = null;
	// /**加号按钮**/
	private Button addButton = null;
	// /**数目**/
	private EditText countEditor = null;
	// /**总价**/
	private TextView totalPrice = null;

	// /**领取方式**/
	private TextView wayText = null;
	// /**领取截止期**/
	private TextView lastTime = null;
	// /**提交**/
	private Button submitButton = null;

	// /**接收传值对象**/
	private Commodity commodity = null;

	/**
	 * Rebuilt on every submit click; submitListener dismisses whichever instance is current.
	 */
	private SureSubmitDialog submitDialog = null;

	/**
	 * realnameLayout shows the recipient block for the express way; phoneLayout shows the editable
	 * phone for every other way.
	 */
	private LinearLayout realnameLayout = null, phoneLayout = null;

	/**
	 * Shown when the server returns no addresses; a tap opens AddAddressActivity.
	 */
	private TextView noAddressView = null;
	/**
	 * Shown once an address is known; a tap opens AddressListActivity.
	 */
	private LinearLayout hasAddressView = null;

	private TextView userName = null, userPhone = null, userAddressText = null;

	/**
	 * Replaced wholesale by a non-null server list in loadAddresses, where it is only used to pick
	 * the address to show.
	 */
	private List<UserAddress> addressList = new ArrayList<>();
	/**
	 * Starts as an empty UserAddress rather than null. loadAddresses or onNewIntent may replace
	 * it, and submit reads its id for express orders.
	 */
	private UserAddress address = new UserAddress();
	private EditText regPhone = null;
	private LoadingView loadingView;
	private ImageView wayImage;
	private MyScrollView scrollView;
	private DetailBottomView bottomView;
	private View titleLayout;
	private TextView titleText;
	private View lineView;
	private TextView wayNoticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dhlp_layout);
		// View setup happens inside initIntent, so a missing commodity extra closes the screen
		// before any view is looked up.
		initIntent();
	}

	private void initIntent() {
		pageName = getResources().getString(R.string.NXDHLPActivity);

		commodity = (Commodity) getIntent().getSerializableExtra("commodity");
		// finish does not end onCreate, so the return is what keeps initView and initData from
		// dereferencing a null commodity.
		if (commodity == null) {
			finish();
			return;
		}
		// mContext is the context used by the toasts, dialogs and API callbacks below.
		this.mContext = this;
		pageName = getResources().getString(R.string.NXDHLPActivity);
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleName = (TextView) findViewById(R.id.textView_title_name);
		unitPrice = (TextView) findViewById(R.id.textview_unit_price);
		minusButton = (Button) findViewById(R.id.button_minus);
		addButton = (Button) findViewById(R.id.button_add);
		countEditor = (EditText) findViewById(R.id.editor_count);
		totalPrice = (TextView) findViewById(R.id.textView_total_price);

		wayText = (TextView) findViewById(R.id.get_way);
		lastTime = (TextView) findViewById(R.id.last_time);
		submitButton = (Button) findViewById(R.id.submit);
		realnameLayout = (LinearLayout) findViewById(R.id.linearLayout_realname);
		phoneLayout = (LinearLayout) findViewById(R.id.linearLayout_phone);

		noAddressView = (TextView) findViewById(R.id.no_address);
		hasAddressView = (LinearLayout) findViewById(R.id.has_address);
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.user_phone);
		userAddressText = (TextView) findViewById(R.id.user_address);

		regPhone = (EditText) findViewById(R.id.reg_phone);
		// 获取加载页面控件
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		wayImage = (ImageView) findViewById(R.id.get_way_img);
		titleLayout = findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText(pageName);
		lineView = findViewById(R.id.line_view);
		bottomView = (DetailBottomView) findViewById(R.id.bottom_view);
		// Comment, collect and share are turned off, so of the listener methods below only back
		// does anything.
		bottomView.setCommentEnable(false);
		bottomView.setCollectEnable(false);
		bottomView.setShareEnable(false);
		bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {

			@Override
			public void jumpComment() {
				// 跳评论页
			}

			@Override
			public void doShear() {
				// 分享
			}

			@Override
			public void doPraise(boolean isPraise) {

			}

			@Override
			public void doLike(boolean isLike) {
				// 点赞
			}

			@Override
			public void doComment() {
				// 发表评论

			}

			@Override
			public void back() {
				finish();
			}
		});
		wayNoticeText = (TextView) findViewById(R.id.get_way_notice_txt);
	}

	/**
	 * Builds a black colour string with the given alpha in front: negatives become 0 and one hex
	 * digit is zero-padded, so 5 gives #05000000 and 200 gives #c8000000.
	 */
	private String alphaToColor(int alpha) {
		String color;
		String sHexAlpha = Integer.toHexString(alpha < 0 ? 0 : alpha);
		if (sHexAlpha.length() < 2) {
			color = "#0" + sHexAlpha + "000000";
		} else {
			color = "#" + sHexAlpha + "000000";
		}
		return color;
	}

	@Override
	public void initData() {
		// Recomputes the total as fa_gold times the parsed count on every edit, typed or set by
		// the buttons. For example, fa_gold 30 and a count of 3 shows 90.
		countEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				totalPrice.setText("" + commodity.fa_gold * StringTool.strIntoInt("" + countEditor.getText()));
			}
		});
		// The activity is the click listener for all five views; onClick tells them apart by view
		// id.
		submitButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		hasAddressView.setOnClickListener(this);

		wayText.setText(commodity.fa_way);
		titleName.setText(commodity.fa_title);
		unitPrice.setText(Html
				.fromHtml("<font color=\"#e74946\" >" + commodity.fa_gold + "</font>" + "个橙子"));
		// The total starts at a single unit price until the count is edited.
		totalPrice.setText("" + commodity.fa_gold);
		// Every branch except express hides the loading view at once; express leaves it showing
		// until loadAddresses finishes.
		showLoading();
		switch (commodity.fa_way) {
		case WAY_EXPRESS:
			wayImage.setImageResource(R.drawable.kuaidi);
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			loadAddresses();
			wayNoticeText.setText(NOTICE_EXPRESS);
			break;
		case WAY_AUTO:
			wayImage.setImageResource(R.drawable.duihuan);
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			// The phone field is prefilled from the logged-in user; the user may edit it before
			// submitting.
			regPhone.setText(UserSession.currentUser.getMobile());
			hideLoading();
			wayNoticeText.setText(NOTICE_AUTO);
			break;
		case WAY_FIXED_POINT:
			wayImage.setImageResource(R.drawable.dingdian);
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			regPhone.setText(UserSession.currentUser.getMobile());
			hideLoading();
			wayNoticeText.setText(NOTICE_FIXED_POINT);
			break;
		case WAY_STORE_PICKUP:
			wayImage.setImageResource(R.drawable.tiqufangshi_2);
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			regPhone.setText(UserSession.currentUser.getMobile());
			hideLoading();
			wayNoticeText.setText(NOTICE_STORE_PICKUP);
			break;
		}
		lastTime.setText("兑换有效期至： " + commodity.fa_end_time);
		// The phone is captured right after the auto-fill above and taken again from regPhone on
		// each submit. Only a successful express exchange overwrites this value and
		// exchangeUoid.
		exchangeMobile = ("" + regPhone.getText());
		exchangeUoid = ("");
	}

	/**
	 * 获取用户地址
	 */
	private void loadAddresses() {

		// Requests the address list with the "app" client tag and the session token; the result
		// decides which of the two address views is visible.
		UserApi.getInstance().getAddressList("app", UserSession.getAuthToken(),
				new JsonObjectCallback<ListResult<UserAddress>>() {

					@Override
					public void onError(Call call, Exception e) {
						dismissProgressDialog();
						// The error state of the loading view offers a reload, which reaches this
						// activity's onClickReload.
						loadingView.error();
						AppTool.tlMsg(mContext, "网络连接异常");
					}

					@Override
					public void onResponse(ListResult<UserAddress> response) {
						dismissProgressDialog();
						if (response == null) {
							loadingView.error();
							LogUtils.e("--------->response==null");
						} else {
							// Code 0 is success. Any other code keeps the error state and shows
							// the server message as a toast.
							if (response.getCode() == 0) {
								if (ObjTool.isNotNull(response.getData())) {
									addressList = response.getData();
									noAddressView.setVisibility(View.GONE);
									hasAddressView.setVisibility(View.VISIBLE);
									// With one address it is used whether or not it is the
									// default. With several, the first default wins. If none is
									// the default, the first address in the list is used.
									if (addressList.size() == 1) {
										address = addressList.get(0);
									} else {
										address = addressList.get(0);
										for (UserAddress ua : addressList) {
											if (ua.isIs_default()) {
												address = ua;
												break;
											}
										}
									}
									showAddress();
								} else {
									noAddressView.setVisibility(View.VISIBLE);
									hasAddressView.setVisibility(View.GONE);
									hideLoading();
								}
							} else {
								loadingView.error();
								AppTool.tlMsg(mContext, response.getMessage());
							}
						}
					}
				});
	}

	/**
	 * Fills the recipient views from address and hides the loading view. When address_base is
	 * present it is joined directly to the detailed address with no separator.
	 */
	private void showAddress() {
		if (ObjTool.isNotNull(address.getAddress_base())) {
			userAddressText.setText(address.getAddress_base() + address.getAddress());
		} else {
			userAddressText.setText(address.getAddress());
		}
		userPhone.setText(address.getMobile());
		userName.setText(address.getName());
		hideLoading();
	}

	/**
	 * Picks up an address chosen on another screen when this activity receives a new Intent.
	 * Without an "address" extra the current address and views are kept.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (ObjTool.isNotNull(intent.getSerializableExtra("address"))) {
			address = (UserAddress) intent.getSerializableExtra("address");
			if (ObjTool.isNotNull(address)) {
				noAddressView.setVisibility(View.GONE);
				hasAddressView.setVisibility(View.VISIBLE);
				showAddress();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 监听按钮 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.submit:
			StringBuilder sb = new StringBuilder();
			// The express summary takes the recipient name, phone and address from the displayed
			// views. Other ways list only the typed phone, with wider line spacing.
			if (WAY_EXPRESS.equals(commodity.fa_way)) {
				sb.append(commodity.fa_title).append("\n").append("单价：").append(commodity.fa_gold).append("橙子")
						.append("\n").append("数量：").append(countEditor.getText()).append("\n").append("总价：")
						.append(commodity.fa_gold * StringTool.strIntoInt("" + countEditor.getText())).append("橙子")
						.append("\n").append("收件人姓名：").append("" + userName.getText()).append("\n").append("手机号码：")
						.append("" + userPhone.getText()).append("\n").append("收货地址：")
						.append("" + userAddressText.getText());
			} else {
				sb.append(commodity.fa_title).append("\n\n").append("单价：").append(commodity.fa_gold).append("橙子")
						.append("\n\n").append("兑换数量：").append(countEditor.getText()).append("\n\n").append("总价：")
						.append(commodity.fa_gold * StringTool.strIntoInt("" + countEditor.getText())).append("橙子").append("\n\n")
						.append("手机号码：").append("" + regPhone.getText());
			}
			// The same listener is given both to the constructor and to setListener.
			submitDialog = new SureSubmitDialog(mContext, R.style.MyDialog, submitListener, "订单确认", sb.toString(),
					Gravity.START);
			submitDialog.setListener(submitListener);
			submitDialog.show();
			break;
		case R.id.button_minus:
			// Decrements only while the count is above zero, so it can reach 0 but never go
			// negative; setText also fires the TextWatcher, which writes the same total.
			int num = StringTool.strIntoInt("" + countEditor.getText());
			if (num > 0) {
				num--;
				countEditor.setText("" + num);
				totalPrice.setText("" + commodity.fa_gold * num);
			}
			break;
		case R.id.button_add:
			int num2 = StringTool.strIntoInt("" + countEditor.getText());
			// No upper limit is applied here. With fa_gold 30, going from 2 to 3 shows 90.
			num2++;
			countEditor.setText("" + num2);
			totalPrice.setText("" + commodity.fa_gold * num2);
			break;
		case R.id.no_address:
			Bundle b = new Bundle();
			// The "formeActivity" extra tells the address screen which screen opened it.
			b.putString("formeActivity", "NXDHLPActivity");
			TranTool.toActClearTop(mContext, AddAddressActivity.class, b);
			break;
		case R.id.has_address:
			Bundle bundle = new Bundle();
			bundle.putString("formeActivity", "NXDHLPActivity");
			TranTool.toActClearTop(mContext, AddressListActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	SureSubmitDialog.MySWOnclickListener submitListener = new SureSubmitDialog.MySWOnclickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 确定
			case R.id.button_ok:
				// 确定兑换
				showProgressDialog();
				// For ways other than express, uoid "0" and the typed phone are sent. Express
				// sends the address id and the recipient phone instead, while exchangeMobile keeps
				// the typed one until the call succeeds.
				String uoid = "0";
				String phone = ("" + regPhone.getText());
				exchangeMobile = phone;
				if (WAY_EXPRESS.equals(commodity.fa_way)) {
					uoid = address.getId();
					phone = ("" + userPhone.getText());
				}
				ProgramApi.getInstance().changeExchangeNum(exchangeCallback, UserSession.getAuthToken(), phone,
						commodity.fa_id, "" + countEditor.getText(), uoid);
				// The confirm dialog closes as soon as the request is sent; the progress dialog
				// stays up until exchangeCallback runs.
				submitDialog.dismiss();
				break;
			// 取消
			case R.id.button_cancle:
				submitDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 兑换回调
	 */
	JsonObjectCallback<SingleResult<String>> exchangeCallback = new JsonObjectCallback<SingleResult<String>>() {
		// A network failure only shows a toast; no action log is sent for it.
		@Override
		public void onError(Call call, Exception e) {
			LogUtils.e("-----onErroronError------>" + e.getMessage());
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		@Override
		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// Code 0 logs a success action with isSuccess "1", then opens the success screen
				// with the name, count, id, first picture and total price.
				if (response.getCode() == 0) {
					if (WAY_EXPRESS.equals(commodity.fa_way)) {
						exchangeUoid = address.getId();
						exchangeMobile = ("" + userPhone.getText());
					}
					GameExchange gameExchange = new GameExchange();
					gameExchange.setChangenum("" + countEditor.getText());
					gameExchange.setIsSuccess("1");
					gameExchange.setItemid(commodity.fa_id);
					gameExchange.setMessage("兑换成功！");
					gameExchange.setMobile(exchangeMobile);
					gameExchange.setUserId(UserSession.getUserId());
					gameExchange.setUoid(exchangeUoid);
					MATool.getInstance().sendActionLog(mContext, pageName, "game_exchange",
							JSONHelper.toJSON(gameExchange));

					Bundle b = new Bundle();
					b.putString("name", commodity.fa_title);
					b.putString("num", "" + countEditor.getText());
					b.putString("id", commodity.fa_id);
					b.putString("imageUrl", commodity.getFapics()[0]);

					// 价值
					b.putString(
							"price",
							commodity.fa_gold * StringTool.strIntoInt("" + countEditor.getText()) + "橙子");
					// The address is passed only for express, since other ways have no delivery
					// address.
					if (WAY_EXPRESS.equals(commodity.fa_way)) {
						b.putString("address", address.getAddress());
					}
					TranTool.toAct(mContext, NXDHCGActivity.class, b);
					// Finishing removes the order screen, so going back from the success screen
					// skips it.
					finish();
				} else if (response.getCode() == AppConstants.CODE_10000) {
					showErrorInfo(response);
				}else{
					GameExchange gameExchange = new GameExchange();
					gameExchange.setChangenum("" + countEditor.getText());
					gameExchange.setIsSuccess("0");
					gameExchange.setItemid(commodity.fa_id);
					gameExchange.setMessage(response.getMessage());
					gameExchange.setMobile(exchangeMobile);
					gameExchange.setUserId(UserSession.getUserId());
					gameExchange.setUoid(exchangeUoid);
					showErrorInfo(response);
					MATool.getInstance().sendActionLog(mContext, pageName, "game_exchange",
							JSONHelper.toJSON(gameExchange));
				}
			}
		}
	};

	
	/**
	 * 显示异常信息
	 * 
	 */
	@Override
	public void showErrorInfo(ObjResult objResult) {
		// The dialog cannot be cancelled, so the user must tap the button to dismiss the server
		// message.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.info_ico).setTitle("温馨提示");
		builder.setMessage(objResult.getMessage());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void showLoading() {
		// start is called before the view is made visible; hideLoading only hides it.
		loadingView.start();
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		// Re-runs only the way-dependent setup. The three non-express ways share one branch
		// because they use the same layout, and their image and notice set in initData are left
		// unchanged.
		showLoading();
		if (WAY_EXPRESS.equals(commodity.fa_way)) {
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			loadAddresses();
		} else {
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			regPhone.setText(UserSession.currentUser.getMobile());
			hideLoading();
		}
	}
}
