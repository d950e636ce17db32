/*
 * Shows two switches for location-related settings and keeps their values in GpsPrefs. onCreate
 * must call initHeader and initFooter before initView, because initView hides widgets from the
 * header and footer they create. initData copies the stored flags into the switches and then
 * attaches the listener. Each toggle by the user saves the new flag and sends a btn_click action
 * log labelled with the setting's name.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.prefs.GpsPrefs;

/**
 * GPS设置页面
 */
public class GPSSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ToggleButton publicAccountToggle;
    private ToggleButton areaInfoToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_set);

        initHeader();
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {

        //挂件控制
        header.headLeftTv.setVisibility(View.GONE);
        // The refresh button is hidden, since this page has nothing to reload.
        mFooter.mRefreshBtn.setVisibility(View.GONE);

        publicAccountToggle = (ToggleButton) findViewById(R.id.gps_set_public_account_toggle);
        areaInfoToggle = (ToggleButton) findViewById(R.id.gps_set_area_info_toggle);

    }

    @Override
    public void initData() {
        header.headLeftTv.setText("");
        // The title text comes from the gps_set string resource.
        header.headTitleTv.setText(getResources().getString(R.string.gps_set));

        // Setting the checked state in both branches overwrites whatever state the layout
        // declared.
        if (GpsPrefs.isPublicAccountAllowed()) {
            publicAccountToggle.setChecked(true);
        } else {
            publicAccountToggle.setChecked(false);
        }

        if (GpsPrefs.isAreaInfoAllowed()) {
            areaInfoToggle.setChecked(true);
        } else {
            areaInfoToggle.setChecked(false);
        }

        // The listeners are attached after the stored values are applied, so only user changes
        // fire onCheckedChanged, which saves the flag and sends an action log.
        publicAccountToggle.setOnCheckedChangeListener(this);
        areaInfoToggle.setOnCheckedChangeListener(this);


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case saves the flag first, then sets the shared onClickInfo label and logs it under
        // pageName; the label is the setting's string when switched on and the same string
        // prefixed with 不 when switched off.
        switch (buttonView.getId()) {
            case R.id.gps_set_public_account_toggle:
                if (isChecked) {
                    GpsPrefs.savePublicAccountFlag(true);
                    onClickInfo.setLabel(getResources().getString(R.string.gps_set_public_account));
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                            JSONHelper.toJSON(onClickInfo));
                } else {
                    GpsPrefs.savePublicAccountFlag(false);
                    onClickInfo.setLabel("不" + getResources().getString(R.string.gps_set_public_account));
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                            JSONHelper.toJSON(onClickInfo));
                }

                break;
            // Same pattern as above for the area-info switch, with its own flag and label.
            case R.id.gps_set_area_info_toggle:
                if (isChecked) {
                    GpsPrefs.saveAreaInfoFlag(true);
                    onClickInfo.setLabel(getResources().getString(R.string.gps_set_area_info));
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                            JSONHelper.toJSON(onClickInfo));
                } else {
                    GpsPrefs.saveAreaInfoFlag(false);
                    onClickInfo.setLabel("不" + getResources().getString(R.string.gps_set_area_info));
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
                            JSONHelper.toJSON(onClickInfo));
                }
                break;
        }
    }
}
