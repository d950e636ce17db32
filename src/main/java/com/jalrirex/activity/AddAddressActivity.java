/*
 * Lets the user enter a recipient name, phone, postal code, area and street address, then creates
 * a new shipping address or updates an existing one through UserApi, depending on the "isEdit"
 * intent extra. The area is picked by launching ActCityOne. The static areaList, when set, becomes
 * the area label in onResume, and submit takes the area id from it. A successful add stores the
 * returned address in userAddress. onDestroy then uses it with the "formeActivity" extra to send
 * the new address back to the calling screen. Leaving the page goes through a discard confirmation
 * dialog.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.area.ActCityOne;
import com.jalrirex.area.AreaBean;
import com.jalrirex.area.AreaRepository;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加收货地址管理页面
 */
public class AddAddressActivity extends BaseActivity {
	private EditText recipientNameEdit = null;
	private EditText recipientPhoneEdit = null;
	private EditText postalCodeEdit = null;
	private TextView areaTv = null;
	private EditText addressEdit = null;
	private TextView submitTv = null;
	/**
	 * Static, so it is shared by every instance. addActivity2 appends to it, and onDestroy
	 * finishes each entry and then empties it.
	 */
	private static List<Activity> activityStack = new ArrayList<Activity>();
	/**
	 * Read from the "formeActivity" extra and null when that extra is absent. The equals checks
	 * put the literal first, so null simply matches nothing.
	 */
	private String formerActivity = "";
	/**
	 * In edit mode this is the address being edited. In add mode it stays null until an add
	 * succeeds, and onDestroy relies on that.
	 */
	private UserAddress userAddress = null;

