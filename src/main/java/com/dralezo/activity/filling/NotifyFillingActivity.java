/*
 * Shows a pull-to-refresh list of filling stations pushed for the current user, and a tapped entry
 * opens its detail screen. If the application has no login model yet, it starts location updates,
 * waits for the first fix in setLocals, logs in with getLoginDate, and only after that fetches the
 * list with getDate; otherwise it fetches at once. Both requests answer through successData or
 * errorData with a code: 0 for the list and 2 for the login. The list object shared with the
 * adapter is filled in place.
 */
package com.dralezo.activity.filling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.menuadapter.NearbyFillingStationAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.app.CustomApplication;
import com.evnoto.util.PhoneUtil;
import com.jalrirex.app.R;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotifyFillingActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener, ResultCallback {
    public MyLocationListenner myListener;
    NearbyFillingStationAdapter nearbyFillingStationAdapter;
    /**
     * The adapter gets this same object, so clearing or appending here and then calling
     * notifyDataSetChanged is how the rows on screen change.
     */
    List<FillStationListModel.ContentsBean> list = new ArrayList<FillStationListModel.ContentsBean>();

    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;

    @Bind(R.id.m_list_view)
    ListView mListView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Fallback coordinates used until a location fix arrives; setLocals resets the pair to these
     * same values when the fix is invalid.
     */
    private String latitude = "30.579117";
    private String longitude = "104.072399";


    private KDUserModel kdUserModel;
    /**
     * Read from the launching extras and used as the user id of the user model built locally
     * before login.
     */
    private String kanduId = "";
    /**
     * Set only when a login is still needed, so that setLocals acts on one location callback and
     * ignores the later ones.
     */
    private boolean isfirst = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_notify_filling;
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
        kanduId = extras.getString("kanduId");
    }

    @Override
    protected boolean isCustomPendingTransition() {
        return false;
    }

    @Override
    protected BaseActivity.TransitionMode getCustomPendingTransitionType() {
        return TransitionMode.FADE;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName = "附近油价动态";
        nearbyFillingStationAdapter = new NearbyFillingStationAdapter(this, R.layout.car_life_item_nearby_fill, list, "1");
        mListView.setAdapter(nearbyFillingStationAdapter);

        // Only pull-down refresh is enabled; results are never paged in.
        mPullToRefreshLayout.setLoadMoreEnable(false);
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is cleared before fetching because successData appends with addAll;
                // without this step every refresh would duplicate the rows.
                list.clear();
                nearbyFillingStationAdapter.notifyDataSetChanged();
                getDate();
            }

        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ignore repeated fast clicks
                if (ClickUtil.isFastClick()) return;
                Bundle bundle = new Bundle();
                // The click position indexes straight into list, the adapter's backing data.
                bundle.putString("stationId", list.get(i).getStationId());
                bundle.putString("fromType", "1000");
                go(FillingStationDetialsActivity.class, bundle);

            }
        });

        if (((CustomApplication) getApplication()).getLoginModel() == null) {// not logged in yet: locate first, then log in
            myListener = new MyLocationListenner(this);
            startBaiduMapServices(myListener);
            // The user model is built here but stored in the application only after a login
            // response with result code 1000 arrives in successData.
            kdUserModel = new KDUserModel();
            kdUserModel.setUserid(kanduId);
            kdUserModel.setHeadurl("");
            kdUserModel.setUsername("");
            // Arms setLocals, so the next location callback triggers the login.
            isfirst = true;
        } else {
            getDate();
        }

        // The spinner runs from here until successData stops it or a failure switches it to the
        // error state.
        mLoadingView.start();
        mLoadingView.setOnClickReloadListener(this);

    }

    /**
     * Requests the pushed filling station list for the current user.
     */
    public void getDate() {
        // All three values come from the application's stored login and user models, so this must
        // run only after both are set. Any exception, a missing model included, is printed and no
        // request is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // The signature covers the fields put so far and is added afterwards, so a new request
            // field must be put before this line to be covered by it.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // The 0 given here matches the list branch, case 0, in successData.
            VolleyRequest volleyRequest = new VolleyRequest(NotifyFillingActivity.this, 0, this);
            volleyRequest.askPostRequest("/client/resource/station/pushList.json", TAG_LOG, new TypeToken<FillStationListModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs in with the default login at the current location.
     */
    public void getLoginDate() {
        // If either coordinate string is empty, the method returns without sending a request.
        if (latitude.equals("") || longitude.equals("")) {
            return;
        }
        try {

            // One timestamp feeds both currentTime and the tokencode hash, which is built with the
            // device code, so both fields stay consistent.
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
            // As in getDate, the signature covers every field already put and is added last.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Code 2 matches the login branch, case 2, of successData.
            VolleyRequest volleyRequest = new VolleyRequest(NotifyFillingActivity.this, 2, this);
            volleyRequest.askPostRequest("/client/user/login/default.json", TAG_LOG, new TypeToken<LoginModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        // Only the back button is bound to this handler; any other id falls through the switch
        // with no effect.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void doOnNetworkDisConnected() {
    }

    @Override
    protected void doConnectionNetWorkFail() {
        materialDialogNoTitleById("连接服务器失败",
                "1.请检查是否接入互联网\n2.若网络不稳定或信号极差，请稍后再试\n3.安全软件是否禁止访问网络",
                NotifyFillingActivity.this,
                "确定",
                "",
                -1);
        showSetNetDialog();

    }

    @Override
    public void successData(Object obj, int code) {
        // Ends any pull-refresh animation on every response, whichever request it answers.
        mPullToRefreshLayout.refreshComplete();
        switch (code) {
            case 0: {
                // The loading view stops for every list response, including those whose result
                // code is not 1000.
                mLoadingView.stop();
                if (obj instanceof FillStationListModel) {
                    FillStationListModel fillStationListModel = (FillStationListModel) obj;
                    // Result code 1000 appends the contents, 1008 sends an app-wide broadcast with
                    // the given action, and any other code shows the server's message as a toast.
                    if (fillStationListModel.getResultcode().equals("1000")) {
                        list.addAll(fillStationListModel.getContents());
                        nearbyFillingStationAdapter.notifyDataSetChanged();
                    } else if (fillStationListModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                    } else {
                        showToast(fillStationListModel.getResultmsg());
                    }
                }
            }
            break;
            case 2: {
                if (obj instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) obj;
                    if (loginModel.getResultcode().equals("1000")) {
                        // Both models must be stored before getDate runs, because getDate reads
                        // them from the application. The user model is the one built in
                        // initViewsAndEvents from kanduId.
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                            getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (loginModel.getResultcode().equals("1008")) {
                        // A login result other than 1000 puts the loading view in its error state,
                        // from which onClickReload can retry.
                        mLoadingView.error();
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                    } else {
                        mLoadingView.error();
                        showToast(loginModel.getResultmsg());
                    }
                }

            }
            break;
        }

    }

    @Override
    public void errorData(VolleyError error, int code) {
        // The code is not inspected, so a failed login and a failed list request look the same:
        // the refresh ends and the error state shows.
        mPullToRefreshLayout.refreshComplete();
        mLoadingView.error();
    }

    @Override
    public void onConnectError() {

        showSetNetDialog();
    }


    @Override
    public void setLocals(MyLocationData locData) {
        if (isfirst) {
            // Cleared before the request, so repeated location callbacks do not start more logins.
            isfirst = false;
            // A coordinate equal to Double.MIN_VALUE counts as no fix, and the fallback pair is
            // used instead. For example, a fix of 30.6 and 104.1 becomes the strings "30.6" and
            // "104.1".
            if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
                latitude = locData.latitude + "";
                longitude = locData.longitude + "";
            } else {
                latitude = "30.579117";
                longitude = "104.072399";
            }

            getLoginDate();
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }

    @Override
    public void onClickReload() {
        // Reload restarts the loading view here but does not call getDate itself. Without a
        // login model it retries the login instead of refreshing.
        if (((CustomApplication) getApplication()).getLoginModel() == null) {
            getLoginDate();
        } else {
            // autoRefresh runs the pull-to-refresh handler, which clears the list and calls
            // getDate.
            mPullToRefreshLayout.autoRefresh();
        }
        // Started after either branch, so the spinner shows while the retried request is pending.
        mLoadingView.start();

    }
}
