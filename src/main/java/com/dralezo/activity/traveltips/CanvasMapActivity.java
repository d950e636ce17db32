/*
 * Shows a map centred on one ContentsBean passed in the launch extras and draws that bean's point
 * set as a filled, outlined polygon. The bean is read in getBundleExtras and must be non-null,
 * with parseable coordinates, before initViewsAndEvents runs. initViewsAndEvents hides the
 * built-in map decorations, animates the camera and adds the overlay. The map view's own lifecycle
 * methods are forwarded from the activity's, and the back button closes the screen.
 */
package com.dralezo.activity.traveltips;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.base.BaseActivity;
import com.dralezo.model.TravelTipsModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形圈选绘制
 */
public class CanvasMapActivity extends DptBaseActivity {
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.btn_back)
    ImageView btnBack;

    /**
     * Set only from the "contentsBean" serializable extra, and read by initViewsAndEvents for the
     * centre point and the polygon vertices.
     */
    TravelTipsModel.ContentsBean contentsBean;

    BaiduMap mBaiduMap;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_canvasmap;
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
        contentsBean = (TravelTipsModel.ContentsBean) extras
                .getSerializable("contentsBean");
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
        mBaiduMap = mMapView.getMap();
        // 隐藏logo
        View child = mMapView.getChildAt(1);
        // Only the child at index 1 is checked, and it is hidden only when it is an ImageView or a
        // ZoomControls. INVISIBLE keeps its layout space.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //去除自带的比例尺
        mMapView.showScaleControl(false);
        //去除自带的缩放控件
        mMapView.showZoomControls(false);

        //设置地图中心点
        String[] strTmp = contentsBean.getPointCenter().split(",");
        // The centre string is "longitude,latitude": for "120.5,31.2", index 1 gives latitude 31.2
        // and index 0 gives longitude 120.5, since LatLng takes latitude first.
        LatLng point = new LatLng(Double.valueOf(strTmp[1]),
                Double.valueOf(strTmp[0]));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(13.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));

        // Each pointset entry uses the same longitude-first order. The vertices keep the list's
        // order, which sets how the polygon's edges connect.
        List<LatLng> points = new ArrayList<LatLng>();
        for (String str : contentsBean.getPointset()) {
            String[] temp = str.split(",");
            LatLng lat = new LatLng(Double.valueOf(temp[1]), Double.valueOf(temp[0]));
            points.add(lat);
        }
        //构建用户绘制多边形的Option对象
        OverlayOptions polygonOption = new PolygonOptions()
                .points(points)
                .stroke(new Stroke(5, Color.parseColor("#f55b3c")))
                .fillColor(Color.parseColor("#88ffffff"));
        //在地图上添加多边形Option，用于显示
        mBaiduMap.addOverlay(polygonOption);
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void doOnNetworkDisConnected() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity, and below it is paused and destroyed before
        // the activity, so its lifecycle nests inside the activity's.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
