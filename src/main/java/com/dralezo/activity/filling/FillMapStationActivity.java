/*
 * Shows a set of fuel stations as markers on a Baidu map, with a detail panel for the selected
 * one. initViewsAndEvents takes the station list from the application object, starts location
 * tracking through a MyLocationListenner chosen by fromType, then runs initOverlay, onDrawPoint
 * and initVisable in that order to build the marker models, draw them and fill the panel for the
 * first station. listres is the shared state: each marker's zIndex is its position in listres,
 * which lets the marker click handler map a tapped marker back to its station, rebuild the list
 * and redraw with that marker highlighted. Tapping the panel opens the station detail screen with
 * stationId and fromType.
 */
package com.dralezo.activity.filling;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.base.BaseActivity;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.TestOverPositionModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.gu.baselibrary.utils.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 加油站地图页面
 */
public class FillMapStationActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl{

    /*百度地图相关*/
    private BaiduMap         mBaiduMap;/*百度地图对象*/
    @Bind(R.id.bmapView)
    MapView                  mMapView;
    
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.iv_type)
    ImageView ivType;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_yp_je)
    TextView tvYpJe;
    @Bind(R.id.tv_yj_je)
    TextView tvYjJe;
    @Bind(R.id.iv_zf_je)
    ImageView ivZfJe;
    @Bind(R.id.tv_yp_jw)
    TextView tvYpJw;
    @Bind(R.id.tv_yj_jw)
    TextView tvYjJw;
    @Bind(R.id.iv_zf_jw)
    ImageView ivZfJw;
    @Bind(R.id.contentlay)
    LinearLayout contentlay;
    @Bind(R.id.moshi)
    LinearLayout moshi;
    @Bind(R.id.tv_yp_l)
    TextView tvYpL;
    @Bind(R.id.tv_yj_l)
    TextView tvYjL;
    @Bind(R.id.iv_zf_l)
    ImageView ivZfL;
    @Bind(R.id.distance)
    TextView distance;

    @Bind(R.id.loading_view)
    LoadingView mLoadinView;/*加载中*/

    public MyLocationListenner myListener;
    /**
     * Taken from the application in initViewsAndEvents; initOverlay iterates it directly, so it
     * must be non-null by then.
     */
    List<FillStationListModel.ContentsBean> list;//加油站数据集合
    /**
     * Rebuilt from list on every marker click; position i here equals the zIndex given to marker i
     * in onDrawPoint, and the click handler relies on that equality.
     */
    private List<TestOverPositionModel> listres=new ArrayList<>();//地图覆盖物集合
    /**
     * Zoom level applied by setBuilder; it starts at 18 and initVisable lowers it according to the
     * first station's distance.
     */
    public float bili=18.0f;//地图页放大倍数
    /**
     * True only until the first initOverlay call, which preselects the first station; later
     * rebuilds from marker clicks skip that step, so the clicked marker is the only one with a
     * selected icon.
     */
    public boolean isfrist=true;
    /**
     * Set by initVisable and by each marker click, then passed on when contentlay is tapped.
     */
    public String stationId;//加油站id(跳转加油站详情所需)
    /**
     * Read from the extras; initViewsAndEvents calls equals on it, so the extras must carry it.
     */
    public String fromType;//用来判断从哪里跳到地图页面
    /**
     * Passed unchanged into whichever MyLocationListenner constructor runs.
     */
    public String centerPoint;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_fill_map_near;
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
        fromType=extras.getString("fromType");
        centerPoint=extras.getString("centerPoint");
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
        pageName="加油站地图";
        // The loading view keeps running until the map-loaded callback set below stops it.
        mLoadinView.start();
        list=((CustomApplication)FillMapStationActivity.this.getApplication()).getFillStationList();
        mBaiduMap = mMapView.getMap();
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_center);
        // The location layer uses NORMAL mode with the map_icon_center drawable as its marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        // Chooses the listener's address argument: "1000" passes an empty string, "1001" and
        // "1002" pass the logged-in user's family or company location; any other value leaves
        // myListener null when it is handed to startBaiduMapServices.
        if (fromType.equals("1000")){
            myListener=new MyLocationListenner(FillMapStationActivity.this,"",centerPoint);//不带地址
        }else if(fromType.equals("1001")){
            String family= ((CustomApplication)FillMapStationActivity.this.getApplication()).getLoginModel().getContents().getFamilyLocation();
            myListener=new MyLocationListenner(FillMapStationActivity.this,family,centerPoint);//家的位置
        }else if (fromType.equals("1002")){
            String company= ((CustomApplication)FillMapStationActivity.this.getApplication()).getLoginModel().getContents().getCompanyLocation();
            myListener=new MyLocationListenner(FillMapStationActivity.this,company,centerPoint);//公司的位置
        }

        // Child index 1 of the MapView is hidden only when it is an ImageView or ZoomControls; any
        // other child type at that index is left visible.
        View child = mMapView.getChildAt(1);/*隐藏百度的LOGO*/
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls))
            child.setVisibility(View.INVISIBLE);
        mMapView.showScaleControl(false);/*隐藏比例尺*/
        mMapView.showZoomControls(false);/*隐藏缩放控件*/
        mBaiduMap.setMyLocationEnabled(true);/*开启定位图层*/
        startBaiduMapServices(myListener);
        // The order matters: initOverlay must fill listres before onDrawPoint reads it, and
        // initVisable reads listres.get(0) and sets bili from its distance.
        initOverlay();//添加覆盖物
        onDrawPoint();//把覆盖物画在地图上
        initVisable();//初始化第一个图标

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                 mLoadinView.stop();
            }
        });


        //地图点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mBaiduMap.clear();
                listres.clear();
                initOverlay();
                // The typecode chooses one of four brand icons or the fallback icon for the
                // selected marker; getFuel98 equal to "0" picks the panel image without the 98
                // variant, and any other string picks the _98 image.
                if (listres.get(marker.getZIndex()).getContentsBean().getTypecode().equals("中石油")){//中石油
                    listres.get(marker.getZIndex()).setImgres(R.drawable.gasmap_btn_zhongshiyou_sel);
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhongshiyou);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhongshiyou_98);
                    }
                }else if(listres.get(marker.getZIndex()).getContentsBean().getTypecode().equals("中石化")){//中石化
                    listres.get(marker.getZIndex()).setImgres(R.drawable.gasmap_btn_zhongshihua_sel);
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhongshihua);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhongshihua_98);
                    }
                }else if(listres.get(marker.getZIndex()).getContentsBean().getTypecode().equals("中海油")){
                    listres.get(marker.getZIndex()).setImgres(R.drawable.gasmap_btn_zhonghaiyou_sel);
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhonghaiyou);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhonghaiyou_98);
                    }
                }else if(listres.get(marker.getZIndex()).getContentsBean().getTypecode().equals("壳牌")){//壳牌
                    listres.get(marker.getZIndex()).setImgres(R.drawable.gasmap_btn_qiaopai_sel);
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_qiaopai);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_qiaopai_98);
                    }
                }else{//其他
                    listres.get(marker.getZIndex()).setImgres(R.drawable.gasmap_btn_else_sel);
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_else);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_else_98);
                    }
                }
                // Redraws every marker with the updated icon; onDrawPoint assigns the same zIndex
                // values again, so later clicks still map to the right entries.
                onDrawPoint();

                // Updating stationId makes a later tap on contentlay open this station.
                stationId=listres.get(marker.getZIndex()).getContentsBean().getStationId();
                tv.setText(listres.get(marker.getZIndex()).getContentsBean().getStationname());

                // Each fuel list is read at index 0 for the label, 1 for the price and 4 for the
                // price trend, so a non-empty list needs at least five entries. Trend "1", "0" and
                // "-1" each choose a font colour for the price; any other value leaves the price
                // text as it was.
                if (listres.get(marker.getZIndex()).getContentsBean().getFuelType1()!=null&&listres.get(marker.getZIndex()).getContentsBean().getFuelType1().size()>0){
                    tvYpJe.setText(listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(0));
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(4).equals("1")){//涨价
                        tvYjJe.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(4).equals("0")){//正常
                        tvYjJe.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(4).equals("-1")){//降价
                        tvYjJe.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType1().get(1)+"</font>"));
                    }
                }else {
                    // A null or empty list blanks both texts, so values from the previously
                    // selected station do not remain on screen.
                    tvYpJe.setText("");
                    tvYjJe.setText("");
                }
                if (listres.get(marker.getZIndex()).getContentsBean().getFuelType2()!=null&&listres.get(marker.getZIndex()).getContentsBean().getFuelType2().size()>0) {
                    tvYpJw.setText(listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(0));
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(4).equals("1")){//涨价
                        tvYjJw.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(4).equals("0")){//正常
                        tvYjJw.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(4).equals("-1")){//降价
                        tvYjJw.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType2().get(1)+"</font>"));
                    }

                }else {
                    tvYpJw.setText("");
                    tvYjJw.setText("");
                }
                if (listres.get(marker.getZIndex()).getContentsBean().getFuelType3()!=null&&listres.get(marker.getZIndex()).getContentsBean().getFuelType3().size()>0) {
                    tvYpL.setText(listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(0));
                    if (listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(4).equals("1")){//涨价
                        tvYjL.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(4).equals("0")){//正常
                        tvYjL.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(1)+"</font>"));
                    }else if(listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(4).equals("-1")){//降价
                        tvYjL.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(marker.getZIndex()).getContentsBean().getFuelType3().get(1)+"</font>"));
                    }
                }else {
                    tvYpL.setText("");
                    tvYjL.setText("");
                }

                // Distance is a string in metres parsed as a double: above 1000 it is divided by
                // 1000 and shown with at most one decimal, so "2360" becomes "2.4km"; otherwise
                // the original string gets an m suffix, so "850" shows as "850m".
                if (Double.valueOf(listres.get(marker.getZIndex()).getContentsBean().getDistance())>1000){
                    DecimalFormat df=new DecimalFormat("##########.#");
                    distance.setText(df.format(Double.valueOf(listres.get(marker.getZIndex()).getContentsBean().getDistance())/1000)+"km");
                }else {
                    distance.setText(listres.get(marker.getZIndex()).getContentsBean().getDistance()+"m");
                }
                contentlay.setVisibility(View.VISIBLE);
                // Returning true marks the marker click as handled.
                return true;
            }
        });
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }
    @Override
    public void setLocals(MyLocationData locData) {
        mBaiduMap.setMyLocationData(locData);
    }
    @Override
    public void setBuilder(MapStatus.Builder builder) {
        builder.zoom(bili);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 覆盖物初始化
     */

    public void initOverlay() {
        // Each station becomes one TestOverPositionModel with a normal-state icon chosen by its
        // typecode. Entries are appended, so callers must clear listres first to avoid duplicates,
        // as the marker click handler does.
        for (FillStationListModel.ContentsBean bean:list) {
            if (bean.getTypecode().equals("中石油")){//中石油
                listres.add(new TestOverPositionModel(R.drawable.gasmap_btn_zhongshiyou_nor,bean));
            }else if(bean.getTypecode().equals("中石化")){//中石化
                listres.add(new TestOverPositionModel(R.drawable.gasmap_btn_zhongshihua_nor,bean));
            }else if(bean.getTypecode().equals("中海油")){//中海油
                listres.add(new TestOverPositionModel(R.drawable.gasmap_btn_zhonghaiyou_nar,bean));
            }else if(bean.getTypecode().equals("壳牌")){//壳牌
                listres.add(new TestOverPositionModel(R.drawable.gasmap_btn_qiaopai_nor,bean));
            }else {//其他
                listres.add(new TestOverPositionModel(R.drawable.gasmap_btn_else_nar,bean));
            }
        }
        //默认让第一个点击
        if (isfrist){
            // On the first call only, the first station gets its selected icon and the panel
            // image, with the same choice of icon and image that a click on that marker makes.
            if (listres!=null&&listres.size()>0){
                if (listres.get(0).getContentsBean().getTypecode().equals("中石油")){//中石油
                    listres.get(0).setImgres(R.drawable.gasmap_btn_zhongshiyou_sel);
                    if (listres.get(0).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhongshiyou);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhongshiyou_98);
                    }
                }else if(listres.get(0).getContentsBean().getTypecode().equals("中石化")){//中石化
                    listres.get(0).setImgres(R.drawable.gasmap_btn_zhongshihua_sel);
                    if (listres.get(0).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhongshihua);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhongshihua_98);
                    }
                }else if(listres.get(0).getContentsBean().getTypecode().equals("中海油")){//中海油
                    listres.get(0).setImgres(R.drawable.gasmap_btn_zhonghaiyou_sel);
                    if (listres.get(0).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_zhonghaiyou);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_zhonghaiyou_98);
                    }
                }else if(listres.get(0).getContentsBean().getTypecode().equals("壳牌")){//壳牌
                    listres.get(0).setImgres(R.drawable.gasmap_btn_qiaopai_sel);
                    if (listres.get(0).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_qiaopai);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_qiaopai_98);
                    }
                }else{//其他
                    listres.get(0).setImgres(R.drawable.gasmap_btn_else_sel);
                    if (listres.get(0).getContentsBean().getFuel98().equals("0")){
                        iv.setImageResource(R.drawable.gas_pic_else);
                    }else {
                        iv.setImageResource(R.drawable.gas_pic_else_98);
                    }

                }
            }
            // Cleared even when listres is empty, so the preselection never runs again.
            isfrist=false;
        }


    }
    /**
     * 画点
     */
    public void onDrawPoint() {
        // Marker i gets zIndex i, which is how onMarkerClick finds its entry in listres. Latitude
        // and longitude are parsed from strings, and a new BitmapDescriptor is made for each
        // marker from its current icon resource.
        for (int i=0;i<listres.size();i++){

            MarkerOptions ooA = new MarkerOptions().position(new LatLng(Double.valueOf(listres.get(i).getContentsBean().getLatitudeBaidu()), Double.valueOf(listres.get(i).getContentsBean().getLongitudeBaidu())))
                    .icon(BitmapDescriptorFactory.fromResource(listres.get(i).getImgres())).zIndex(i);
            // With animation off, markers appear without animation when they are redrawn after
            // each click.
            ooA.animateType(MarkerOptions.MarkerAnimateType.none);
            mBaiduMap.addOverlay(ooA);
        }

    }
    /**
     * Fills the panel from the first station when listres is non-empty, with the same fuel and
     * distance formatting as the marker click handler, and also picks the map zoom. A null or
     * empty fuel list is skipped here rather than blanked.
     */
    public void initVisable(){
        if (listres!=null&&listres.size()>0){
            stationId=listres.get(0).getContentsBean().getStationId();
            tv.setText(listres.get(0).getContentsBean().getStationname());
            if (listres.get(0).getContentsBean().getFuelType1()!=null&&listres.get(0).getContentsBean().getFuelType1().size()>0){
                tvYpJe.setText(listres.get(0).getContentsBean().getFuelType1().get(0));
                if (listres.get(0).getContentsBean().getFuelType1().get(4).equals("1")){//涨价
                    tvYjJe.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(0).getContentsBean().getFuelType1().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType1().get(4).equals("0")){//正常
                    tvYjJe.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(0).getContentsBean().getFuelType1().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType1().get(4).equals("-1")){//降价
                    tvYjJe.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(0).getContentsBean().getFuelType1().get(1)+"</font>"));
                }
            }
            if (listres.get(0).getContentsBean().getFuelType2()!=null&&listres.get(0).getContentsBean().getFuelType2().size()>0) {
                tvYpJw.setText(listres.get(0).getContentsBean().getFuelType2().get(0));
                if (listres.get(0).getContentsBean().getFuelType2().get(4).equals("1")){//涨价
                    tvYjJw.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(0).getContentsBean().getFuelType2().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType2().get(4).equals("0")){//正常
                    tvYjJw.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(0).getContentsBean().getFuelType2().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType2().get(4).equals("-1")){//降价
                    tvYjJw.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(0).getContentsBean().getFuelType2().get(1)+"</font>"));
                }
            }
            if (listres.get(0).getContentsBean().getFuelType3()!=null&&listres.get(0).getContentsBean().getFuelType3().size()>0) {
                tvYpL.setText(listres.get(0).getContentsBean().getFuelType3().get(0));
                if (listres.get(0).getContentsBean().getFuelType3().get(4).equals("1")){//涨价
                    tvYjL.setText(Html.fromHtml("<font color='#f55b3c'>￥"+listres.get(0).getContentsBean().getFuelType3().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType3().get(4).equals("0")){//正常
                    tvYjL.setText(Html.fromHtml("<font color='#0091c7'>￥"+listres.get(0).getContentsBean().getFuelType3().get(1)+"</font>"));
                }else if(listres.get(0).getContentsBean().getFuelType3().get(4).equals("-1")){//降价
                    tvYjL.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+listres.get(0).getContentsBean().getFuelType3().get(1)+"</font>"));
                }
            }

            if (Double.valueOf(listres.get(0).getContentsBean().getDistance())>1000){
                DecimalFormat df=new DecimalFormat("##########.#");
                distance.setText(df.format(Double.valueOf(listres.get(0).getContentsBean().getDistance())/1000)+"km");
            }else {
                distance.setText(listres.get(0).getContentsBean().getDistance()+"m");
            }

            // Zoom follows the first station's distance in metres: below 3000 gives 14, between
            // 3000 and 6000 gives 13, between 6000 and 10000 gives 12, and above 10000 gives 10,
            // so 4500 gives 13. The bounds are strict, so a distance of exactly 3000, 6000 or
            // 10000 matches no branch and bili keeps its earlier value.
            if (Double.valueOf(listres.get(0).getContentsBean().getDistance())<3000){
                bili=14.0f;
            }
            if (Double.valueOf(listres.get(0).getContentsBean().getDistance())>3000&&Double.valueOf(listres.get(0).getContentsBean().getDistance())<6000){
                bili=13.0f;
            }
            if (Double.valueOf(listres.get(0).getContentsBean().getDistance())>6000&&Double.valueOf(listres.get(0).getContentsBean().getDistance())<10000){
                bili=12.0f;
            }
            if (Double.valueOf(listres.get(0).getContentsBean().getDistance())>10000){
                bili=10.0f;
            }

            // The panel is shown only when a first station exists.
            contentlay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.contentlay,R.id.moshi,R.id.btn_back})
    public void onClick(View v){
        // contentlay opens FillingStationDetialsActivity with the currently selected stationId and
        // the incoming fromType; moshi and btn_back both close this screen.
        switch (v.getId()){
            case R.id.contentlay:
                Bundle bundle=new Bundle();
                bundle.putString("stationId",stationId);
                bundle.putString("fromType",fromType);
                go(FillingStationDetialsActivity.class,bundle);
                break;
            case R.id.moshi:
                finish();
                break;
            case R.id.btn_back://返回
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        stopBaiduMapServices();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
