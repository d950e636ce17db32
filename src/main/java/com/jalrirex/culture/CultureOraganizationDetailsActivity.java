/*
 * Shows the details of one service point, loaded by id through CultureApi.fetchInfrastructure: a
 * header with name, type, area and address, an expandable list of assessment index values with
 * every group expanded, and phone, navigation and survey actions. onCreate reads the id, builds
 * the views, attaches the adapter and header, then starts a refresh whose handler clears the list
 * and calls loadData. A successful response is stored in organization, which the click handlers
 * read, and bindData flattens the index tree and fills the header.
 */
package com.jalrirex.culture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.culture.adapter.IndexValueAdapter;
import com.jalrirex.culture.api.CultureApi;
import com.jalrirex.culture.model.IndexValueBean;
import com.jalrirex.culture.model.OraganizationBean;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文化云-服务点
 */
public class CultureOraganizationDetailsActivity extends BaseActivity implements DetailBottomView3.DetailBottomClike, LoadingView.OnClickReloadListener {

    private TextView titleView;
    private TextView feedbackView;
    private DetailBottomView3 bottomView;
    private ExpandableListView listView;
    private LoadingView loadingView;
    private PtrClassicFrameLayout refreshLayout;

    // 详情headerView
    private TextView stationNameView;   // 站名
    private TextView stationTypeView;   // 类型
    private TextView stationAreaView;   // 所在地区
    private TextView stationAddressView;    // 详细地址
    private LinearLayout siteLayout;    // 站室layout
    private ImageView phoneImage;       // 拨打电话
    private ImageView navigationImage;   // 导航

    private IndexValueAdapter indexAdapter;     // 考核指数adapter

    /**
     * Taken from the "oraganization_id" extra and sent with every load.
     */
    private String organizationId = "";
    /**
     * Null until the first successful load; the phone and navigation handlers skip while it is
     * null.
     */
    private OraganizationBean organization;
    /**
     * Group list shared with indexAdapter; bindData refills it after flattening.
     */
    private List<IndexValueBean> indexList = new ArrayList<>(); // 考核指数数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_oraganization_details);

        // getExtras() is called without a null check, so this screen needs the id passed in its
        // extras.
        organizationId = getIntent().getExtras().getString("oraganization_id");

