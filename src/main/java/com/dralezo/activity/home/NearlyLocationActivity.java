/*
 * Lets the user confirm an entered address by picking a matching place, then saves that address to
 * the server. Setup puts the typed address first in the list and starts a place search for the
 * keyword in the chosen city; results are appended as they arrive. Tapping a row fills the address
 * model with that place's coordinates and posts a signed JSON request. The response callbacks
 * close the loading dialog and then finish with RESULT_OK, send an app-wide broadcast, or show the
 * server's message.
 */
package com.dralezo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.home.NearAreaDetialAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.model.AddAdressModel;
import com.dralezo.model.SuccessModel;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认地址的位置：列出输入的地址和地图检索到的附近地点，选中一个后保存为家庭（1001）或公司（1002）地址
 */
public class NearlyLocationActivity extends DptBaseActivity implements OnGetPoiSearchResultListener, ResultCallback {
    @Bind(R.id.titlename)
    TextView titlename;
    @Bind(R.id.lv)
    ListView lv;

    private AddAdressModel addAdressModel;
    /**
     * The text the user typed. It is both the search keyword and the detailed address that gets
     * saved.
     */
    private String addresskeyword = "";
    /** "省 市 区" */
    private String resultstr = "";
    /**
     * "1002" selects the company title and any other value the home title. The code is saved
     * unchanged with the address.
     */
    private String typecode = "";
    /**
     * Row source for the adapter. Index 0 is always the typed address, and search results follow
     * in the order they arrive.
     */
    private final List<PoiInfo> nearlist = new ArrayList<>();
    private NearAreaDetialAdapter adapter;
    private PoiSearch mPoiSearch;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_nearly_location;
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
        addAdressModel = (AddAdressModel) extras.getSerializable("resultModel");
        addresskeyword = extras.getString("addresskeyword", "");
        resultstr = extras.getString("resultstr", "");
        typecode = extras.getString("typecode", "");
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
        pageName = "确认地址";
        titlename.setText("1002".equals(typecode) ? "公司地址" : "家庭地址");
        // 输入的地址本身排在第一条，位置取当前定位
        PoiInfo typed = new PoiInfo();
        typed.name = addresskeyword;
        // Spaces are removed from the region before the keyword is appended. For example,
        // resultstr "P C D" and keyword "K" give the address "PCDK".
        typed.address = resultstr.replace(" ", "") + addresskeyword;
        // The typed entry has no coordinates of its own, so it takes the app's current location.
        // Saving this row stores that position.
        typed.location = new LatLng(Double.valueOf(CustomApplication.getInstance().getLatitude()),
                Double.valueOf(CustomApplication.getInstance().getLongitude()));
        nearlist.add(typed);
        adapter = new NearAreaDetialAdapter(this, R.layout.car_life_item_nearly_city, nearlist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 saves the typed address with the current location. Any later position
                // saves a search result's coordinates.
                save(nearlist.get(position));
            }
        });
        String[] region = resultstr.split(" ");
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // The city is the second space-separated part of resultstr, so "P C D" searches in "C".
        // With fewer than two parts the whole string is used as the city; an empty resultstr gives
        // the city "".
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(region.length > 1 ? region[1] : resultstr).keyword(addresskeyword));
    }

    /** 保存地址，成功后返回 RESULT_OK */
    private void save(PoiInfo poiInfo) {
        try {
            // region holds province, city and county in that order. A missing city or county is
            // sent as an empty string.
            String[] region = resultstr.split(" ");
            addAdressModel.setDetailed(addresskeyword);
            addAdressModel.setLatitudeBaidu(poiInfo.location.latitude + "");
            addAdressModel.setLongitudeBaidu(poiInfo.location.longitude + "");
            addAdressModel.setTypecode(typecode);
            JSONObject jsonObject = new JSONObject();
            // Name fields are URL-encoded as UTF-8 before they go into the JSON, so Chinese text
            // reaches the server percent-encoded. Ids, coordinates and codes are put in as they
            // are.
            jsonObject.put("cityName", URLEncoder.encode(region.length > 1 ? region[1] : "", "UTF-8"));
            jsonObject.put("countyId", addAdressModel.getCountyId());
            jsonObject.put("countyName", URLEncoder.encode(region.length > 2 ? region[2] : "", "UTF-8"));
            jsonObject.put("detailed", URLEncoder.encode(addAdressModel.getDetailed(), "UTF-8"));
            jsonObject.put("kanduId", addAdressModel.getKanduId());
            jsonObject.put("latitudeBaidu", addAdressModel.getLatitudeBaidu());
            jsonObject.put("longitudeBaidu", addAdressModel.getLongitudeBaidu());
            jsonObject.put("provinceName", URLEncoder.encode(region[0], "UTF-8"));
            jsonObject.put("typecode", addAdressModel.getTypecode());
            jsonObject.put("userId", addAdressModel.getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // The digest is taken over the JSON before secretcode is added, so the signature does
            // not cover itself. Any field put in after this line would not be covered by it.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // All three request callbacks, successData, errorData and onConnectError, dismiss this
            // dialog.
            showLoadingDialog();
            new VolleyRequest<SuccessModel>(this, 0, this).askPostRequest("/client/user/address/editor.json", TAG_LOG,
                    new TypeToken<SuccessModel>() {
                    }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successData(Object data, int code) {
        dismissLoadingDialog();
        // A result of any other type is ignored, and only the dialog is dismissed.
        if (data instanceof SuccessModel) {
            SuccessModel successModel = (SuccessModel) data;
            // "1000" ends the page with RESULT_OK. "1008" sends the broadcast below and leaves the
            // page open. Any other code shows the server's message.
            if (successModel.getResultcode().equals("1000")) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (successModel.getResultcode().equals("1008")) {
                Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                CustomApplication.getInstance().sendBroadcast(intent);
            } else {
                showToast(successModel.getResultmsg());
            }
        }
    }

    @Override
    public void errorData(VolleyError error, int code) {
        dismissLoadingDialog();
        showToast("保存失败");
    }

    @Override
    public void onConnectError() {
        dismissLoadingDialog();
        showSetNetDialog();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, or one without places, leaves the list with only the typed address.
        if (poiResult != null && poiResult.getAllPoi() != null) {
            nearlist.addAll(poiResult.getAllPoi());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }
}