	/**是否编辑 true 为编辑收货地址 false 为添加收货地址*/
	private boolean isEdit = false;
	/**
	 * Built on the first exit request and reused afterwards, so only one discard dialog object
	 * exists per page.
	 */
	private CustomDialog dialog;
	/**
	 * Public and static so code outside this class can set it. It is read in onResume and submit.
	 */
	public static List<AreaBean> areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address);

		initArgs();
		AreaRepository.getInstance().loadAreas(this);
	}

	private void initArgs() {
		mContext = this;
		// Defaults to add mode, and the "address" extra is read only in edit mode.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit)
			userAddress = (UserAddress) getIntent().getSerializableExtra("address");
		formerActivity = getIntent().getStringExtra("formeActivity");

		// Header and footer must exist before initData touches header and mFooter, and initView
		// must run before initData attaches listeners to the views.
		initHeader();
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		recipientNameEdit = (EditText) findViewById(R.id.recipient_name);
		recipientPhoneEdit = (EditText) findViewById(R.id.recipient_phone);
		postalCodeEdit = (EditText) findViewById(R.id.recipient_postal_code);
		areaTv = (TextView) findViewById(R.id.recipient_area);
		addressEdit = (EditText) findViewById(R.id.recipient_address);
		submitTv = (TextView) findViewById(R.id.submit_tv);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		if (isEdit)
			header.headTitleTv.setText("编辑收货地址");
		else
			header.headTitleTv.setText("添加收货地址");

		areaTv.setOnClickListener(this);
		submitTv.setOnClickListener(this);

		// Emptying and nulling the static list drops any area picked on an earlier visit. Since it
		// is static, clear() also empties the list for any other holder of the same reference.
		if (areaList != null) {
			areaList.clear();
		}
		areaList = null;
		// Prefills every field in edit mode, including the area label, which is what submit later
		// checks.
		if (userAddress != null) {
			recipientNameEdit.setText(userAddress.getName());
			areaTv.setText(userAddress.getAddress_base());
			recipientPhoneEdit.setText(userAddress.getMobile());
			addressEdit.setText(userAddress.getAddress());
			postalCodeEdit.setText(userAddress.getPostcode());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recipient_area:
			// The chosen area comes back through areaList, which onResume reads when this page
			// returns to the foreground.
			TranTool.toAct(mContext, ActCityOne.class);
			break;

		case R.id.submit_tv:
			submit();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Joins the names with a trailing space each, e.g. names A, B, C become "A B C ". A null
		// list leaves the label untouched, such as the prefilled text in edit mode.
		if (areaList != null) {
			StringBuilder addressBuffer = new StringBuilder();
			for (AreaBean mAreaBean : areaList) {
				addressBuffer.append(mAreaBean.getArea_name() + " ");

			}
			areaTv.setText(addressBuffer.toString());
		}
	}

	/**
	 * 退出窗口
	 */
	protected void showDiscardDialog() {
		// The first call builds the dialog; later calls only re-show it if it is not already
		// visible.
		if (dialog == null) {
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage("确定要放弃此处编辑");

			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming closes the page without saving anything.
					finish();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			this.dialog = dialog.create(true);
			this.dialog.show();
		} else if (!dialog.isShowing())
			dialog.show();
	}

	@Override
	protected void exit() {
		// Routes the base class exit path through the discard confirmation instead of closing at
		// once.
		showDiscardDialog();
	}

	/**关闭所有任务栈里面的Activity*/
	public static void finishAll() {
		for (Activity act : activityStack) {
			act.finish();
		}
	}

	/**添加activity到栈中*/
	public static void addActivity2(Activity act) {
		activityStack.add(act);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Finishes every activity registered through addActivity2 when this page is destroyed,
		// then drops the references.
		finishAll();
		activityStack.clear();

		// Runs only in add mode, and only after a successful add has filled userAddress. The new
		// address is passed under "address" to the named caller, launched with clear-top.
		if (!isEdit) {
			if ("NXDHLPActivity".equals(formerActivity) && ObjTool.isNotNull(userAddress)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", userAddress);
				TranTool.toActClearTop(mContext, NXDHLPActivity.class, bundle);
			} else if ("Cdtv5GetAwardToMailActivity".equals(formerActivity) && ObjTool.isNotNull(userAddress)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", userAddress);
				TranTool.toActClearTop(mContext, Cdtv5GetAwardToMailActivity.class, bundle);
			}
		}

	}

	private void submit() {
		String name = recipientNameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String phone = recipientPhoneEdit.getText().toString().trim();
		String postal_code = postalCodeEdit.getText().toString().trim();

		// Checks run in this order, and the first failure shows its message and returns before the
		// progress dialog or any request.
		if (!ObjTool.isNotNull(name)) {
			AppTool.tlMsg(mContext, "用户名不能为空");
			return;
		}

		if (!ObjTool.isNotNull(phone)) {
			AppTool.tlMsg(mContext, "手机号不能为空");
			return;
		}
		if (!StringTool.validateMoblie(phone)) {
			AppTool.tlMsg(mContext, "请输入正确的手机号");
			return;
		}

		// The area is validated through the label text, so in edit mode the prefilled address_base
		// passes even without a new selection.
		if (!ObjTool.isNotNull(areaTv.getText().toString().trim())) {
			AppTool.tlMsg(mContext, "请选择地区");
			return;
		}

		if (!ObjTool.isNotNull(addressEdit.getText().toString().trim())) {
			AppTool.tlMsg(mContext, "详细地址不能为空");
			return;
		}

		showProgressDialog();

		// Add mode starts from "0", and edit mode keeps the stored area id. For example, editing
		// an address with stored id "12" and no new pick sends "12".
		String areaId = "0";
		if (isEdit && (userAddress != null)) {
			areaId = userAddress.getArea_id();
		}
		if (areaList != null) {
			switch (areaList.size()) {
			// Only a list of exactly three entries overrides the id, using the entry at index 2.
			// With one or two entries the earlier value is kept, and the fall-through into default
			// only breaks.
			case 3:
				areaId = areaList.get(2).getId();
			default:
				break;
			}
		}

		if (isEdit) {
			UserApi.getInstance().updateAddress("app", UserSession.getAuthToken(), userAddress.getId(), name, areaId,
					address, postal_code, phone, new JsonObjectCallback() {
						@Override
						public void onResponse(Object o) {
							handleResult((SingleResult<UserAddress>) o);
						}

						@Override
						public void onError(okhttp3.Call call, Exception e) {
							dismissProgressDialog();
							AppTool.tlMsg(mContext, "网络连接异常");
						}

						public void handleResult(SingleResult<UserAddress> response) {
							dismissProgressDialog();
							if (response == null) {
								LogUtils.e("--------->response==null");
							} else {
								// Code 0 counts as success and closes the page. The server message
								// is shown whether or not the update succeeded.
								if (response.getCode() == 0) {
									finish();
								}
								AppTool.tsMsg(mContext, response.getMessage());
							}
						}

					});
		} else {
			UserApi.getInstance().addAddress("app", UserSession.getAuthToken(), name, areaId, address, postal_code, "0", phone,
					new JsonObjectCallback() {
						@Override
						public void onResponse(Object o) {
							handleResult((SingleResult<UserAddress>) o);
						}

						@Override
						public void onError(okhttp3.Call call, Exception e) {
							dismissProgressDialog();
							AppTool.tlMsg(mContext, "网络连接异常");
						}

						public void handleResult(SingleResult<UserAddress> response) {
							dismissProgressDialog();
							if (response == null) {
								LogUtils.e("--------->response==null");
							} else {
								// Success also needs non-null data. The local copy built here is
								// what onDestroy hands back to the caller.
								if (response.getCode() == 0 && response.getData() != null) {
									userAddress = new UserAddress();
									userAddress.setId(response.getData().getId());
									// Strips every space from the label built in onResume, e.g. "A
									// B C " becomes "ABC".
									userAddress.setAddress_base(areaTv.getText().toString().replaceAll(" ", ""));
									userAddress.setAddress(addressEdit.getText().toString().replaceAll(" ", ""));
									userAddress.setName(response.getData().getName());
									userAddress.setMobile(response.getData().getMobile());
									userAddress.setArea_id(response.getData().getArea_id());

									finish();
								}
								AppTool.tsMsg(mContext, response.getMessage());
							}
						}
					});
		}
	}

}
