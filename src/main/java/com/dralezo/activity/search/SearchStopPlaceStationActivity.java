/*
 * Searches parking places either by a place the user picks or by a fixed tag word, and lists them
 * page by page. Typing a place name and pressing Enter runs a city POI search whose hits fill lvs;
 * picking a hit stores its coordinates and triggers a pull-to-refresh, which posts a signed
 * request for page 0 and shows the reply in mParkingListView. The tag buttons search by keyword
 * with the coordinates cleared, and load-more fetches the next page with the same parameters. The
 * city for POI searches comes from reverse-geocoding the first location fix. keyword,
 * latitudeBaidu, longitudeBaidu and pageno are the state every request reads.
 */
package com.dralezo.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.stop.StopMapPlaceActivity;
import com.dralezo.activity.stop.StopPlaceDetialActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.home.NearAreaDetialAdapter;
import com.dralezo.adapter.stop.NearStopPlaceAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.util.ClickUtil;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.AppTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Results of the map SDK searches, location updates and the HTTP request all arrive as callbacks
 * on this one object.
 */
public class SearchStopPlaceStationActivity extends DptBaseActivity implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener, MyLocationListenner.LocalImpl, ResultCallback {
    @Bind(R.id.is_show)
    LinearLayout isShow;
    @Bind(R.id.lvs)
    ListView lvs;
    @Bind(R.id.search)
    LinearLayout search;

    @Bind(R.id.searchaddress)
    EditText searchaddress;
    @Bind(R.id.cancel)
    TextView cancel;

    @Bind(R.id.moshi)
    LinearLayout moshi;
    @Bind(R.id.btn_refresh)
    LinearLayout btnRefresh;
    @Bind(R.id.tv_mf)
    TextView tvMf;
    @Bind(R.id.tv_sf)
    TextView tvSf;
    @Bind(R.id.tv_sn)
    TextView tvSn;
    @Bind(R.id.tv_lt)
    TextView tvLt;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;
    @Bind(R.id.parking_list_view)
    ListView mParkingListView;
    /**
     * Request parameters kept between pages; the default coordinates match the fallback point
     * setLocals geocodes when there is no fix.
     */
    private String keyword = "";
    private String latitudeBaidu = "30.579117";
    private String longitudeBaidu = "104.072399";

    /**
     * Zero-based page index sent with each request: reset to 0 by refresh, raised by load-more and
     * lowered again when a load-more fails.
     */
    private int pageno = 0;// 页码
    private boolean isflag = false;
    private SearchStopPlaceStationActivity mySelf = this;
    private NearStopPlaceAdapter nearStopPlaceAdapter;
    /**
     * Backs nearStopPlaceAdapter and is handed to the map screen; it is cleared only when page 0
     * arrives.
     */
    private List<StopPlaceListModel.ContentsBean> list = new ArrayList<>();
    /**
     * POI hits shown in lvs, replaced wholesale on each non-empty POI result.
     */
    private List<PoiInfo> nearlist = new ArrayList<>();

    private NearAreaDetialAdapter nearAreaAdapter;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    public MyLocationListenner myListener;
    public GeoCoder mSearch = null;
    /**
     * Lets only the first location fix start a reverse geocode, so later fixes do not overwrite
     * citys.
     */
    public boolean isfirst = true;// 首次定位标识

