/*
 * Lets the user start either as a plain user or as one of five preset accounts, then posts a
 * signed login request that carries the current location. On success it stores the result in the
 * application and opens the main menu. A Baidu location listener, started in initViewsAndEvents,
 * writes each fix into the latitude and longitude fields through setLocals, and getDate reads
 * them. Each button first passes the isOPen and isOPenPre checks; if one fails, a dialog is shown
 * whose type code picks the account. The ensure, cancel and onActivityResult methods then map that
 * code back to the same account. The kdUserModel field is set before every getDate call and read
 * again in successData.
 */
package com.dralezo.activity.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.mainmenu.MainMenuActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.app.CustomApplication;
import com.evnoto.util.PhoneUtil;
import com.jalrirex.app.R;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Receives location fixes through MyLocationListenner.LocalImpl and login responses through
 * ResultCallback; both arrive on this same instance.
 */
public class LoginGuideActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, ResultCallback {
	private KDUserModel kdUserModel;
	//定位参数
	public  MyLocationListenner myListener;
	/**
	 * Default coordinates. getDate uses them until setLocals gets a fix, and setLocals puts them
	 * back whenever a fix reports Double.MIN_VALUE.
	 */
	private  String latitude = "30.579117";//纬度-测试
	private  String longitude = "104.072399";//经度-测试
	private boolean isfirst = true;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.car_life_activity_login_guide;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean isBindEventBus() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected boolean isCustomPendingTransition() {
		return false;
	}

	@Override
	protected BaseActivity.TransitionMode getCustomPendingTransitionType() {
		return BaseActivity.TransitionMode.FADE;
	}