        initView();
        setupAdapter();
        initData();

    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.culture_oraganization_details_txt);
        feedbackView = (TextView) findViewById(R.id.culture_oraganization_details_feedback_txt);
        feedbackView.setOnClickListener(this);

        bottomView = (DetailBottomView3) findViewById(R.id.bottom_view);
        bottomView.setShareEnable(false);
        bottomView.setClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.list_view);
        listView.setGroupIndicator(null);
        // Consuming every group click stops groups from collapsing, so they stay expanded as
        // bindData leaves them.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        // The details are a single record, so only pull-to-refresh is used.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


                // Emptying the groups before the request means a failed load leaves no stale index
                // values shown.
                indexList.clear();
                refreshAdapter();

                loadData();
            }
        });
        loadingView.setOnClickReloadListener(this);

        phoneImage = (ImageView) findViewById(R.id.culture_phone_img);
        phoneImage.setOnClickListener(this);
        navigationImage = (ImageView) findViewById(R.id.culture_navigation_img);
        navigationImage.setOnClickListener(this);
    }

    /**
     * Inflated without a parent and added as the list header; the views found here are the ones
     * fillHeader writes to.
     */
    private void addHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_culture_oraganization_details_header, null);
        stationNameView = (TextView) headerView.findViewById(R.id.station_name_txt);
        stationTypeView = (TextView) headerView.findViewById(R.id.station_type_txt);
        stationAreaView = (TextView) headerView.findViewById(R.id.station_area_txt);
        stationAddressView = (TextView) headerView.findViewById(R.id.station_address_txt);
        siteLayout = (LinearLayout) headerView.findViewById(R.id.culture_oraganization_details_site_layout);
        listView.addHeaderView(headerView);
    }

    /**
     * Expects type, district and the district's parent to be present; the area line shows the
     * parent district's name.
     */
    private void fillHeader() {
        stationNameView.setText(organization.getName());
        stationTypeView.setText(organization.getType().getDescription());
        stationAreaView.setText(organization.getDistrict().getParent().getName());
        stationAddressView.setText(organization.getAddress());
    }

    /**
     * Attaches the adapter over indexList and then the header view.
     */
    private void setupAdapter() {
        indexAdapter = new IndexValueAdapter(mContext, indexList);
        listView.setAdapter(indexAdapter);

        addHeader();
    }

    private void refreshAdapter() {
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the loading overlay and the first refresh, which runs loadData through the refresh
     * handler.
     */
    @Override
    public void initData() {
        loadingView.start();
        refreshLayout.autoRefresh();
    }

    /**
     * Flattens the index tree to two levels before handing it to the adapter. Example: group G
     * with children A (children a1, a2) and B (no children) ends with children A, a1, a2, B, where
     * A is marked with item layout type 1.
     */
    private void bindData() {

        if (ObjTool.isNotNull(organization.getIndexValues())) {

            siteLayout.setVisibility(View.VISIBLE);
            indexList.clear();
            // This local list shadows the field; the field is cleared above and filled from it
            // once the loop is done.
            List<IndexValueBean> indexList = new ArrayList<>();

            indexList.addAll(organization.getIndexValues());

            for (IndexValueBean bean : indexList) {

                if (ObjTool.isNotNull(bean.getChildren())) {
                    List<IndexValueBean> list = new ArrayList<>();

                    for (IndexValueBean chaild : bean.getChildren()) {


                        List<IndexValueBean> list2 = new ArrayList<>();

                        if (ObjTool.isNotNull(chaild.getChildren())) {

                            chaild.setItemLayoutType(1);

                            list2.add(chaild);

                            list2.addAll(chaild.getChildren());
                        } else {
                            list2.add(chaild);
                        }


                        list.addAll(list2);

                    }

                    bean.setChildren(list);
                }
            }

            this.indexList.addAll(indexList);

            refreshAdapter();
            // Each entry of indexList is one group, so expanding 0 to size - 1 opens every group.
            for (int i = 0; i < this.indexList.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            // Without index values the site section is hidden; fillHeader still runs after either
            // branch.
            siteLayout.setVisibility(View.GONE);
        }

        fillHeader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The feedback view is only made visible when a survey URL exists, so organization and
            // its survey are set when this runs.
            case R.id.culture_oraganization_details_feedback_txt:
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", organization.getSurvey().getUrl());
                bundle.putBoolean("hide_share_btn", true);
                TranTool.toAct(mContext, WebInnerOpenActivity.class, bundle);
                break;
            case R.id.culture_phone_img:
                if (organization == null) break;
                // Hands the phone number to JumpRouter as a callphone jump with auth, check and
                // login all set to 0.
                JumpModel jump = new JumpModel();
                jump.setSwitch_type("callphone");
                jump.setAuth(0);
                jump.setCheck(0);
                jump.setLogin(0);
                jump.setSwitch_value(organization.getTel());

                JumpRouter.jump(mContext, jump, "", "", false, null);
                break;
            case R.id.culture_navigation_img:
                if (organization == null) break;

                // lastLocation is a "lat:lon" string; the first part is used as the start latitude
                // and the second as the start longitude, and without a ':' nothing happens.
                if (ObjTool.isNotNull(CustomApplication.lastLocation) && CustomApplication.lastLocation.contains(":")) {
                    String[] locationArr = CustomApplication.lastLocation.split(":");

                    startNavigation(Double.parseDouble(locationArr[0]), Double.parseDouble(locationArr[1]), organization.getLatitude(), organization.getLongitude());
                }
                break;
        }
    }

    /**
     * Opens Baidu Map navigation between the two points with empty names; when the map app cannot
     * navigate, a toast is shown instead.
     */
    public void startNavigation(double slat, double slon, double elat, double elon) {
        LatLng pt1 = new LatLng(slat, slon);
        LatLng pt2 = new LatLng(elat, elon);

        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("").endName("");

        try {

            BaiduMapNavigation.openBaiduMapNavi(para, this);

        } catch (BaiduMapAppNotSupportNaviException e) {
            AppTool.tsMsg(mContext.getApplicationContext(), "无法打开百度导航");
            e.printStackTrace();
        }

    }

    /**
     * Every outcome stops the refresh indicator; success needs a non-null result, code 0 and
     * non-null data, and anything else shows the error state.
     */
    private void loadData() {
        CultureApi.getInstance().fetchInfrastructure(organizationId, new JsonObjectCallback<SingleResult<OraganizationBean>>() {
            @Override
            public void onResponse(SingleResult<OraganizationBean> response) {
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception error) {
                refreshLayout.refreshComplete();
                loadingView.error();
            }

            public void handleResult(SingleResult<OraganizationBean> result) {
                refreshLayout.refreshComplete();
                if (ObjTool.isNotNull(result)
                        && result.getCode() == 0
                        && ObjTool.isNotNull(result.getData())) {

                    loadingView.stop();

                    organization = result.getData();
                    // Feedback visibility is decided here, before bindData, from whether a survey
                    // URL is present.
                    if (ObjTool.isNotNull(organization.getSurvey()) && ObjTool.isNotNull(organization.getSurvey().getUrl())) {
                        feedbackView.setVisibility(View.VISIBLE);
                    } else {
                        feedbackView.setVisibility(View.GONE);
                    }
                    bindData();
                } else {
                    loadingView.error();
                }
            }

        });

    }

    /**
     * Unlike initData this does not restart loadingView; it only triggers the refresh.
     */
    @Override
    public void onClickReload() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void doShear() {

    }

    /**
     * Scrolls back to the header before refreshing so the reloaded details are seen from the top.
     */
    @Override
    public void doRefresh() {
        listView.setSelection(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void doClose() {

    }
}