    /**
     * City passed to the POI search; a successful reverse geocode replaces the default, and the
     * Enter handler restores the default if the value is empty.
     */
    public String citys = "成都市";
    /**
     * Set from the server reply on every non-empty page; the map screen opens only while it is not
     * empty.
     */
    public String centerPoint = "";
    private boolean isdivilefirst = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_stop_place_station;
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
        pageName = "搜索停车场";
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        myListener = new MyLocationListenner(this);
        // Location updates from this listener arrive in setLocals; onDestroy stops them.
        startBaiduMapServices(myListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        nearAreaAdapter = new NearAreaDetialAdapter(this, R.layout.car_life_item_nearly_city, nearlist);
        lvs.setAdapter(nearAreaAdapter);
        lvs.setVisibility(View.GONE);

        nearStopPlaceAdapter = new NearStopPlaceAdapter(this, R.layout.car_life_item_stop_place, list);
        mParkingListView.setAdapter(nearStopPlaceAdapter);

        mPullToRefreshLayout.setVisibility(View.GONE);

        mParkingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the tap when ClickUtil reports a fast repeat, so a double tap opens the
                // detail screen once.
                if (!ClickUtil.isFastDoubleClick()) {
                    Bundle bundle1 = new Bundle();
                    // position indexes list directly, which works because the adapter was built on
                    // that same list.
                    bundle1.putString("parkId", list.get(position).getParkId());
                    go(StopPlaceDetialActivity.class,bundle1);
                }
            }
        });

        // 刷新数据
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 0 and switches load-more back on if it had
                // been turned off.
                pageno = 0;
                getDate();
                if (!mPullToRefreshLayout.isLoadMoreEnable()) {
                    mPullToRefreshLayout.setLoadMoreEnable(true);
                }
            }
        });

        // 加载更多
        mPullToRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before fetching; errorData steps it back if this page fails.
                pageno++;
                getDate();
            }
        });

        searchaddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release, so one Enter press starts one search; returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mySelf.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Hides isShow and the parking list and shows lvs for the coming POI hits; an
                    // empty result reverses this in onGetPoiResult.
                    isShow.setVisibility(View.GONE);
                    mPullToRefreshLayout.setVisibility(View.GONE);
                    lvs.setVisibility(View.VISIBLE);
                    if (!citys.equals("")) {
                        searchNeayBy();
                    } else {
                        citys = "成都市";
                        searchNeayBy();
                    }
                }
                return false;
            }
        });
    }

    private void searchNeayBy() {
        // Results arrive asynchronously in onGetPoiResult, which also closes this loading dialog.
        showLoadingDialog();
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(citys);
        option.keyword(searchaddress.getText().toString());
        mPoiSearch.searchInCity(option);
    }

    @OnClick({R.id.cancel, R.id.btn_back, R.id.searchaddress, R.id.moshi, R.id.btn_refresh, R.id.search, R.id.tv_mf, R.id.tv_sf, R.id.tv_sn, R.id.tv_lt})
    public void onClick(View v) {
        // Every bound clickable view shares this handler and is told apart by id.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.moshi:
                // The map screen opens only after a successful non-empty page has set centerPoint;
                // the current list goes through the application object, not the bundle.
                if (!centerPoint.equals("")) {
                    CustomApplication customApplication = (CustomApplication) getApplication();
                    customApplication.setStopPlaceList(list);
                    Bundle bundle = new Bundle();
                    bundle.putString("centerPoint", centerPoint);
                    go(StopMapPlaceActivity.class, bundle);
                }
                break;
            case R.id.btn_refresh:
                // Refresh is offered only when there is already a list to reload.
                if (list.size() > 0) {
                    mPullToRefreshLayout.autoRefresh();
                }
                break;
            case R.id.search:
                // Starts a new instance of this same activity and finishes the current one, so the
                // user gets a search screen with every field back at its default.
                go(SearchStopPlaceStationActivity.class);
                finish();
                break;
            case R.id.tv_mf:
                getTagForNet("免费");
                break;
            case R.id.tv_sf:
                getTagForNet("收费");
                break;
            case R.id.tv_sn:
                getTagForNet("室内");
                break;
            case R.id.tv_lt:
                getTagForNet("露天");
                break;
        }
    }

    public void getTagForNet(String str) {
        // The coordinates are emptied so the request carries only the tag word as keyword; the
        // text field shows the tag, and autoRefresh runs onRefreshBegin, which fetches page 0.
        pageno = 0;
        keyword = "";
        latitudeBaidu = "";
        longitudeBaidu = "";
        mySelf.keyword = str;
        searchaddress.setText(str);
        mPullToRefreshLayout.autoRefresh();
    }

    @OnItemClick({R.id.lvs})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen POI's coordinates become the search point and its name fills the text field;
        // the keyword variable is left unchanged, and the refresh fetches page 0 around that
        // point.
        switch (parent.getId()) {
            case R.id.lvs:
                lvs.setVisibility(View.GONE);
                latitudeBaidu = nearlist.get(position).location.latitude + "";
                longitudeBaidu = nearlist.get(position).location.longitude + "";
                searchaddress.setText(nearlist.get(position).name);
                mPullToRefreshLayout.autoRefresh();
                break;
        }
    }

    public void getDate() {
        // Builds the body in a fixed order, signs it and posts it; the reply comes back in
        // successData or errorData.
        try {
            showLoadingDialog();
            JSONObject object = new JSONObject();
            object.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            // The keyword is URL-encoded as UTF-8 before it goes into the body, so the server
            // receives the encoded form.
            object.put("keyword", URLEncoder.encode(keyword, "utf-8"));
            object.put("latitudeBaidu", latitudeBaidu);
            object.put("longitudeBaidu", longitudeBaidu);
            object.put("pageno", pageno + "");
            object.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            object.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // secretcode is computed from the fields already put and added after them, so it
            // covers everything above it but not itself.
            String secretcode = ChangeFormatUtils.getFormatToMD5(object);
            object.put("secretcode", secretcode);
            new VolleyRequest<>(this, 0, this, false)
                    .askPostRequest("/client/resource/parking/search.json", TAG_LOG, new TypeToken<StopPlaceListModel>() {
                    }.getType(), object, "");
        } catch (Exception e) {
            // Any exception while building the body is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    @Override
    public void successData(Object object, int action) {
        // Ends whichever gesture started the request: a page above 0 came from load-more, page 0
        // from refresh.
        if (pageno > 0) {
            mPullToRefreshLayout.loadMoreComplete(true);
        } else {
            mPullToRefreshLayout.refreshComplete();
        }
        switch (action) {
            case 0:
                dismissLoadingDialog();
                if (object instanceof StopPlaceListModel) {
                    StopPlaceListModel model = (StopPlaceListModel) object;
                    // A result code other than 1000 or 1008 shows the server's message as a toast.
                    if (model.getResultcode().equals("1000")) {
                        if (model.getContents() != null && model.getContents().size() > 0) {
                            // Page 0 replaces the list; later pages append to it.
                            if (pageno == 0) {
                                list.clear();
                            }
                            isdivilefirst = true;
                            searchaddress.clearFocus();
                            isShow.setVisibility(View.GONE);
                            mPullToRefreshLayout.setVisibility(View.VISIBLE);
                            lvs.setVisibility(View.GONE);
                            list.addAll(model.getContents());
                            nearStopPlaceAdapter.notifyDataSetChanged();
                            if (pageno == 0) {
                                // Scrolls back to the top only for a fresh first page.
                                mParkingListView.setSelection(0);
                            }
                            centerPoint = model.getCenterPoint();
                            moshi.setVisibility(View.VISIBLE);
                            search.setVisibility(View.VISIBLE);
                            btnRefresh.setVisibility(View.VISIBLE);
                        } else {
                            //无数据后
                            if (pageno == 0) {
                                // An empty reply to page 0 empties the list; an empty later page
                                // keeps what was already loaded.
                                list.clear();
                                nearStopPlaceAdapter.notifyDataSetChanged();
                            }
                            // With nothing to show, the map, search and refresh buttons are
                            // hidden; otherwise they stay visible for the list already loaded.
                            if(list.size()==0){
                                isShow.setVisibility(View.GONE);
                                mPullToRefreshLayout.setVisibility(View.VISIBLE);
                                lvs.setVisibility(View.GONE);
                                moshi.setVisibility(View.GONE);
                                search.setVisibility(View.GONE);
                                btnRefresh.setVisibility(View.GONE);
                            }else {
                                isflag = false;
                                moshi.setVisibility(View.VISIBLE);
                                search.setVisibility(View.VISIBLE);
                                btnRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        //加载更多的处理
                        try {
                            // A page shorter than the page size means there are no more pages: for
                            // example pagesize "10" with 7 items turns load-more off. An
                            // unparsable page size throws here and is only printed.
                            if (model.getContents().size() < Integer.valueOf(model.getPagesize())) {
                                mPullToRefreshLayout.loadMoreComplete(false);
                            } else {
                                mPullToRefreshLayout.loadMoreComplete(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.getResultcode().equals("1008")) {
                        // For result code 1008 a broadcast with this action is sent through the
                        // application instance, and the list is left as it was.
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                    } else {
                        showToast(model.getResultmsg());
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError error, int action) {
        dismissLoadingDialog();
        // A failed load-more rolls pageno back so a retry fetches the same page: page 2 failing
        // leaves pageno at 1, and the next loadMore asks for 2 again.
        if (pageno > 0) {
            mPullToRefreshLayout.setLoadMoreFail();
            pageno--;
        } else {
            mPullToRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onConnectError() {
        dismissLoadingDialog();
        // Runs when the request could not connect at all, as opposed to errorData for a failed
        // reply.
        showSetNetDialog();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        dismissLoadingDialog();
        // A null result, a null POI list or an empty one all count as no match: isShow is shown,
        // both lists are hidden and a toast is posted.
        if (poiResult == null || poiResult.getAllPoi() == null
                || poiResult.getAllPoi().size() <= 0) {
            isShow.setVisibility(View.VISIBLE);
            lvs.setVisibility(View.GONE);
            mPullToRefreshLayout.setVisibility(View.GONE);
            AppTool.tsMsg(CustomApplication.getInstance().getApplicationContext(), "未找到相应地点");
        } else {
            // nearlist backs nearAreaAdapter, so it is emptied and refilled in place rather than
            // replaced.
            nearlist.clear();
            nearlist.addAll(poiResult.getAllPoi());
            nearAreaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    public void setLocals(MyLocationData locData) {
        // Only the first fix is used; isfirst is cleared after the geocode request, so later
        // updates are ignored.
        if (isfirst == true) {
            LatLng ptCenter = null;
            // Double.MIN_VALUE in either coordinate is treated as no fix, and the fixed default
            // point is geocoded instead.
            if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
                ptCenter = new LatLng((locData.latitude), (locData.longitude));
            } else {
                ptCenter = new LatLng(30.579117, 104.072399);
            }
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            isfirst = false;
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed reverse geocode, citys keeps its previous value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            citys = result.getAddressDetail().city;
        }
    }

    @Override
    protected void onDestroy() {
        // Location services are stopped before the base class tears the activity down.
        stopBaiduMapServices();
        super.onDestroy();
    }

}
