/*
 * Shows the user's home and work addresses, lets the user add, edit or delete each one, and keeps
 * the application's stored login data in step. On start it fetches the address list if the
 * application already holds both a user and a login. Otherwise it builds a user from the session,
 * starts location updates, logs in on the first fix and then fetches the list. All three server
 * calls use VolleyRequest with this activity as the callback, and the id given at construction
 * tells them apart in successData and errorData: 0 is the list, 1 is delete and 2 is login. The
 * list response decides which rows show and fills the ids and beans that later delete and edit
 * clicks read.
 */
package com.dralezo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.QueryAddressModel;
import com.dralezo.model.SuccessModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class MyHomeActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener, ResultCallback {
	@Bind(R.id.addressbyhome)
	TextView addressbyhome;
	@Bind(R.id.home_add)
	TextView homeAdd;
	@Bind(R.id.addressbywork)
	TextView addressbywork;
	@Bind(R.id.work_add)
	TextView workAdd;
	@Bind(R.id.home_del)
	TextView homeDel;
	@Bind(R.id.home_bianji)
	TextView homeBianji;
	@Bind(R.id.home_lay)
	LinearLayout homeLay;
	@Bind(R.id.work_del)
	TextView workDel;
	@Bind(R.id.work_bianji)
	TextView workBianji;
	@Bind(R.id.work_lay)
	LinearLayout workLay;
	/**
	 * Address ids from the last list response, used by ensure for deletes; a later list that lacks
	 * that address leaves the old id in place.
	 */
	private String homeaddressid = "";
	private String workaddressid = "";
	/**
	 * Set to "0" or "1" by ensure before a delete, so that successData id 1 knows whether to blank
	 * the family or the company location.
	 */
	private String type = "";

	/**
	 * Built from the session in initData only when the application lacks a user or a login; it is
	 * sent with the login request and stored into the application when login succeeds.
	 */
	private KDUserModel kdUserModel;
	/**
	 * Beans from the last list response, handed to the edit screen; each stays null until an
	 * address of its typecode arrives.
	 */
	private QueryAddressModel.ContentsBean homeContentsBean;
	private QueryAddressModel.ContentsBean workContentsBean;

	/**
	 * Fallback coordinates for the login request until the first location fix replaces them;
	 * setLocals restores these same values when the fix is invalid.
	 */
	private String latitude = "30.579117";
	private String longitude = "104.072399";

	public MyLocationListenner myListener;
	/**
	 * Lets only the first location callback trigger the login; setLocals clears it, so later fixes
	 * are ignored.
	 */
	private boolean isfirst = false;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.car_life_activity_my_home;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected boolean isCustomPendingTransition() {
		return false;
	}

	@Override
	protected TransitionMode getCustomPendingTransitionType() {
		return TransitionMode.FADE;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean isBindEventBus() {
		return false;
	}

	@Bind(R.id.loading_view)
	LoadingView mLoadingView;

	@Override
	protected void initViewsAndEvents() {
		pageName = "我的地址";
		// Must be set before initData, because initData may start location updates whose first
		// callback checks this flag.
		isfirst = true;
		initData();
		mLoadingView.setOnClickReloadListener(this);
		// The loading view stays running until successData id 0 stops it, or until an error or a
		// failing result code switches it to the error state.
		mLoadingView.start();
	}

	public void initData() {
		// getDate reads ids and the token from both the user and the login, so the list can be
		// fetched directly only when both are present.
		if (ObjTool.isNotNull(((CustomApplication) getApplication()).getKdUser()) && ObjTool.isNotNull(((CustomApplication) getApplication()).getLoginModel())) {
			getDate();
		} else {
			kdUserModel = new KDUserModel();
			// Without a session user the model stays empty, but location updates still start, so
			// the login is later sent with that empty model.
			if (ObjTool.isNotNull(UserSession.getCurrentUser())) {
				try {
					kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
					kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
					kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
					CustomApplication.getInstance().setKdUser(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The listener reports fixes back through setLocals, which sends the login.
			myListener = new MyLocationListenner(this);
			startBaiduMapServices(myListener);
		}
	}

	public void getDate() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
			jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
			jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
			// The signature is computed from the fields present at this point, so secretcode has
			// to be put last; a field added after this line would not be covered.
			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
			jsonObject.put("secretcode", secretcode);
			// Id 0 routes the reply to the list branch of successData and errorData.
			VolleyRequest<QueryAddressModel> request = new VolleyRequest<QueryAddressModel>(this, 0, this);
			Type listType = new TypeToken<QueryAddressModel>() {}.getType();
			String url = "/client/user/address/addressList.json";
			request.askPostRequest(url, MyHomeActivity.TAG_LOG, listType, jsonObject, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getDelDate(String addressId) {
		try {
			// The dialog is closed by successData id 1, by errorData id 1 or by onConnectError.
			showLoadingDialog();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("addressId", addressId);
			jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
			jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
			jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
			jsonObject.put("secretcode", secretcode);
			// Id 1 routes the reply to the delete branch.
			VolleyRequest<SuccessModel> request = new VolleyRequest<SuccessModel>(this, 1, this);
			Type listType = new TypeToken<SuccessModel>() {}.getType();
			String url = "/client/user/address/remove.json";
			request.askPostRequest(url, MyHomeActivity.TAG_LOG, listType, jsonObject, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆账号
	 */
	public void getLoginDate(KDUserModel kdUserModel) {
		if (!latitude.equals("") && !longitude.equals("")) {
			try {
				// The same timestamp goes into currentTime and into the tokencode hash, so both
				// fields describe one moment.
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
				jsonObject.put("typecode", "1001");
				jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
				String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
				jsonObject.put("secretcode", secretcode);
				// Id 2 routes the reply to the login branch.
				VolleyRequest<LoginModel> modelVolleyRequest = new VolleyRequest<LoginModel>(this, 2, this);
				String url = "/client/user/login/default.json";
				Type type = new TypeToken<LoginModel>() {}.getType();
				modelVolleyRequest.askPostRequest(url, TAG_LOG, type, jsonObject, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One handler serves all seven clickable views. Add and edit both open AddHomeActivity with
	 * request code 0, so onActivityResult reloads the list after either. Typecode "1001" marks the
	 * home entry and "1002" the work entry, matching the check in successData. Add passes a null
	 * bean, and edit passes the bean from the last list.
	 */
	@OnClick({R.id.btn_back, R.id.home_add, R.id.home_del, R.id.home_bianji, R.id.work_add, R.id.work_del, R.id.work_bianji})
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.home_add:
			bundle = new Bundle();
			bundle.putString("typecode", "1001");
			bundle.putSerializable("contentsBean", null);
			goForResult(AddHomeActivity.class, 0, bundle);
			break;
		case R.id.home_del:
			// Delete only asks for confirmation here; the trailing 1 or 2 matches the cases in
			// ensure, 1 for home and 2 for work.
			materialDialogNoTitleById("删除提示", "删除地址后将收不到附近油价动态的推送消息，确定删除？", this, "确定", "取消", 1);
			break;
		case R.id.home_bianji:
			bundle = new Bundle();
			bundle.putString("typecode", "1001");
			bundle.putSerializable("contentsBean", homeContentsBean);
			goForResult(AddHomeActivity.class, 0, bundle);
			break;
		case R.id.work_add:
			bundle = new Bundle();
			bundle.putString("typecode", "1002");
			bundle.putSerializable("contentsBean", null);
			goForResult(AddHomeActivity.class, 0, bundle);
			break;
		case R.id.work_del:
			materialDialogNoTitleById("删除提示", "删除地址后将收不到附近油价动态的推送消息，确定删除？", this, "确定", "取消", 2);
			break;
		case R.id.work_bianji:
			bundle = new Bundle();
			bundle.putString("typecode", "1002");
			bundle.putSerializable("contentsBean", workContentsBean);
			goForResult(AddHomeActivity.class, 0, bundle);
			break;
		}
	}

	/**
	 * Runs the delete chosen by the confirm dialog and records in type which stored location to
	 * clear on success; a position other than 1 or 2 does nothing.
	 */
	@Override
	public void ensure(int position) {
		switch (position) {
		case 1:
			type = "0";
			getDelDate(homeaddressid);
			break;
		case 2:
			type = "1";
			getDelDate(workaddressid);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK. Only request code 0 is handled: the list is refetched and RESULT_OK is
		// passed on to this activity's caller.
		if (resultCode == -1) {
			switch (requestCode) {
			case 0:
				setResult(RESULT_OK);
				getDate();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void doOnNetworkConnected(NetUtils.NetType type) {
	}

	@Override
	protected void doOnNetworkDisConnected() {

	}

	@Override
	public void successData(Object obj, int id) {
		switch (id) {
		case 0:
			if (obj instanceof QueryAddressModel) {
				mLoadingView.stop();
				QueryAddressModel queryAddressModel = ((QueryAddressModel) obj);
				if (queryAddressModel.getResultcode().equals("1000")) {
					if (queryAddressModel.getContents() != null && queryAddressModel.getContents().size() > 0) {
						// Both rows are reset to the add state first, and the loop then reveals
						// each typecode it finds. Example: a list holding one "1002" bean shows
						// the work row with its address, while the home row stays in add mode. If
						// two beans share a typecode, the later one wins.
						homeLay.setVisibility(View.GONE);
						homeAdd.setVisibility(View.VISIBLE);
						workLay.setVisibility(View.GONE);
						workAdd.setVisibility(View.VISIBLE);
						addressbyhome.setText("未添加，添加后可时实掌握附近油价动态");
						addressbywork.setText("未添加，添加后可时实掌握附近油价动态");
						for (QueryAddressModel.ContentsBean contentsBean : queryAddressModel.getContents()) {
							if (contentsBean.getTypecode().equals("1001")) {
								homeLay.setVisibility(View.VISIBLE);
								homeAdd.setVisibility(View.GONE);
								addressbyhome.setText(contentsBean.getComplete());
								homeaddressid = contentsBean.getAddressId();
								// The statement that follows stores the location as longitude then
								// latitude joined by a comma; for example, longitude 1.5 and
								// latitude 2.5 become "1.5,2.5".
								homeContentsBean = contentsBean;
								((CustomApplication) getApplication()).getLoginModel().getContents().setFamilyLocation(contentsBean.getLongitudeBaidu() + "," + contentsBean.getLatitudeBaidu());
							}
							if (contentsBean.getTypecode().equals("1002")) {
								workLay.setVisibility(View.VISIBLE);
								workAdd.setVisibility(View.GONE);
								addressbywork.setText(contentsBean.getComplete());
								workaddressid = contentsBean.getAddressId();
								workContentsBean = contentsBean;
								((CustomApplication) getApplication()).getLoginModel().getContents().setCompanyLocation(contentsBean.getLongitudeBaidu() + "," + contentsBean.getLatitudeBaidu());
							}
						}
					} else {
						homeLay.setVisibility(View.GONE);
						homeAdd.setVisibility(View.VISIBLE);
						workLay.setVisibility(View.GONE);
						workAdd.setVisibility(View.VISIBLE);
						addressbyhome.setText("未添加，添加后可时实掌握附近油价动态");
						addressbywork.setText("未添加，添加后可时实掌握附近油价动态");
					}
					// Set whenever a list loads with "1000", so the caller receives RESULT_OK when
					// this activity finishes.
					setResult(RESULT_OK);
				} else if (queryAddressModel.getResultcode().equals("1008")) {
					Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent);
					mLoadingView.error();
				} else {
					showToast(queryAddressModel.getResultmsg());
					mLoadingView.error();
				}
			}
			break;
		case 1:
			// Dismissed before the type check, so the dialog closes for any reply.
			dismissLoadingDialog();
			if (obj instanceof SuccessModel) {
				SuccessModel successModel = ((SuccessModel) obj);
				if (successModel.getResultcode().equals("1000")) {
					// type picks which stored location to blank, and getDate then redraws both
					// rows from the server.
					if (type.equals("0")) {
						((CustomApplication) getApplication()).getLoginModel().getContents().setFamilyLocation("");
					} else if (type.equals("1")) {
						((CustomApplication) getApplication()).getLoginModel().getContents().setCompanyLocation("");
					}
					showToast(successModel.getResultmsg());
					getDate();
				} else if (successModel.getResultcode().equals("1008")) {
					Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent);
				} else {
					showToast(successModel.getResultmsg());
				}
			}
			break;
		case 2:
			if (obj instanceof LoginModel) {
				LoginModel loginModel = ((LoginModel) obj);
				// The login and the built user are both stored in the application before getDate,
				// because getDate reads ids and the token from them.
				if (loginModel.getResultcode().equals("1000")) {
					try {
						((CustomApplication) getApplication()).setLoginModel(loginModel);
						((CustomApplication) getApplication()).setKdUser(kdUserModel);
						getDate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (loginModel.getResultcode().equals("1008")) {
					Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent);
				} else {
					showToast(loginModel.getResultmsg());
					mLoadingView.error();
				}
			}
			break;
		}
	}

	@Override
	public void errorData(VolleyError volleyError, int id) {
		// Ids 0 and 2 set the loading view to error; id 1 dismisses the loading dialog.
		if (id == 0 || id == 2) {
			mLoadingView.error();
		} else if (id == 1) {
			dismissLoadingDialog();
		}
	}

	@Override
	public void onConnectError() {
		// Closes any delete dialog left open before showing showSetNetDialog.
		dismissLoadingDialog();
		showSetNetDialog();
	}

	@Override
	public void onClickReload() {
		mLoadingView.start();
		if (((CustomApplication) getApplication()).getLoginModel() == null) {
			getLoginDate(kdUserModel);
		} else {
			getDate();
		}
	}

	@Override
	public void setBuilder(MapStatus.Builder builder) {

	}

	@Override
	public void setLocals(MyLocationData locData) {
		if (isfirst) {
			isfirst = false;
			if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
				latitude = locData.latitude + "";
				longitude = locData.longitude + "";
			} else {
				latitude = "30.579117";
				longitude = "104.072399";
			}

			CustomApplication.getInstance().setLatitude(latitude);
			CustomApplication.getInstance().setLongitude(longitude);
			getLoginDate(kdUserModel);
		}
	}
}
