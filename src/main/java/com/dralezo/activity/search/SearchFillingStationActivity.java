/*
 * Finds filling stations either around a place picked from a city-wide point-of-interest search or
 * by a brand or fuel tag, and shows them in a paged pull-to-refresh list. On startup it begins
 * location tracking, turns the first fix into a city name with a reverse geocode, and prepares the
 * Baidu search objects. Pressing Enter in the search box fills the place list. Picking a place or
 * a tag sets the coordinates or the keyword and calls autoRefresh, whose handler resets pageno and
 * calls getDate; load-more increments pageno instead. getDate posts a signed request, and
 * successData and errorData finish the pending refresh, then update the list and the visibility of
 * the panels and buttons.
 */
package com.dralezo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dralezo.activity.filling.FillMapStationActivity;
import com.dralezo.activity.filling.FillingStationDetialsActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.home.NearAreaDetialAdapter;
import com.dralezo.adapter.menuadapter.NearbyFillingStationAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.FillStationListModel;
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
 * @描述：加油站搜索页
 */
public class SearchFillingStationActivity extends DptBaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener, MyLocationListenner.LocalImpl, ResultCallback {
    @Bind(R.id.is_show)
    LinearLayout isShow;
    @Bind(R.id.lvs)
    ListView lvs;
    @Bind(R.id.searchaddress)
    EditText searchaddress;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.moshi)
    LinearLayout moshi;
    @Bind(R.id.tv_zsy)
    TextView tvZsy;
    @Bind(R.id.tv_zsh)
    TextView tvZsh;
    @Bind(R.id.tv_zhy)
    TextView tvZhy;
    @Bind(R.id.tv_kp)
    TextView tvKp;
    @Bind(R.id.tv_jr)
    TextView tvJr;
    @Bind(R.id.tv_jw)
    TextView tvJw;
    @Bind(R.id.tv_jb)
    TextView tvJb;
    @Bind(R.id.tv_l)
    TextView tvL;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;
    @Bind(R.id.filling_list_view)
    ListView mFillingListView;
    @Bind(R.id.search)
    LinearLayout search;
    @Bind(R.id.btn_refresh)
    LinearLayout btnRefresh;
    /**
     * Set only in getTagForNet; onItemClick changes the coordinates but leaves keyword as it is,
     * so the last tag is still sent with the next request.
     */
    private String keyword = "";
    /**
     * The coordinates are held as strings because getDate puts them into the request body
     * unchanged; getTagForNet blanks both, so a tag search sends empty coordinates.
     */
    private String latitudeBaidu = "30.579117";
    private String longitudeBaidu = "104.072399";
    /**
     * Zero-based page index: 0 is a fresh query that replaces the list, and anything above 0 is a
     * load-more that appends. successData and errorData test it to decide which completion to
     * signal.
     */
    private int pageno = 0;//当前页数项
    private boolean isflag = false;//判断加载更多的http的请求是否有结果
    private SearchFillingStationActivity mySelf = this;
    private NearbyFillingStationAdapter nearbyFillingStationAdapter;
    /**
     * Station rows shown by nearbyFillingStationAdapter; the item-click handler indexes it by
     * position, and map mode stores it on the application object.
     */
    private List<FillStationListModel.ContentsBean> list = new ArrayList();
    /**
     * Places from the last point-of-interest search; onItemClick indexes it by the tapped
     * position, so it must stay in step with what nearAreaAdapter shows.
     */
    private List<PoiInfo> nearlist = new ArrayList<>();
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    public GeoCoder mSearch = null;
    /**
     * Lets only the first location fix start a reverse geocode; setLocals clears it, and later
     * fixes are ignored.
     */
    public boolean isfirst = true;
    /**
     * Stays empty until a page with results arrives; the map-mode button does nothing while it is
     * empty.
     */
    public String centerPoint = "";
    /**
     * City used to scope the place search; it starts with a default and is overwritten by a
     * successful reverse geocode.
     */
    public String citys = "成都市";
    private NearAreaDetialAdapter nearAreaAdapter;
    public MyLocationListenner myListener;//定位的监听
    private boolean isdivilefirst = true;//是否是点击了加油站的定位图标
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_search_fill_station;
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
        return TransitionMode.FADE;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName="搜索加油站";
        // Each Baidu search object reports back through the listener interfaces this activity
        // implements, so its listener is attached right after it is created and before any search
        // can start.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        // Location fixes come back through setLocals, since the activity implements
        // MyLocationListenner.LocalImpl.
        myListener = new MyLocationListenner(this);//初始化百度定位的监听器
        startBaiduMapServices(myListener);//启动百度的本地服务
        mSearch = GeoCoder.newInstance();    // 反地理编码查询
        mSearch.setOnGetGeoCodeResultListener(this);


        nearAreaAdapter = new NearAreaDetialAdapter(SearchFillingStationActivity.this, R.layout.car_life_item_nearly_city, nearlist);
        lvs.setAdapter(nearAreaAdapter);
        // Both result lists start hidden; onGetPoiResult and successData later decide which one
        // appears.
        lvs.setVisibility(View.GONE);

        nearbyFillingStationAdapter = new NearbyFillingStationAdapter(this, R.layout.car_life_item_nearby_fill, list,"0");//附近加油站布局
        mFillingListView.setAdapter(nearbyFillingStationAdapter);
        mPullToRefreshLayout.setVisibility(View.GONE);
        mFillingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ClickUtil drops a fast second tap, so a double tap does not open the detail
                // screen twice.
                if (!ClickUtil.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("stationId", list.get(position).getStationId());
                    bundle.putString("fromType","1000");
                    go(FillingStationDetialsActivity.class, bundle);
                }
            }
        });
        //添加下拉刷新的handler
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Runs for a pull-down and for every autoRefresh call (tag, place pick, refresh
                // button); page 0 makes successData replace the list, and load-more is switched
                // back on because an earlier short page may have turned it off.
                pageno = 0;
                getDate();
                if (!mPullToRefreshLayout.isLoadMoreEnable()) {
                    mPullToRefreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        //添加加载更多的listener
        mPullToRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request; if it fails, errorData steps it back,
                // so the next load-more asks for the same page again.
                pageno++;
                getDate();
            }
        });
        searchaddress.setOnKeyListener(new View.OnKeyListener() {//点击软件盘的键盘链接动作
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs one search per Enter press rather than one for the
                // key-down and one for the key-up. Returning false leaves the key event to the
                // EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mySelf.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        isShow.setVisibility(View.GONE);
                        mPullToRefreshLayout.setVisibility(View.GONE);
                        lvs.setVisibility(View.VISIBLE);
                        // A reverse geocode can leave citys empty, so the default city is put back
                        // before searching.
                        if (!citys.equals("")) {
                            searchNeayBy();
                        }else{
                            citys="成都市";
                            searchNeayBy();
                        }
                    }

                }
                return false;
            }
        });
    }

    /**
     * Starts an asynchronous search across the whole city using the text in the box;
     * onGetPoiResult dismisses the loading dialog shown here.
     */
    private void searchNeayBy() {
        showLoadingDialog();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(citys);// 城市
        poiCitySearchOption.keyword(searchaddress.getText().toString());// 关键字
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    @OnClick({R.id.btn_back, R.id.searchaddress, R.id.cancel, R.id.moshi, R.id.btn_refresh,//返回、搜索框、取消、切换到地图模式、刷新
            R.id.tv_zsy, R.id.tv_zsh, R.id.tv_zhy, R.id.tv_kp,//中石油、中石化、中海油、壳牌
            R.id.tv_jr, R.id.tv_jw, R.id.tv_jb, R.id.tv_l, R.id.search})//92号汽油、95号汽油、98号汽油、0号柴油、搜索按钮
    public void onClick(View view) {
        // Cancel and back both close the screen; every other id starts a query or changes mode.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.moshi:
                // Map mode needs the center point from a search that returned results; the current
                // station list is stored on the application object before the map screen opens.
                if (!centerPoint.equals("")) {
                    ((CustomApplication)getApplication()).setFillStationList(list);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromType","1000");
                    bundle.putString("centerPoint", centerPoint);
                    go(FillMapStationActivity.class, bundle);
                }
                break;
            case R.id.btn_refresh:
                // Refresh reruns the query only when results are already showing, so an empty
                // screen ignores it.
                if (list.size() > 0) {
                    mPullToRefreshLayout.autoRefresh();
                }
                break;
            case R.id.tv_zsy:
                getTagForNet("中石油");
                break;
            case R.id.tv_zsh:
                getTagForNet("中石化");
                break;
            case R.id.tv_zhy:
                getTagForNet("中海油");
                break;
            case R.id.tv_kp:
                getTagForNet("壳牌");
                break;
            case R.id.tv_jr:
                getTagForNet("92#");
                break;
            case R.id.tv_jw:
                getTagForNet("95#");
                break;
            case R.id.tv_jb:
                getTagForNet("98#");
                break;
            case R.id.tv_l:
                getTagForNet("0#");
                break;
            case R.id.search:
                // Opens a new instance of this screen and closes the current one, so the search
                // starts again from the initial state.
                go(SearchFillingStationActivity.class);
                finish();
                break;

        }
    }

    /**
     * 标签的点击请求
     *
     * @param s 需要请求的参数
     */
    public void getTagForNet(String s) {
        // Resets to page 0 and clears the coordinates so the request searches by tag alone. For
        // example, tapping the 95# tag sends keyword "95#" with empty latitude and longitude.
        // autoRefresh then triggers onRefreshBegin, which calls getDate.
        pageno = 0;
        keyword = "";
        latitudeBaidu = "";
        longitudeBaidu = "";
        // mySelf is this, so this line sets the same keyword field that was cleared above.
        mySelf.keyword = s;
        searchaddress.setText(s);
        mPullToRefreshLayout.autoRefresh();
    }

    /**
     * 点击请求的具体item
     */
    @OnItemClick(R.id.lvs)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a place hides the place list and makes that place's coordinates the search
        // origin, converted to decimal strings by concatenation. Its name goes into the box, and
        // autoRefresh fetches stations around it from page 0.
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

    /**
     * 请求加油站搜索列表
     */
    public void getDate() {
        // The keyword is URL-encoded as UTF-8 before it goes into the JSON, the page number is
        // sent as a string, and the user ids and token come from the application object.
        try {
            showLoadingDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("keyword", URLEncoder.encode(keyword, "utf-8"));
            jsonObject.put("latitudeBaidu", latitudeBaidu);
            jsonObject.put("longitudeBaidu", longitudeBaidu);
            jsonObject.put("pageno", pageno + "");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // secretcode is computed from the object as it is at this point, so any field put
            // after it is not part of that input.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Request id 0 is the value successData switches on, and the TypeToken makes the
            // response parse into FillStationListModel; results come back to this activity as the
            // ResultCallback.
            new VolleyRequest(this, 0, this, false).askPostRequest("/client/resource/station/search.json", TAG_LOG, new TypeToken<FillStationListModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception ex) {
            // Any exception while building the body is only printed, and no request is sent.
            ex.printStackTrace();
        }

    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    @Override
    public void successData(Object obj, int id) {
        //刷新停止
        if (pageno > 0) {
            // The pending gesture is closed by page number; for example, pageno 2 means a
            // load-more was running, not a pull-down.
            mPullToRefreshLayout.loadMoreComplete(true);
        } else {
            mPullToRefreshLayout.refreshComplete();
        }
        switch (id) {
            case 0:
                dismissLoadingDialog();
                if (obj instanceof FillStationListModel) {
                    final FillStationListModel fillStationListModel = (FillStationListModel) obj;
                    // "1000" means success, "1008" sends the repeat-login broadcast, and any other
                    // code shows the server's message as a toast.
                    if (fillStationListModel.getResultcode().equals("1000")) {
                        if (fillStationListModel.getContents() != null && fillStationListModel.getContents().size() > 0) {
                            // Page 0 replaces the list and later pages append to it, so after
                            // pages 0, 1 and 2 the list holds all three.
                            if (pageno == 0) {
                                list.clear();
                            }
                            isdivilefirst = true;
                            searchaddress.clearFocus();
                            isShow.setVisibility(View.GONE);
                            mPullToRefreshLayout.setVisibility(View.VISIBLE);
                            lvs.setVisibility(View.GONE);
                            list.addAll(fillStationListModel.getContents());
                            nearbyFillingStationAdapter.notifyDataSetChanged();
                            // The list jumps back to the top only for a fresh query; a load-more
                            // keeps the user's scroll position.
                            if (pageno == 0) mFillingListView.setSelection(0);
                            centerPoint = fillStationListModel.getCenterPoint();
                            moshi.setVisibility(View.VISIBLE);
                            search.setVisibility(View.VISIBLE);
                            btnRefresh.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page 0 clears the list. If nothing remains, the empty list
                            // panel shows and the map, search and refresh buttons are hidden; an
                            // empty later page keeps the earlier rows and the buttons.
                            if (pageno == 0) {
                                list.clear();
                                nearbyFillingStationAdapter.notifyDataSetChanged();
                            }
                            if (list.size() == 0) {
                                isShow.setVisibility(View.GONE);
                                mPullToRefreshLayout.setVisibility(View.VISIBLE);
                                lvs.setVisibility(View.GONE);
                                moshi.setVisibility(View.GONE);
                                search.setVisibility(View.GONE);
                                btnRefresh.setVisibility(View.GONE);
                            } else {
                                isflag = false;
                                moshi.setVisibility(View.VISIBLE);
                                search.setVisibility(View.VISIBLE);
                                btnRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                        //是否能加载更多
                        try {
                            // A page shorter than pagesize means there are no more pages, so
                            // load-more is switched off; for example, pagesize "10" with 7 rows
                            // disables it. If the contents are null or pagesize is not a number,
                            // the exception is caught and the load-more state set at the top of
                            // the method stays.
                            if (fillStationListModel.getContents().size() < Integer.valueOf(fillStationListModel.getPagesize())) {
                                mPullToRefreshLayout.loadMoreComplete(false);
                            } else {
                                mPullToRefreshLayout.loadMoreComplete(true);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fillStationListModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                    } else {
                        showToast(fillStationListModel.getResultmsg());
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError error, int id) {
        // Ends the pending refresh or load-more by the same page rule as successData. pageno is
        // stepped back after a failed load-more.
        dismissLoadingDialog();
        //刷新停止
        if (pageno > 0) {
            mPullToRefreshLayout.setLoadMoreFail();
            pageno--;
        } else {
            mPullToRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onConnectError() {
        // Dismisses the loading dialog and offers the network settings dialog; the pull-to-refresh
        // state is left as it is here.
        dismissLoadingDialog();
        showSetNetDialog();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        dismissLoadingDialog();
        // Results replace nearlist, so the positions later passed to onItemClick match them. With
        // no results, the empty panel shows and a toast reports that no place was found.
        if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            nearlist.clear();
            nearlist.addAll(poiResult.getAllPoi());
            nearAreaAdapter.notifyDataSetChanged();
        } else {
            isShow.setVisibility(View.VISIBLE);
            lvs.setVisibility(View.GONE);
            mPullToRefreshLayout.setVisibility(View.GONE);
            AppTool.tsMsg(CustomApplication.getInstance().getApplicationContext(), "未找到相应地点");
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
    public void setLocals(MyLocationData locals) {
        if (isfirst) {//第一次定位
            LatLng latlgn;
            // Double.MIN_VALUE in either coordinate means the fix has no position, so the fallback
            // point (the same values latitudeBaidu and longitudeBaidu start with) is geocoded
            // instead.
            if (locals.latitude!=Double.MIN_VALUE && locals.longitude!=Double.MIN_VALUE) {
                latlgn = new LatLng(locals.latitude, locals.longitude);
            } else {
                latlgn = new LatLng(30.579117, 104.072399);
            }
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(latlgn);
            mSearch.reverseGeoCode(reverseGeoCodeOption);
            // Cleared however the geocode turns out, so a failed lookup is not retried on later
            // fixes.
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
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only a successful reverse geocode changes citys; on an error or a null result the
        // default city stays.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            ReverseGeoCodeResult.AddressComponent mComponent = reverseGeoCodeResult.getAddressDetail();
            citys = mComponent.city;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops location tracking and releases the three search objects created in
        // initViewsAndEvents before the base class finishes destruction.
        stopBaiduMapServices();//关闭百度的本地服务
        mSearch.destroy();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();

    }

}
