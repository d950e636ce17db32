/*
 * Adds a new vehicle or edits an existing one, depending on whether a serialized vehicle arrived
 * in the extras. initViewsAndEvents builds the plate-prefix and fuel option lists, fills the form
 * in edit mode, marks the current choices, and creates two bottom dialogs that span the screen
 * width. Taps open those dialogs or a search screen for the brand; the dialog callbacks and
 * onActivityResult store the picks in fields that getDate reads later. getDate validates the form,
 * builds a signed JSON body and posts it, and successData closes the screen with RESULT_OK when
 * the server answers "1000".
 */
package com.dralezo.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.searchview.SearchListActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.base.BaseActivity;
import com.dralezo.dialog.CarCodeDialog;
import com.dralezo.dialog.CarOilDialog;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.model.CarTypeModel;
import com.dralezo.model.QueryCarListModel;
import com.dralezo.model.SuccessModel;
import com.dralezo.model.TextColorModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The two dialog interfaces deliver the chosen list position, and ResultCallback receives the POST
 * result, tagged with the request id 0 used in getDate.
 */
public class AddCarActivity extends DptBaseActivity implements CarCodeDialog.CarCodeImpl, CarOilDialog.CarOilImpl, ResultCallback {

    @Bind(R.id.carcode)
    TextView carcode;
    @Bind(R.id.carname)
    TextView carname;
    @Bind(R.id.select_car)
    RelativeLayout selectCar;
    @Bind(R.id.caroiltxt)
    TextView caroiltxt;
    @Bind(R.id.caroil)
    RelativeLayout caroil;
    //确定添加车辆
    @Bind(R.id.addcar)
    TextView addcar;
    @Bind(R.id.carcodeedit)
    EditText carcodeedit;

    //车品牌型号
    private CarTypeModel.ContentsBean carTypeModel;
    /**
     * Non-null means edit mode: it decides the button text, lets a missing fresh fuel choice fall
     * back to the stored one, and supplies vehicleId.
     */
    private QueryCarListModel.ContentsBean queryCarListModel;

    private CarCodeDialog carCodeDialog;
    /**
     * Items shown in the plate-prefix dialog; each holds its text, a text color and a background
     * flag, and the list is rebuilt after every selection.
     */
    private List<TextColorModel> listcode;
    private CarOilDialog carOilDialog;
    private List<TextColorModel> listoil;
    /**
     * dialogWindow, lp, manager and outMetrics are used only while the dialogs are set up, and
     * each is reassigned before it is used for the second dialog.
     */
    private Window dialogWindow;
    private WindowManager.LayoutParams lp;

