/*
 * Collects a home or company address, chosen by the typecode extra, either as a new entry or by
 * editing one passed in as contentsBean. The user picks a region through SelectCityActivity
 * (request 0), whose result fills resultstr and replaces addAdressModel. Then the user types a
 * street detail and presses next, which opens NearlyLocationActivity (request 1) with the model,
 * the keyword and the region text. When that screen returns RESULT_OK, this one also returns
 * RESULT_OK and closes, passing success back to its caller.
 */
package com.dralezo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.base.BaseActivity;
import com.dralezo.model.AddAdressModel;
import com.dralezo.model.QueryAddressModel;
import com.dralezo.model.ResultCityModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.gu.baselibrary.utils.NetUtils;

public class AddHomeActivity extends DptBaseActivity {

    @Bind(R.id.addresstypes)
    TextView addresstypes;
    @Bind(R.id.areaname)
    TextView areaname;
    @Bind(R.id.select_car)
    RelativeLayout selectCar;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.titlename)
    TextView titlename;
    @Bind(R.id.addressdetial)
    EditText addressdetial;

    /**
     * Region text chosen in this session; it stays empty until SelectCityActivity returns, and
     * next uses it to decide between this text and the edited entry's region.
     */
    private String resultstr = "";
    private String typecode = "";//1001:家庭地址 1002:公司地址
    private QueryAddressModel.ContentsBean contentsBean;//需要修改的地址
    /**
     * Carries the user ids, typecode and region across screens; it is sent to SelectCityActivity
     * and replaced by the model that comes back.
     */
    AddAdressModel addAdressModel;
    private ResultCityModel resultCityModel;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_add_home;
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
        typecode = extras.getString("typecode");
        contentsBean = (QueryAddressModel.ContentsBean) extras.getSerializable("contentsBean");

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
        pageName = "添加地址";
        addAdressModel = new AddAdressModel();
        resultCityModel = new ResultCityModel();
        addAdressModel.setTypecode(typecode);
        // Needs a stored login model and user model in the application; their ids are read once
        // here and copied into the model.
        addAdressModel.setUserId(((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
        addAdressModel.setKanduId(((CustomApplication) getApplication()).getKdUser().getUserid());

        if (contentsBean != null) {
            // The label is the complete address with the detailed part removed, plus a space after
            // each occurrence of two marker characters. For example, complete "P省C市DS" with
            // detailed "S" shows as "P省 C市 D".
            areaname.setText(contentsBean.getComplete().replace(contentsBean.getDetailed(), "").replace("省", "省 ").replace("市", "市 "));
            addressdetial.setText(contentsBean.getDetailed());
            // Keeping the county id lets an edit reach the next step without picking a region
            // again.
            addAdressModel.setCountyId(contentsBean.getCountyId());

        }
        // Any typecode other than the two checked leaves the type label and title as the layout
        // sets them.
        if (typecode.equals("1001")) {
            addresstypes.setText("家庭地址");
            if (contentsBean == null) {
                titlename.setText("添加家庭地址");
            } else {
                titlename.setText("编辑家庭地址");
            }

        }
        if (typecode.equals("1002")) {
            addresstypes.setText("公司地址");
            if (contentsBean == null) {
                titlename.setText("添加公司地址");
            } else {
                titlename.setText("编辑公司地址");
            }

        }


    }


    @OnClick({R.id.select_car, R.id.btn_back, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_car: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("resultModel", addAdressModel);
                bundle.putSerializable("resultstr", resultCityModel);
                goForResult(SelectCityActivity.class, 0, bundle);
            }
            break;
            case R.id.btn_back: {
                finish();//返回

            }
            break;

            case R.id.next: {
                // Empty detail text blocks the next step; text of only spaces passes this check.
                if (addressdetial.getText().toString().equals("")) {
                    showToast("请输入详细地址");
                    return;
                }


                // A region picked in this session takes priority over the one stored on the entry
                // being edited.
                if (!resultstr.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resultModel", addAdressModel);
                    bundle.putString("addresskeyword", addressdetial.getText().toString());
                    bundle.putString("resultstr", resultstr);
                    bundle.putString("typecode", typecode);
                    goForResult(NearlyLocationActivity.class, 1, bundle);
                } else {
                    if (contentsBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("resultModel", addAdressModel);
                        bundle.putString("addresskeyword", addressdetial.getText().toString());
                        // Builds the same space-separated "province city county" form that
                        // onActivityResult produces from a fresh selection.
                        bundle.putString("resultstr", contentsBean.getProvinceName() + " " + contentsBean.getCityName() + " " + contentsBean.getCountyName());
                        bundle.putString("typecode", typecode);
                        goForResult(NearlyLocationActivity.class, 1, bundle);
                    } else {
                        showToast("请选择地址");
                    }

                }


            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancelled selection, leaves the current state
        // untouched.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 0://选择城市返回
                        if (data != null) {
                            ResultCityModel resultCityModel = (ResultCityModel) data.getSerializableExtra("resultstr");
                            // With no area the text has two parts, so province "P" and city "C"
                            // give "P C" instead of "P C A".
                            if (resultCityModel.getArea() != null) {
                                resultstr = resultCityModel.getProvince() + " " + resultCityModel.getCity() + " " + resultCityModel.getArea();
                            } else {
                                resultstr = resultCityModel.getProvince() + " " + resultCityModel.getCity();
                            }

                            areaname.setText(resultstr);
                            // The returned model replaces the one built in initViewsAndEvents, so
                            // changes made by SelectCityActivity carry into the next step.
                            addAdressModel = (AddAdressModel) data.getSerializableExtra("resultModel");

                        }

                        break;
                    case 1: {
                        // Clears the inherited iscancel flag, then reports RESULT_OK to this
                        // screen's caller and closes, so a finished address ends both screens.
                        iscancel = false;
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            }
            break;
        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }
}
