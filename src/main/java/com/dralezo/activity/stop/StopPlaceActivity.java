/*
 * Shows a paged list of nearby parking places, with pull-to-refresh and load-more. When the
 * application already holds both a user and a login model, a delayed auto-refresh fetches page 0
 * straight away. Otherwise it builds a user from UserSession, waits for the first location fix in
 * setLocals, and posts a login request. A successful login stores the user and login model in the
 * application and triggers the same refresh. Both requests report back through successData and
 * errorData, told apart by methodcode: 0 is the list and 1 is the login. The shared pageno field
 * decides whether a reply replaces the list or is appended to it.
 */
package com.dralezo.activity.stop;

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
import com.dralezo.activity.search.SearchStopPlaceStationActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.stop.NearStopPlaceAdapter;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 停车模块
 *
 */
public class StopPlaceActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl,LoadingView.OnClickReloadListener,ResultCallback {

    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;
    @Bind(R.id.parking_list_view)
    ListView mParkingListView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * The adapter is built with this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<StopPlaceListModel.ContentsBean> list;
    private NearStopPlaceAdapter nearStopPlaceAdapter;

    public MyLocationListenner myListener;
    /**
     * This is the zero-based page to request. 0 means a fresh refresh that replaces the list, and
     * any higher value means a load-more that appends to it.
     */
    public int pageno = 0;
    private boolean isflag = false;
    private boolean isdivilefirst = true;
    /**
     * This stays empty until a list page arrives with at least one item, and the map button does
     * nothing while it is empty.
     */
    private String centerPoint = "";
    /**
     * These are the fallback coordinates, replaced by the first usable location fix before the
     * login request is sent.
     */
    private String latitude = "30.579117";
    private String longitude = "104.072399";
    /**
     * This is set just before initData, so that only the first location fix triggers a login.
     */
    private boolean isfirst = false;
    private KDUserModel kdUserModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_stop_place;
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
    protected TransitionMode getCustomPendingTransitionType() {
        return TransitionMode.FADE;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName = "停车场列表";
        list = new ArrayList<>();
        nearStopPlaceAdapter = new NearStopPlaceAdapter(this, R.layout.car_life_item_stop_place, list);
        mParkingListView.setAdapter(nearStopPlaceAdapter);
        mParkingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // isFastClick filters out repeated taps, so one selection opens the detail screen
                // only once.
                if (!ClickUtil.isFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("parkId", list.get(pos).getParkId());
                    go(StopPlaceDetialActivity.class, bundle);
                }
            }

        });
        // Every refresh restarts from page 0. It also turns load-more back on, in case an earlier
        // short page had switched it off.
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageno = 0;
                getDate();
                if (!mPullToRefreshLayout.isLoadMoreEnable()) {
                    mPullToRefreshLayout.setLoadMoreEnable(true);
                }
            }
        });

        mPullToRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request. errorData steps it back if this load
                // fails.
                pageno += 1;
                getDate();
            }
        });
        isfirst = true;
        initData();
        // The loading view spins until a list reply arrives. Its reload callback is this
        // activity's onClickReload.
        mLoadingView.start();
        mLoadingView.setOnClickReloadListener(this);
    }

    public void initData() {
        // With a user and a login model already stored, the list can be requested at once. The 200
        // ms post lets the layout be ready before autoRefresh shows the refresh header and calls
        // onRefreshBegin.
        if (ObjTool.isNotNull(((CustomApplication) getApplication()).getKdUser())&&ObjTool.isNotNull(((CustomApplication) getApplication()).getLoginModel())) {
            mPullToRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshLayout.autoRefresh(true);
                }
            }, 200);
        } else {
            // kdUserModel is kept in the field so the login request and the login success handler
            // use the same object. If UserSession has no current user, it stays empty.
            kdUserModel = new KDUserModel();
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
            // The listener calls back into setLocals, where the first fix starts the login.
            myListener = new MyLocationListenner(StopPlaceActivity.this);
            startBaiduMapServices(myListener);
        }
    }

    /**
     * Posts a request for page pageno with methodcode 0. If the application has no user or login
     * model yet, the chained getters throw, the catch prints the error and no request is sent.
     */
    public void getDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("pageno", pageno + "");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // secretcode is computed over the fields put so far and added last, so it does not
            // cover itself. Any field added after this line would be sent unsigned.
            String  secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            new VolleyRequest<StopPlaceListModel>(this, 0, this, false)
                    .askPostRequest("/client/resource/parking/dataList.json", TAG_LOG, new TypeToken<StopPlaceListModel>() {
                            }.getType(), jsonObject,
                            "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLoginDate(KDUserModel kdUserModel) {
        // Without both coordinates, no login request is made.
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
            // The token is derived from the same devicecode and currentTime values that are sent
            // in the body, so both come from one reading.
            jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
            String  secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            new VolleyRequest<LoginModel>(this, 1, this)
                    .askPostRequest("/client/user/login/default.json", TAG_LOG, new TypeToken<LoginModel>() {
                            }.getType(), jsonObject,
                            "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.moshi, R.id.search, R.id.btn_back, R.id.btn_refresh})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moshi:
                // The map screen gets the current list through the application object and the
                // center point through the bundle. It only opens after a non-empty page has set
                // centerPoint.
                if (!centerPoint.equals("")) {
                    ((CustomApplication) getApplication()).setStopPlaceList(list);
                    Bundle bundle = new Bundle();
                    bundle.putString("centerPoint", centerPoint);
                    go(StopMapPlaceActivity.class, bundle);
                }
                break;
            case R.id.search:
                go(SearchStopPlaceStationActivity.class);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                // Scrolls back to the top before refreshing, so the refresh header at the top of
                // the list can be seen.
                mParkingListView.setSelection(0);
                mPullToRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    /**
     * Ends the refresh or load-more indicator first, judged by pageno, and then handles the reply
     * that matches methodcode.
     */
    @Override
    public void successData(Object obj, int methodcode) {
        if (pageno > 0) {
            mPullToRefreshLayout.loadMoreComplete(true);

        } else {
            mPullToRefreshLayout.refreshComplete();

        }
        switch (methodcode) {
            case 0:
                if (obj instanceof StopPlaceListModel) {
                    mLoadingView.stop();
                    StopPlaceListModel stopPlaceListModel = (StopPlaceListModel) obj;
                    // For result code 1000, the list is updated when the page has items and
                    // load-more is enabled or disabled by the page size. Other codes leave the
                    // list untouched and show the error view only on page 0.
                    if (stopPlaceListModel.getResultcode().equals("1000")) {
                        isdivilefirst = true;
                        if (stopPlaceListModel.getContents().size() > 0) {
                            // Page 0 replaces the old rows, and later pages are appended after
                            // them.
                            if (pageno == 0) {
                                list.clear();
                            }
                            list.addAll(stopPlaceListModel.getContents());
                            nearStopPlaceAdapter.notifyDataSetChanged();
                            centerPoint = stopPlaceListModel.getCenterPoint();
                        }
                        try {
                            // A page shorter than pagesize is treated as the last page. For
                            // example, with pagesize "10", a page of 7 items calls
                            // loadMoreComplete(false), while 10 items calls
                            // loadMoreComplete(true). A pagesize that is not a number makes
                            // Integer.valueOf throw, and the catch leaves the earlier
                            // loadMoreComplete(true) in place.
                            if (stopPlaceListModel.getContents().size() < Integer.valueOf(stopPlaceListModel.getPagesize())) {
                                mPullToRefreshLayout.loadMoreComplete(false);
                            } else {
                                mPullToRefreshLayout.loadMoreComplete(true);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (stopPlaceListModel.getResultcode().equals("1008")) {
                        //其他设备登入
                        Intent intent=new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        // The broadcast goes out through the application context, so any receiver
                        // registered for this action gets it, not only this screen.
                        CustomApplication.getInstance().sendBroadcast(intent);
                        if (pageno == 0) {
                            mLoadingView.error();
                        }
                    } else {
                        showToast(stopPlaceListModel.getResultmsg());
                        if (pageno == 0) {
                            mLoadingView.error();
                        }
                    }
                }
                break;
            case 1:
                if (obj instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) obj;
                    // Login model and user are stored together, because getDate reads both of them
                    // from the application. After that, the delayed auto-refresh loads page 0.
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                            mPullToRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshLayout.autoRefresh(true);
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginModel.getResultcode().equals("1008")) {
                        handleErrorBiness(StopPlaceActivity.this, "安全提示", loginModel.getResultmsg());
                    } else {
                        showToast(loginModel.getResultmsg());
                    }

                }
                break;

        }
    }

    /**
     * Any failure ends the refresh indicator. On page 0, the loading view shows its error state.
     */
    @Override
    public void errorData(VolleyError error, int methodcode) {
        mPullToRefreshLayout.refreshComplete();
        if (pageno == 0) {
            mLoadingView.error();
        } else if (methodcode == 0) {
            mPullToRefreshLayout.setLoadMoreFail();
            pageno -= 1;
        }
    }

    @Override
    public void onConnectError() {
        showSetNetDialog();
    }

    @Override
    public void onClickReload() {
        mPullToRefreshLayout.autoRefresh();
        mLoadingView.start();
    }

    @Override
    public void setLocals(MyLocationData locData) {
        if (isfirst) {
            isfirst = false;
            // Double.MIN_VALUE in either coordinate counts as having no fix, and the fallback
            // coordinates are used instead.
            if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
                latitude = locData.latitude + "";
                longitude = locData.longitude + "";
            }else{
                latitude = "30.579117";
                longitude = "104.072399";
            }
            // The chosen coordinates are stored in the application before the login request that
            // sends them.
            CustomApplication.getInstance().setLatitude(latitude);
            CustomApplication.getInstance().setLongitude(longitude);
            getLoginDate(kdUserModel);
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {
    }
}