	@Override
	protected void initViewsAndEvents() {
		// Resets the inherited iscancel flag before location tracking starts.
		iscancel = false;
		// Passing this makes setLocals the target of each fix; the service started here is stopped
		// in onDestroy.
		myListener = new MyLocationListenner(this);
		startBaiduMapServices(myListener);
	}
	/**
	 * Each button runs the same two checks. When isOPen fails, the dialog gets type 2 to 7, and
	 * when isOPenPre fails it gets 12 to 17, in button order from commonuser to alreadyuserfive.
	 * Example: alreadyusertwo gives 4 or 14. The catch covers the checked exception that
	 * URLEncoder.encode declares.
	 */
	@OnClick({R.id.commonuser,R.id.alreadyuserone,R.id.alreadyusertwo,R.id.alreadyuserthree,R.id.alreadyuserfour,R.id.alreadyuserfive})
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.commonuser://普通用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							// Plain user: an empty model, so headpath, kanduId and nickname in the
							// request take whatever the model's getters return by default.
							kdUserModel = new KDUserModel();
							getDate(kdUserModel);
						}else{
							// Type 12 makes ensure open this app's details settings; type 2 below
							// opens the system location settings instead.
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",12);
						}
					}else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",2);
					}
					break;
				case R.id.alreadyuserone://登录用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							kdUserModel = new KDUserModel();
							kdUserModel.setUserid("38");
							// The nickname is URL-encoded as UTF-8 before it is stored, so the
							// JSON carries the encoded form.
							kdUserModel.setUsername(URLEncoder.encode("demo_user_one","UTF-8"));
							kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/c8/fa/977cd2f5977395b51744_180x180.jpg");
							getDate(kdUserModel);
						}else{
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",13);
						}
					} else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",3);
					}
					break;
				case R.id.alreadyusertwo://登录用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							kdUserModel = new KDUserModel();
							kdUserModel.setUserid("314147");
							kdUserModel.setUsername(URLEncoder.encode("demo_user_two","UTF-8"));
							kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/f2/18/7b6d3ce3a422b17bc45e_180x180.jpg");
							getDate(kdUserModel);
						}else{
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",14);
						}
					} else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",4);
					}
					break;
				case R.id.alreadyuserthree://登录用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							kdUserModel = new KDUserModel();
							kdUserModel.setUserid("312963");
							kdUserModel.setUsername("demo_user_three");
							kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/32/3/312963/180x180.jpg");
							getDate(kdUserModel);
						}else{
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",15);
						}
					} else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",5);
					}
					break;
				case R.id.alreadyuserfour://登录用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							kdUserModel = new KDUserModel();
							kdUserModel.setUserid("317105");
							kdUserModel.setUsername(URLEncoder.encode("车生活应用","UTF-8"));
							kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/04/a7/b706319fecc8d5000d4d_180x180.jpg");
							getDate(kdUserModel);
						}else{
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",16);
						}
					} else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",6);
					}
					break;
				case R.id.alreadyuserfive://登录用户
					if (isOPen(LoginGuideActivity.this)) {
						if(isOPenPre(LoginGuideActivity.this)){
							kdUserModel = new KDUserModel();
							kdUserModel.setUserid("216940");
							kdUserModel.setUsername(URLEncoder.encode("demo_user_five","UTF-8"));
							kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/e1/1b/ea5da06fe3a43555725f_180x180.jpg");
							getDate(kdUserModel);
						}else{
							this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",17);
						}
					} else {
						this.materialDialogNoTitleById("提示", "请允许车生活使用GPS功能，便于向您提供更精准的附近加油站和停车场服务。", LoginGuideActivity.this,"去设置","取消",7);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void ensure(int type) {
		// Types 2 to 7 open the location source settings with the same number as request code.
		// Types 12 to 17 open the app details page but pass request code type minus 10. So
		// onActivityResult gets 2 to 7 in both cases. Example: type 14 sends request 4, which logs
		// in the alreadyusertwo account (userid 314147). Type 1 and unknown types open nothing.
		switch (type) {
			case 1:
				break;
			case 2:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,2);
				}
				break;
			case 3:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,3);
				}
				break;
			case 4:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,4);
				}
				break;
			case 5:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,5);
				}
				break;
			case 6:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,6);
				}
				break;
			case 7:
				{
					Intent intent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent,7);
				}
				break;
			case 12:
				// On API levels below 11 no settings screen opens, so no onActivityResult follows
				// and no login request is sent from this path.
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					// The package URI points the details screen at this app rather than at a
					// settings list.
					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 2);
				}
				break;
			case 13:
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 3);
				}
				break;
			case 14:
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 4);
				}
				break;
			case 15:
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 5);
				}
				break;
			case 16:
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 6);
				}
				break;
			case 17:
				if (Build.VERSION.SDK_INT >= 11) {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");

					Uri uri = Uri.fromParts("package", getPackageName(),
							null);
					intent.setData(uri);

					startActivityForResult(intent, 7);
				}
				break;
			default:
				break;
		}
		// The base class runs after the settings screen has been launched, for every type.
		super.ensure(type);
	}
	@Override
	public void cancel(int type) {
		// Refusing the dialog still logs in with the account matched to the type, using whatever
		// coordinates are held at that moment: the defaults if no fix has arrived yet.
		switch (type) {
			case 1:
				break;
			case 2:
				try {
					// The field is replaced, not only the local, because successData later stores
					// this.kdUserModel in the application.
					kdUserModel = new KDUserModel();
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("38");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_one","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/c8/fa/977cd2f5977395b51744_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("314147");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_two","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/f2/18/7b6d3ce3a422b17bc45e_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("312963");
					kdUserModel.setUsername("demo_user_three");
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/32/3/312963/180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("317105");
					kdUserModel.setUsername(URLEncoder.encode("车生活应用","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/04/a7/b706319fecc8d5000d4d_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("216940");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_five","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/e1/1b/ea5da06fe3a43555725f_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		super.cancel(type);
	}

	/**
	 * Builds the login JSON and sends it only when both coordinate strings are non-empty;
	 * otherwise it silently does nothing. The parameter hides the field of the same name, so
	 * callers must assign the field before the call for successData to store the right account.
	 * Any exception is printed and no request is sent.
	 */
	public void getDate(KDUserModel kdUserModel){
		if(!latitude.equals("") && !longitude.equals("")){
			try {
				// One timestamp is reused for both the currentTime field and the token, so the two
				// stay consistent.
				long currenttime = System.currentTimeMillis();
				// Application context passed to PhoneUtil.getDeviceId for the device code.
				String devicecode = PhoneUtil.getDeviceId(getApplication());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("currentTime", currenttime);
				jsonObject.put("devicecode", devicecode);
				jsonObject.put("headpath", kdUserModel.getHeadurl());
				jsonObject.put("kanduId", kdUserModel.getUserid());
				jsonObject.put("latitude", latitude);
				jsonObject.put("longitude", longitude);
				jsonObject.put("nickname", kdUserModel.getUsername());
				// Fixed type code sent with every login.
				jsonObject.put("typecode", "1002");//用户登录
				// The token is derived from the device code and the timestamp, turned into a
				// decimal string by concatenating with an empty string.
				jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
				// The secret is computed over the object once every other field is present and is
				// added only afterwards, so it never covers itself. A field put after this line
				// would fall outside the secret.
				String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
				jsonObject.put("secretcode", secretcode);
				// Request id 0 is the value successData switches on; this activity is both the
				// context and the callback.
				new VolleyRequest<LoginModel>(this, 0, this)
						.askPostRequest("/client/user/login/default.json",TAG_LOG, new TypeToken<LoginModel>() {
						}.getType(), jsonObject,"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doOnNetworkConnected(NetUtils.NetType pNetType) {

	}

	@Override
	protected void doOnNetworkDisConnected() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is ignored, so the login proceeds whether or not the user changed anything in
		// settings. Codes 12 to 17 share branches with 2 to 7, yet ensure only ever sends 2 to 7.
		switch (requestCode) {
			case 1:

				break;
			case 2:
			case 12:
				try {
					// Same plain-user model as the commonuser button.
					kdUserModel = new KDUserModel();
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
			case 13:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("38");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_one","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/c8/fa/977cd2f5977395b51744_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
			case 14:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("314147");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_two","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/f2/18/7b6d3ce3a422b17bc45e_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
			case 15:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("312963");
					kdUserModel.setUsername("demo_user_three");
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/32/3/312963/180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
			case 16:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("317105");
					kdUserModel.setUsername(URLEncoder.encode("车生活应用","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/04/a7/b706319fecc8d5000d4d_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
			case 17:
				try {
					kdUserModel = new KDUserModel();
					kdUserModel.setUserid("216940");
					kdUserModel.setUsername(URLEncoder.encode("demo_user_five","UTF-8"));
					kdUserModel.setHeadurl("http://usercenter.example/upload/avatar/e1/1b/ea5da06fe3a43555725f_180x180.jpg");
					getDate(kdUserModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		// The base class still sees every result, including codes not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void successData(Object obj, int id) {
		// Only request id 0, the login from getDate, is handled; other ids are ignored.
		switch (id) {
			case 0:
				// A result code of "1000" counts as success. Both models are stored in
				// CustomApplication before navigation, so the next screen can read them. The
				// bundle always marks the type as "comm", whichever account was chosen.
				if(obj instanceof LoginModel){
					LoginModel loginModel = (LoginModel) obj;
					if(loginModel.getResultcode().equals("1000")){
						Bundle bundle = new Bundle();
						bundle.putString("type","comm");//普通用户
						((CustomApplication)getApplication()).setLoginModel(loginModel);
						((CustomApplication)getApplication()).setKdUser(kdUserModel);
						go(MainMenuActivity.class, bundle);
					}else{
						// Any other result code shows the server's message and stays on this
						// screen, so the user can pick again.
						showToast(loginModel.getResultmsg());
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void errorData(VolleyError error, int id) {

	}

	@Override
	public void onConnectError() {
		// A connection failure shows the base class's network settings dialog.
		showSetNetDialog();
	}

	@Override
	public void setLocals(MyLocationData locData) {
		// Double.MIN_VALUE is treated as "no fix". Otherwise the doubles are turned into strings
		// by concatenation; for example 30.5791 becomes "30.5791", the form getDate sends.
		if(locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE){
			latitude =locData.latitude+"";
			longitude =locData.longitude+"";
		}else{
			latitude = "30.579117";//纬度-测试
			longitude = "104.072399";//经度-测试
		}
	}

	@Override
	public void setBuilder(MapStatus.Builder builder) {

	}
	@Override
	protected void onDestroy() {
		// Stops the map location service started in initViewsAndEvents before the base teardown
		// runs.
		stopBaiduMapServices();
		super.onDestroy();
	}
}