    private WindowManager manager;
    private DisplayMetrics outMetrics;
    //汽油号
    private String caroilstr = "";
    //车牌号
    private String carcodestr = "";

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_add_car;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "QueryCarListModel" key makes getSerializable return null, which leaves the
        // screen in add mode.
        queryCarListModel = (QueryCarListModel.ContentsBean) extras.getSerializable("QueryCarListModel");
    }

    @Override
    protected BaseActivity.TransitionMode getCustomPendingTransitionType() {
        return TransitionMode.FADE;
    }

    @Override
    protected boolean isCustomPendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName = "添加爱车";
        initDateCode();
        initDateOil();
        //车辆信息为不空，是点击爱车并且车辆信息不为空
        if (queryCarListModel != null) {
            // The first character of the stored plate goes to the prefix label and the rest to the
            // edit box; a seven-character plate gives a one-character prefix and a six-character
            // remainder.
            carcode.setText(queryCarListModel.getPlateNum().substring(0, 1));
            carcodeedit.setText(queryCarListModel.getPlateNum().substring(1, queryCarListModel.getPlateNum().length()));
            carname.setText(queryCarListModel.getBrandname());
            caroiltxt.setText(queryCarListModel.getFuelType());
            // The fuel item whose text equals the stored fuel type gets the red color, so the
            // dialog opens with it marked; if nothing matches, every item keeps the default.
            for (int i = 0; i < listoil.size(); i++) {
                if (listoil.get(i).getTextcontext().equals(queryCarListModel.getFuelType())) {
                    listoil.get(i).setTextcolorselect("#e54b44");
                }
            }
            addcar.setText("保存");
        } else {
            addcar.setText("确认添加车辆");
        }

        // Whatever text the prefix label holds, whether from the stored plate or from the layout,
        // the matching list item is switched from the default flag "1" to "0" with white text,
        // which marks it as selected.
        for (int i = 0; i < listcode.size(); i++) {
            if (listcode.get(i).getTextcontext().equals(carcode.getText().toString())) {
                listcode.get(i).setTextcolorselect("#ffffff");
                listcode.get(i).setIstextbackground("0");
            }
        }

        //车牌号弹出框选择
        carCodeDialog = new CarCodeDialog(this, R.style.noneblackbg_dialog);
        // The activity is passed as the callback, so a tap in the dialog comes back through
        // returnCarcode.
        carCodeDialog.setDateSources(listcode, this);
        dialogWindow = carCodeDialog.getWindow();
        // Removing the decor padding, anchoring the window at the bottom and setting its width to
        // the display width in pixels makes the dialog a full-width bottom sheet.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        manager = getWindowManager();
        outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels;
        dialogWindow.setAttributes(lp);
        //汽油弹出框选择
        carOilDialog = new CarOilDialog(this, R.style.noneblackbg_dialog);
        // Same setup as the prefix dialog; picks come back through returnCarOil.
        carOilDialog.setDateSources(listoil, this);
        dialogWindow = carOilDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        manager = getWindowManager();
        outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels;
        dialogWindow.setAttributes(lp);
        iscancel = false;
    }

    @OnClick({R.id.carcode, R.id.select_car, R.id.caroil, R.id.addcar, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carcode:
                //车牌号选择
                carCodeDialog.show();
                break;
            case R.id.select_car:
                //车品牌型号选择
                goForResult(SearchListActivity.class, 0);
                break;
            case R.id.caroil:
                //汽油弹出框
                carOilDialog.show();
                break;
            case R.id.addcar:
                //提交车辆信息
                if (carcodeedit.getText().toString().trim().equals("")) {
                    showToast("请输入车牌号码");
                } else {
                    if (queryCarListModel == null && caroilstr.equals("")) {
                        //车辆信息为空，肯定要提汽油型号，但是没有选择汽油型号
                        carOilDialog.show();
                        showToast("请选择油号");
                    } else {
                        getDate();
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /**
     * Builds a fresh list of 31 prefix entries, all in the default color and with flag "1"; the
     * new list replaces listcode, so any earlier highlight is gone.
     */
    public void initDateCode() {
        listcode = new ArrayList<TextColorModel>();
        listcode.add(new TextColorModel("京", "#323232", "1"));
        listcode.add(new TextColorModel("津", "#323232", "1"));
        listcode.add(new TextColorModel("沪", "#323232", "1"));
        listcode.add(new TextColorModel("渝", "#323232", "1"));
        listcode.add(new TextColorModel("冀", "#323232", "1"));
        listcode.add(new TextColorModel("豫", "#323232", "1"));
        listcode.add(new TextColorModel("云", "#323232", "1"));
        listcode.add(new TextColorModel("辽", "#323232", "1"));
        listcode.add(new TextColorModel("黑", "#323232", "1"));
        listcode.add(new TextColorModel("湘", "#323232", "1"));
        listcode.add(new TextColorModel("皖", "#323232", "1"));
        listcode.add(new TextColorModel("鲁", "#323232", "1"));
        listcode.add(new TextColorModel("新", "#323232", "1"));
        listcode.add(new TextColorModel("苏", "#323232", "1"));
        listcode.add(new TextColorModel("浙", "#323232", "1"));
        listcode.add(new TextColorModel("赣", "#323232", "1"));
        listcode.add(new TextColorModel("鄂", "#323232", "1"));
        listcode.add(new TextColorModel("桂", "#323232", "1"));
        listcode.add(new TextColorModel("甘", "#323232", "1"));
        listcode.add(new TextColorModel("晋", "#323232", "1"));
        listcode.add(new TextColorModel("蒙", "#323232", "1"));
        listcode.add(new TextColorModel("陕", "#323232", "1"));
        listcode.add(new TextColorModel("吉", "#323232", "1"));
        listcode.add(new TextColorModel("闽", "#323232", "1"));
        listcode.add(new TextColorModel("贵", "#323232", "1"));
        listcode.add(new TextColorModel("粤", "#323232", "1"));
        listcode.add(new TextColorModel("青", "#323232", "1"));
        listcode.add(new TextColorModel("藏", "#323232", "1"));
        listcode.add(new TextColorModel("川", "#323232", "1"));
        listcode.add(new TextColorModel("宁", "#323232", "1"));
        listcode.add(new TextColorModel("琼", "#323232", "1"));
    }

    /**
     * Five fuel options, all unselected; like initDateCode, this replaces the list object.
     */
    public void initDateOil() {
        listoil = new ArrayList<TextColorModel>();
        listoil.add(new TextColorModel("电动", "#323232", "1"));
        listoil.add(new TextColorModel("92#", "#323232", "1"));
        listoil.add(new TextColorModel("95#", "#323232", "1"));
        listoil.add(new TextColorModel("98#", "#323232", "1"));
        listoil.add(new TextColorModel("0#", "#323232", "1"));
    }

    /**
     * Checks run in a fixed order (brand, then fuel, then plate format), and the first one that
     * fails shows a toast and returns before the loading dialog appears. A brand or fuel picked in
     * this session wins over the stored vehicle's value, and text values are URL-encoded as UTF-8
     * before they go into the body.
     */
    public void getDate() {
        try {
            org.json.JSONObject jsonObject = new JSONObject();
            //车辆信息为空，是添加车辆，不为空正常接口
            if (carTypeModel != null) {
                jsonObject.put("brandId", carTypeModel.getBrandId());
            } else if (queryCarListModel != null) {
                jsonObject.put("brandId", queryCarListModel.getBrandId());
            } else {
                showToast("请选择车辆");
                return;
            }
            if (!caroilstr.equals("")) {
                jsonObject.put("fuelType", URLEncoder.encode(caroilstr, "UTF-8"));
            } else if (!queryCarListModel.getFuelType().equals("")) {
                jsonObject.put("fuelType", URLEncoder.encode(queryCarListModel.getFuelType(), "UTF-8"));
            } else {
                showToast("请选择油号");
                return;
            }
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            if (!carcodeedit.getText().toString().equals("")) {
                // The submitted plate is the prefix label followed by the edit box text, for
                // example the prefix plus "A12345".
                jsonObject.put("plateNum", URLEncoder.encode(carcode.getText().toString() + carcodeedit.getText().toString(), "UTF-8"));
            } else {
                showToast("请填写车牌号");
            }
            //电动车牌号可多一位
            if (caroiltxt.getText().equals("电动")) {
                String regex = "^[A-Z][A-Z0-9]{5,6}$";
                if (!carcodeedit.getText().toString().matches(regex)) {
                    showToast("请输入正确的车牌号");
                    return;
                }
            } else {
                String regex = "^[A-Z][A-Z0-9]{5}$";
                if (!carcodeedit.getText().toString().matches(regex)) {
                    showToast("请输入正确的车牌号");
                    return;
                }
            }
            // From here on, the loading dialog is dismissed in successData, errorData or
            // onConnectError.
            showLoadingDialog();
            jsonObject.put("plateType", "02");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            // An empty vehicleId marks a new vehicle; in edit mode the stored id says which record
            // to update.
            if (queryCarListModel == null) {
                jsonObject.put("vehicleId", "");

            } else {
                jsonObject.put("vehicleId", queryCarListModel.getVehicleId());
            }
            //设置登陆唯一标识
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // secretcode is computed from the object as it stands after tokencode, so only the
            // fields put before this line are part of what ChangeFormatUtils receives.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Request id 0 is what routes the response to case 0 in successData.
            new VolleyRequest<SuccessModel>(this, 0, this).askPostRequest("/client/user/vehicle/editor.json", TAG_LOG,
                    new TypeToken<SuccessModel>() {
                    }.getType(), jsonObject, "");
        } catch (Exception e) {
            // A JSON or encoding failure is only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    //车型返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled search or a null Intent leaves the current brand
        // unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        carTypeModel = (CarTypeModel.ContentsBean) data.getSerializableExtra("carModel");
                        carname.setText(carTypeModel.getBrandname());
                    }
                    break;
                default:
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
    public void returnCarcode(int position) {
        carcodestr = listcode.get(position).getTextcontext();
        carcode.setText(carcodestr);
        listcode.clear();
        initDateCode();
        listcode.get(position).setTextcolorselect("#ffffff");
        listcode.get(position).setIstextbackground("0");
        carCodeDialog.changeDate(listcode);
        carCodeDialog.dismiss();
    }

    @Override
    public void returnCarOil(int position) {
        caroilstr = listoil.get(position).getTextcontext();
        caroiltxt.setText(caroilstr);
        listoil.clear();
        initDateOil();
        listoil.get(position).setTextcolorselect("#e54b44");
        carOilDialog.changeDate(listoil);
        carOilDialog.dismiss();
    }

    @Override
    public void successData(Object obj, int method) {
        switch (method) {
            case 0:
                dismissLoadingDialog();
                if (obj instanceof SuccessModel) {
                    SuccessModel model = (SuccessModel) obj;
                    if (model.getResultcode().equals("1000")) {
                        if (queryCarListModel != null) {
                            showToast("车辆修改成功");
                        } else {
                            showToast("车辆添加成功");
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (model.getResultcode().equals("1008")) {
                        android.content.Intent intent = new android.content.Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                    } else {
                        showToast(model.getResultmsg());
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError volleyError, int method) {
        dismissLoadingDialog();
    }

    @Override
    public void onConnectError() {
        dismissLoadingDialog();
        showSetNetDialog();
    }
}
