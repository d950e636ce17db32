/*
 * Shows a full-screen panorama at a point passed in as the string extras elat and elon. The
 * coordinates are parsed when the base activity hands over the extras, and the panorama is set up
 * once the views are bound. The view's own resume, pause and destroy calls then follow the
 * activity's lifecycle.
 */
package com.dralezo.activity.filling;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.base.BaseActivity;
import com.gu.baselibrary.utils.NetUtils;
import com.jalrirex.app.R;

/**
 * 全景图：整屏显示加油站或停车场（elat、elon）位置的全景
 */
public class FillingPicDetialActivity extends DptBaseActivity {
    @Bind(R.id.panorama)
    PanoramaView mPanoramaView;
    @Bind(R.id.btn_back)
    ImageView btnBack;

    /**
     * Both values stay 0.0 when the page is started without extras, because getBundleExtras is not
     * called then.
     */
    private double elat, elon;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_filling_pic_detial;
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
        // A missing key falls back to "0", which parses to 0.0. A value that is not a number makes
        // Double.valueOf throw NumberFormatException.
        elat = Double.valueOf(extras.getString("elat", "0"));
        elon = Double.valueOf(extras.getString("elon", "0"));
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
        pageName = "全景图";
        mPanoramaView.setShowTopoLink(true);
        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        // Longitude goes first in this call.
        mPanoramaView.setPanorama(elon, elat);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPanoramaView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPanoramaView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, because the base class unbinds the views
        // there and that sets mPanoramaView to null.
        mPanoramaView.destroy();
        super.onDestroy();
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }
}
