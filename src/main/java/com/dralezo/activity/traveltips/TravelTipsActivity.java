/*
 * Shows a list of travel restriction entries fetched from the server, and logs in first when the
 * application holds no login model. In that case location updates start, and the first fix, or a
 * fixed default, feeds a device login posted with request code 2. A successful login stores the
 * login model and user before the list request, code 0, is posted. Both requests report back
 * through successData and errorData, which fill the shared list and adapter or switch the loading
 * view to its error state. The reload button repeats the login or the list request, depending on
 * whether a login model is stored.
 */
package com.dralezo.activity.traveltips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.traveltips.TraveDetialAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.TravelTipsModel;
import com.jalrirex.app.CustomApplication;
import com.evnoto.util.PhoneUtil;
import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 出行限制
 */
public class TravelTipsActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener, ResultCallback {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.isshowtraffical)
    ListView isshowtraffical;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Wraps the same list instance below, so appending to list and calling notifyDataSetChanged is
     * how new entries reach the ListView.
     */
    private TraveDetialAdapter traveDetialAdapter;
    /**
     * Set true only when initViewsAndEvents starts location updates, and cleared by the first
     * setLocals call, so only one location fix triggers a login.
     */
    private boolean isfirst = false;

    public MyLocationListenner myListener;

    /**
     * Launch mode read from the "type" extra; onClick compares it with "comm" and "push".
     */
    private String type = "";
    /**
     * User id from the "kanduId" extra, copied into the placeholder KDUserModel built when no
     * login model exists.
     */
    private String kanduId = "";

    private KDUserModel kdUserModel;

    /**
     * Successful list responses are appended here, never replaced.
     */
    private List<TravelTipsModel.ContentsBean> list = new ArrayList<>();

    //定位所需经纬度
    private String latitude = "30.579117";
    /**
     * Default coordinates used in the login request until a location fix replaces them. They are
     * restored when the fix reports 4.9E-324.
     */
    private String longitude = "104.072399";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_travel_tips;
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
        type = extras.getString("type");
        kanduId = extras.getString("kanduId");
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
        pageName = "出行须知";

        traveDetialAdapter = new TraveDetialAdapter(this, R.layout.car_life_item_travel_detials, list);
        isshowtraffical.setAdapter(traveDetialAdapter);
        isshowtraffical.setFocusable(false);

        // Without a stored login model the list request cannot be built, so the activity first
        // obtains a location and logs in. The user model here carries only the id, with an empty
        // head URL and name.
        if (((CustomApplication) getApplication()).getLoginModel() == null) {
            myListener = new MyLocationListenner(this);
            startBaiduMapServices(myListener);
            kdUserModel = new KDUserModel();
            kdUserModel.setUserid(kanduId);
            kdUserModel.setHeadurl("");
            kdUserModel.setUsername("");
            isfirst = true;
        } else {
            getDate();
        }

        mLoadingView.setOnClickReloadListener(this);
        // The loading view starts in both branches, and it stops only on a list response.
        mLoadingView.start();
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    @Override
    protected void doConnectionNetWorkFail() {
        showSetNetDialog();
    }

    /**
     * Posts the list request with code 0. It reads the user id and token from the stored login
     * model and kd user, so it must only run after both are set. Any exception, including one from
     * a null model, is printed and swallowed.
     */
    public void getDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("typecode", "1000");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // The signature is computed over the fields added so far, so secretcode is put
            // afterwards and is not part of its own input.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            new VolleyRequest<>(this, 0, this).askPostRequest("/client/resource/traffic/controls/dataList.json", TAG_LOG, new TypeToken<TravelTipsModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the device login with code 2, using the current coordinates and the placeholder user
     * model. It returns without a request if either coordinate is empty.
     */
    public void getLoginDate() {
        if (latitude.equals("") || longitude.equals("")) {
            return;
        }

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
            jsonObject.put("typecode", "1001");
            // The token and the currentTime field come from the same timestamp read, so both carry
            // the same value.
            jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);

            new VolleyRequest<>(this, 2, this).askPostRequest("/client/user/login/default.json", TAG_LOG, new TypeToken<LoginModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (type.equals("comm")) {
                    finish();
                } else if (type.equals("push")) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void successData(Object response, int requestCode) {
        // Request codes match those given to VolleyRequest: 0 for the list and 2 for the login. A
        // response of any other type is ignored.
        switch (requestCode) {
            case 0:
                if (response instanceof TravelTipsModel) {
                    mLoadingView.stop();
                    TravelTipsModel travelTipsModel = (TravelTipsModel) response;
                    // Result code "1000" appends the contents, "1008" sends the repeat-login
                    // broadcast, and any other code shows the server message. The last two leave
                    // the loading view in error.
                    if (travelTipsModel.getResultcode().equals("1000")) {
                        list.addAll(travelTipsModel.getContents());
                        traveDetialAdapter.notifyDataSetChanged();
                    } else if (travelTipsModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    } else {
                        showToast(travelTipsModel.getResultmsg());
                        mLoadingView.error();
                    }
                }
                break;
            case 2:
                // A failed login sets the loading view to error. Otherwise only errorData or a
                // later list response changes it.
                if (response instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) response;
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);

                            // Both setters must run before getDate, which reads the login model
                            // and kd user back from the application.
                            getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    } else {
                        showToast(loginModel.getResultmsg());
                        mLoadingView.error();
                    }
                }
                break;
        }
    }

    /**
     * Any request failure, list or login, ends in the error state, and reload is then the way to
     * retry.
     */
    @Override
    public void errorData(VolleyError error, int requestCode) {
        mLoadingView.error();
    }

    @Override
    public void onConnectError() {
        showSetNetDialog();
    }

    @Override
    public void setLocals(MyLocationData locData) {
        if (isfirst) {
            isfirst = false;
            // The default pair replaces the fix when either coordinate equals 4.9E-324. Otherwise
            // each value is turned into a string, so latitude 31.2 becomes "31.2".
            if (locData.latitude == 4.9E-324 || locData.longitude == 4.9E-324) {
                latitude = "30.579117";
                longitude = "104.072399";
            } else {
                latitude = locData.latitude + "";
                longitude = locData.longitude + "";

            }
            getLoginDate();
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }

    @Override
    public void onClickReload() {
        // Reload goes to getDate, or repeats the location login when no login model is stored.
        if (((CustomApplication) getApplication()).getLoginModel() == null) {
            getLoginDate();
        } else {
            getDate();
        }
        mLoadingView.start();
    }
}
