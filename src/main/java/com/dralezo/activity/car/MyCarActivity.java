/*
 * Shows the user's cars in a list, lets them add, edit or delete one, and caps the list at three
 * by hiding the add button. On start it requests the car list straight away when the application
 * already holds a user and a login result. Otherwise it builds the user from the session, waits
 * for the first location reading and logs in before requesting the list. Every request is a signed
 * JSON POST whose integer tag (0 list, 1 delete, 2 login) selects the branch taken in successData
 * and errorData. The list is shared with the adapter and refilled in place, and any change from
 * the edit screen or a delete triggers another list request.
 */
package com.dralezo.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.car.MyCarAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.QueryCarListModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCarActivity extends DptBaseActivity implements MyCarAdapter.CarImpl,MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener, ResultCallback {

    @Bind(R.id.lv)
    ListView lv;
    /**
     * Also held by the adapter; it is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    List<QueryCarListModel.ContentsBean> list;
    MyCarAdapter myCarAdapter;
    @Bind(R.id.addcar)
    TextView addcar;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Built from UserSession only when the application lacks a user or login result; getLoginDate,
     * the login success branch and onClickReload read it.
     */
    private KDUserModel kdUserModel;
    public MyLocationListenner myListener;

    /**
     * Fallback coordinates, restored in setLocals when the location reading is unusable;
     * getLoginDate sends these strings.
     */
    private String latitude = "30.579117";
    private String longitude = "104.072399";
    /**
     * Lets setLocals react to only the first location callback; it is cleared before the login is
     * sent.
     */
    private boolean isfirst=false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_my_car;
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
        pageName = "我的爱车";
        // The empty view is added to the list's parent because setEmptyView only toggles the
        // visibility of a view already in the hierarchy.
        View view = LayoutInflater.from(this).inflate(R.layout.car_life_empty_car_view, null);
        ((ViewGroup) lv.getParent()).addView(view);
        lv.setEmptyView(view);
        list=new ArrayList<>();
        myCarAdapter=new MyCarAdapter(this, R.layout.car_life_item_my_car,list,this);
        lv.setAdapter(myCarAdapter);
        // Must be set before initData, since initData may start the location service whose
        // callback checks this flag.
        isfirst=true;
        initData();
        mLoadingView.setOnClickReloadListener(this);
        mLoadingView.start();

    }

    public void initData() {
        /***
         * KDUserModel为从新用户登录获得的用户信息，如果为空，则存为记录在本app中的用户信息
         */
        if(ObjTool.isNotNull(((CustomApplication)getApplication()).getKdUser())&&ObjTool.isNotNull(((CustomApplication)getApplication()).getLoginModel())){
            // Both the user and the login result must be present, as getDate reads each of them.
            getDate();
        }else{
            // The profile is copied from UserSession into the application, then the login waits
            // for the location callback in setLocals; with no session user, kdUserModel stays
            // empty and is still sent.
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
            myListener = new MyLocationListenner(this);
            startBaiduMapServices(myListener);
        }

    }

    /**
     * Requests the car list with tag 0, reading the user and login result from the application, so
     * it is only called once both are set.
     */
    public void getDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication)getApplication()).getKdUser().getUserid());
            jsonObject.put("userId", ((CustomApplication)getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication)getApplication()).getLoginModel().getContents().getTokencode());
            // The digest is taken before secretcode is put, so it covers only the other three
            // fields; the same order is kept in every request here.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            VolleyRequest volleyRequest = new VolleyRequest<>(this, 0, this);
            volleyRequest.askPostRequest("/client/user/vehicle/vehicleList.json", TAG_LOG, new TypeToken<QueryCarListModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes one vehicle with tag 1; the dialog shown here is dismissed in successData, errorData
     * or onConnectError.
     */
    public void getDelDate(String vehicleId) {
        try {
            showLoadingDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication)getApplication()).getKdUser().getUserid());
            jsonObject.put("userId", ((CustomApplication)getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("vehicleId", vehicleId);
            jsonObject.put("tokencode", ((CustomApplication)getApplication()).getLoginModel().getContents().getTokencode());
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            VolleyRequest volleyRequest = new VolleyRequest<>(this, 1, this);
            volleyRequest.askPostRequest("/client/user/vehicle/remove.json", TAG_LOG, new TypeToken<SuccessModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 自己为账户进行登录，（再无其他账号登录情况下使用）
     * 登录接口
     */
    public void getLoginDate(KDUserModel kdUserModel) {
        // Skips the login when either coordinate string is empty.
        if(latitude.equals("") || longitude.equals("")) {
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
            // The token is derived from the device code and the same timestamp sent as
            // currentTime, so both come from one clock read.
            jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            VolleyRequest volleyRequest = new VolleyRequest<>(this, 2, this);
            volleyRequest.askPostRequest("/client/user/login/default.json", TAG_LOG, new TypeToken<LoginModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.addcar, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addcar:
                // Add mode: the key the edit path fills with a row is set to null, and request
                // code 0 brings the outcome back to onActivityResult.
                Bundle bundle=new Bundle();
                bundle.putSerializable("QueryCarListModel", null);
                goForResult(AddCarActivity.class,0,bundle);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    @Override
    public void successData(Object data, int type) {
        // type is the integer tag passed to VolleyRequest: 0 list, 1 delete, 2 login.
        switch (type) {
            case 0:
                if (data instanceof QueryCarListModel) {
                    mLoadingView.stop();
                    QueryCarListModel queryCarListModel = (QueryCarListModel) data;
                    // Only resultcode "1000" refills the list; "1008" sends an application-wide
                    // broadcast and shows the error state, and any other code also shows the
                    // server message.
                    if (queryCarListModel.getResultcode().equals("1000")) {
                        list.clear();
                        if (queryCarListModel.getContents() != null&&queryCarListModel.getContents().size()>0) {
                            list.addAll(queryCarListModel.getContents());
                        }
                        myCarAdapter.notifyDataSetChanged();
                        // Caps cars at three: with 3 or more rows the add button is hidden, and
                        // with 2, for example after a delete, it shows again.
                        if (list.size() >= 3) {
                            addcar.setVisibility(View.GONE);
                        } else {
                            addcar.setVisibility(View.VISIBLE);
                        }

                    } else if(queryCarListModel.getResultcode().equals("1008")){
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        //发送广播
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    }else{
                        mLoadingView.error();
                        showToast(queryCarListModel.getResultmsg());
                    }
                }
                break;
            case 1:
                dismissLoadingDialog();
                if (data instanceof SuccessModel) {
                    SuccessModel successModel = (SuccessModel) data;
                    if (successModel.getResultcode().equals("1000")) {
                        showToast("删除成功");
                        // Marks the result OK so this screen's caller can tell the cars changed,
                        // then reloads the list.
                        setResult(RESULT_OK);
                        getDate();
                    } else if(successModel.getResultcode().equals("1008")){
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        //发送广播
                        CustomApplication.getInstance().sendBroadcast(intent);
                    }else{
                        showToast(successModel.getResultmsg());
                    }
                }
                break;
            case 2:
                if (data instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) data;
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                            getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if(loginModel.getResultcode().equals("1008")){
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        //发送广播
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    }else{
                        mLoadingView.error();
                        showToast(loginModel.getResultmsg());
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError volleyError, int type) {
        // Failures of the list and login requests switch the loading view to its error state,
        // which offers reload; a failed delete only closes its dialog.
        if(type==0){
            mLoadingView.error();
        }else if(type==1){
            dismissLoadingDialog();
        }else if(type==2){
            mLoadingView.error();
        }
    }

    @Override
    public void onConnectError() {
        // Has no request tag, so it shows the network settings dialog and closes any delete dialog
        // whichever request failed.
        showSetNetDialog();
        dismissLoadingDialog();
    }

    @Override
    public void onDelCarInfo(int posions) {
        // The row position is handed to the confirmation dialog; ensure acts on a position.
        materialDialogNoTitleById("删除提示","删除车辆后将收不到限行提示，确定删除？",this,"确定","取消",posions);
    }

    @Override
    public void onUpdateInfo(int posions) {
        Bundle bundle=new Bundle();
        // Edit mode: passes the selected row and shares request code 0 with add.
        bundle.putSerializable("QueryCarListModel", list.get(posions));
        goForResult(AddCarActivity.class,0,bundle);
    }

    @Override
    public void ensure(int peosions) {
        // -1 marks no row, so no delete request is sent.
        if(peosions!=-1){
            getDelDate(list.get(peosions).getVehicleId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 covers both add and edit; a successful save passes RESULT_OK on to this
        // screen's caller and reloads the list.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 0:
                    setResult(RESULT_OK);
                    getDate();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickReload() {
        mLoadingView.start();
        // With a login result already held, only the list is reloaded; otherwise the login is
        // retried with the kept user and coordinates.
        if(ObjTool.isNotNull(((CustomApplication)getApplication()).getLoginModel())){
            getDate();
        }else{
            getLoginDate(kdUserModel);
        }
    }

    @Override
    public void setLocals(MyLocationData locData) {
        if(isfirst){
            isfirst=false;
            // Double.MIN_VALUE on either axis means the reading has no position, so the defaults
            // are used; otherwise a latitude such as 30.5 becomes "30.5" by string concatenation.
            if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
                latitude = locData.latitude + "";
                longitude = locData.longitude + "";
            } else {
                // 经纬度获取不到时使用默认经纬度
                latitude = "30.579117";
                longitude = "104.072399";
            }

            // The coordinates are shared through the application before the login request is sent.
            CustomApplication.getInstance().setLatitude(latitude);
            CustomApplication.getInstance().setLongitude(longitude);
            getLoginDate(kdUserModel);
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }
}
