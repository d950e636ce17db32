/*
 * Shows parking lots from an application-wide list as Baidu map markers and fills a detail panel
 * for the selected lot. initViewsAndEvents starts location tracking through MyLocationListenner,
 * which reports back through setLocals and setBuilder. It then calls initOverlay to render one
 * marker bitmap per lot into listres, onDrawPoint to add the markers, and initVisable to fill the
 * panel from the first lot. A marker tap rebuilds every bitmap, gives the tapped lot the selected
 * style, redraws and refills the panel. Tapping the panel opens the detail screen with the
 * selected parkId, and bitmaps are recycled on each rebuild and in onDestroy.
 */
package com.dralezo.activity.stop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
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
import com.dralezo.model.StopPlaceListModel;
import com.dralezo.model.TestOverPositionModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.gu.baselibrary.utils.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StopMapPlaceActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl {

	// 定位相关（根据实际需求来）
	public boolean isfirst = true;// 判断是否是第一次加载

	public MyLocationListenner myListener;
	@Bind(R.id.bmapView)
	MapView mMapView;
	private BaiduMap mBaiduMap;// 百度地图对象

	@Bind(R.id.loading_view)
	LoadingView mLoadinView;
	/**
	 * 停车场列表
	 */
	private List<TestOverPositionModel> listres = new ArrayList<TestOverPositionModel>();

	/**
	 * Read from the application in initViewsAndEvents; initOverlay iterates it directly, so a null
	 * list would throw there.
	 */
	public List<StopPlaceListModel.ContentsBean> liststop;

	private StopMapPlaceActivity mySelf = this;
	@Bind(R.id.iv)
	ImageView iv;
	@Bind(R.id.tv)
	TextView tv;
	@Bind(R.id.moshi)
	LinearLayout moshi;
	@Bind(R.id.contentlay)
	LinearLayout contentlay;
	@Bind(R.id.empty_num)
	TextView emptyNum;
	@Bind(R.id.total_num)
	TextView totalNum;
	@Bind(R.id.typecode)
	ImageView typecode;
	@Bind(R.id.pricetype)
	ImageView pricetype;
	@Bind(R.id.distance)
	TextView distance;

	/**
	 * Set by initVisable or a marker tap to the shown lot's id, and sent under the key "parkId"
	 * when the panel is tapped; it stays empty if the list is empty.
	 */
	private String parkId = "";

	private String centerPoint = "";

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.car_life_activity_stop_map_place;
	}

	@Override
	protected boolean isBindEventBus() {
		return false;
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
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected void doOnNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void doOnNetworkDisConnected() {

	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Bundle.getString gives null when the key is absent, which replaces the empty default
		// before centerPoint is handed to MyLocationListenner.
		centerPoint = extras.getString("centerPoint");
	}

	@Override
	protected void initViewsAndEvents() {
		pageName = "停车场地图";
		// The loading animation keeps running until the onMapLoaded callback below stops it.
		mLoadinView.start();
		liststop = ((CustomApplication) getApplication()).getStopPlaceList();

		mBaiduMap = mMapView.getMap(); // 获取地图对象

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon_center)));

		// Passing this activity as the LocalImpl makes the listener's location results arrive
		// through setLocals and setBuilder.
		myListener = new MyLocationListenner(mySelf, "", centerPoint);

		/*
		 * baidu ui
		 */
		View child = mMapView.getChildAt(1);
		// The map view's child at index 1 is hidden only when it is an ImageView or ZoomControls;
		// any other kind of child is left visible.
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		mMapView.showScaleControl(false);// 隐藏比例尺
		mMapView.showZoomControls(false);// 隐藏缩放控件

		/*
		  * 得到设定中心点的信息
		  */
		mBaiduMap.setMyLocationEnabled(true);
		startBaiduMapServices(myListener);

		// The order matters: initOverlay must fill listres before onDrawPoint draws from it and
		// before initVisable reads index 0.
		initOverlay();// 初始化覆盖物
		onDrawPoint();// 画图标

		initVisable();
		/*
		  * 地图加载完成后停止加载动画
		  */
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				mLoadinView.stop();

			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {

				// The map is cleared before the old bitmaps are recycled and the list is rebuilt,
				// so no marker still shows a recycled bitmap. Because isfirst is false by now, the
				// rebuild makes every marker normal-style.
				mBaiduMap.clear();

				for (TestOverPositionModel test : listres) {

					test.getBitmap().recycle();//回收图片

				}

				listres.clear();
				// initOverlay re-reads liststop in the same order, so the tapped marker's zIndex
				// still points at the same lot as long as liststop has not changed.
				initOverlay();
				View viewstop2 = LayoutInflater.from(mySelf).inflate(R.layout.car_life_icon_stop_marker_select, null);
				TextView tv2 = (TextView) viewstop2.findViewById(R.id.content_text);
				// The empty count is parsed as an int: "42" shows "42" and "150" shows "99+". A
				// non-numeric value throws NumberFormatException.
				if (Integer.valueOf(listres.get(arg0.getZIndex()).getContentsBeanStop().getEmptyNum()) <= 99) {
					tv2.setText(listres.get(arg0.getZIndex()).getContentsBeanStop().getEmptyNum());
				} else {
					tv2.setText("99+");
				}
				// enable cache
				viewstop2.setDrawingCacheEnabled(true);
				/* 这个方法一定要主动调用 */
				viewstop2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// The inflated view is never attached to a window, so it is measured UNSPECIFIED
				// to take its natural size and laid out to get bounds; without this the drawing
				// cache would have no size.
				viewstop2.layout(0, 0, viewstop2.getMeasuredWidth(), viewstop2.getMeasuredHeight());
				// get cache dra
				final Bitmap bitmap2 = viewstop2.getDrawingCache();

				// Only the tapped entry gets the selected-style bitmap, which onDrawPoint then
				// uses for its marker.
				listres.get(arg0.getZIndex()).setBitmap(bitmap2);

				onDrawPoint();// 画图标

				// Status codes "1", "2" and "3" choose the green, yellow or red picture; any other
				// code leaves the previous picture in place.
				if (listres.get(arg0.getZIndex()).getContentsBeanStop().getStatuscode().equals("1")) {
					iv.setImageResource(R.drawable.pic_parking_green);
				} else if (listres.get(arg0.getZIndex()).getContentsBeanStop().getStatuscode().equals("2")) {
					iv.setImageResource(R.drawable.pic_parking_yellow);
				} else if (listres.get(arg0.getZIndex()).getContentsBeanStop().getStatuscode().equals("3")) {
					iv.setImageResource(R.drawable.pic_parking_red);
				}
				tv.setText(listres.get(arg0.getZIndex()).getContentsBeanStop().getParkname());
				emptyNum.setText(listres.get(arg0.getZIndex()).getContentsBeanStop().getEmptyNum());
				totalNum.setText("/" + listres.get(arg0.getZIndex()).getContentsBeanStop().getTotalNum());
				if (listres.get(arg0.getZIndex()).getContentsBeanStop().getTypecode().equals("室内")) {
					typecode.setImageResource(R.drawable.parking_icon_shinei);
				} else if (listres.get(arg0.getZIndex()).getContentsBeanStop().getTypecode().equals("露天")) {
					typecode.setImageResource(R.drawable.parking_icon_lutian);
				}
				// Unlike initVisable, any price type other than the two listed falls back to
				// parking_icon_qita.
				if (listres.get(arg0.getZIndex()).getContentsBeanStop().getPriceType().equals("收费")) {
					pricetype.setImageResource(R.drawable.parking_icon_shoufei);
				} else if (listres.get(arg0.getZIndex()).getContentsBeanStop().getPriceType().equals("免费")) {
					pricetype.setImageResource(R.drawable.parking_icon_free);

				} else {
					pricetype.setImageResource(R.drawable.parking_icon_qita);
				}
				// Distance is a string in metres. Above 1000 it is shown in km with at most one
				// decimal, so "2345" becomes 2.345 and shows "2.3km". "850" and exactly "1000" are
				// shown unchanged with "m".
				if (Double.valueOf(listres.get(arg0.getZIndex()).getContentsBeanStop().getDistance()) > 1000) {
					DecimalFormat df = new DecimalFormat("##########.#");
					distance.setText(df.format(Double.valueOf(listres.get(arg0.getZIndex()).getContentsBeanStop().getDistance()) / 1000.0) + "km");

				} else {

					distance.setText(listres.get(arg0.getZIndex()).getContentsBeanStop().getDistance() + "m");
				}
				parkId = listres.get(arg0.getZIndex()).getContentsBeanStop().getParkId();
				contentlay.setVisibility(View.VISIBLE);

				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});

	}

	@Override
	public void setLocals(MyLocationData locData) {
		mBaiduMap.setMyLocationData(locData);
	}

	@Override
	public void setBuilder(MapStatus.Builder builder) {
		// A fixed zoom of 16 overrides any zoom already on the builder before the map animates to
		// it.
		builder.zoom(16f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	public void initOverlay() {

		// Adds one normal-style bitmap per lot to listres without clearing it first, so a caller
		// that rebuilds must empty listres beforehand, as the marker handler does.
		for (StopPlaceListModel.ContentsBean contentsBean : liststop) {
			View viewstop = LayoutInflater.from(this).inflate(R.layout.car_life_icon_stop_marker_nor, null);
			TextView tv = (TextView) viewstop.findViewById(R.id.content_text);
			if (Integer.valueOf(contentsBean.getEmptyNum()) <= 99) {
				tv.setText(contentsBean.getEmptyNum());
			} else {
				tv.setText("99+");
			}

			// enable cache
			viewstop.setDrawingCacheEnabled(true);
			/* 这个方法一定要主动调用 */
			viewstop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			viewstop.layout(0, 0, viewstop.getMeasuredWidth(), viewstop.getMeasuredHeight());
			// get cache dra
			final Bitmap bitmap = viewstop.getDrawingCache();
			listres.add(new TestOverPositionModel(bitmap, contentsBean));

		}

		if (isfirst) {
			if (listres != null && listres.size() > 0) {

				View viewstop2 = LayoutInflater.from(mySelf).inflate(R.layout.car_life_icon_stop_marker_select, null);
				TextView tv2 = (TextView) viewstop2.findViewById(R.id.content_text);
				if (Integer.valueOf(listres.get(0).getContentsBeanStop().getEmptyNum()) <= 99) {
					tv2.setText(listres.get(0).getContentsBeanStop().getEmptyNum());
				} else {
					tv2.setText("99+");
				}
				// enable cache
				viewstop2.setDrawingCacheEnabled(true);
				/* 这个方法一定要主动调用 */
				viewstop2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				viewstop2.layout(0, 0, viewstop2.getMeasuredWidth(), viewstop2.getMeasuredHeight());
				// get cache dra
				final Bitmap bitmap2 = viewstop2.getDrawingCache();
				listres.get(0).setBitmap(bitmap2);

			}
			isfirst = false;
		}
	}

	public void onDrawPoint() {
		// Setting zIndex(i) stores each entry's list index on its marker; the click handler reads
		// it back with getZIndex to index listres. Latitude and longitude are parsed with
		// Double.valueOf, so a non-numeric value throws.
		for (int i = 0; i < listres.size(); i++) {

			// 定义Maker坐标点
			LatLng point = new LatLng(Double.valueOf(listres.get(i).getContentsBeanStop().getLatitudeBaidu()), Double.valueOf(listres.get(i).getContentsBeanStop().getLongitudeBaidu()));

			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions ooA = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(listres.get(i).getBitmap())).zIndex(i);
			ooA.animateType(MarkerOptions.MarkerAnimateType.none);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(ooA);
		}

	}

	/**
	 * Fills the panel from entry 0, the lot that initOverlay highlighted on its first run. With an
	 * empty list nothing is set and contentlay keeps its layout visibility. An unmatched price
	 * type leaves pricetype unchanged here.
	 */
	public void initVisable() {
		if (listres != null && listres.size() > 0) {
			if (listres.get(0).getContentsBeanStop().getStatuscode().equals("1")) {
				iv.setImageResource(R.drawable.pic_parking_green);
			} else if (listres.get(0).getContentsBeanStop().getStatuscode().equals("2")) {
				iv.setImageResource(R.drawable.pic_parking_yellow);
			} else if (listres.get(0).getContentsBeanStop().getStatuscode().equals("3")) {
				iv.setImageResource(R.drawable.pic_parking_red);
			}
			tv.setText(listres.get(0).getContentsBeanStop().getParkname());
			emptyNum.setText(listres.get(0).getContentsBeanStop().getEmptyNum());
			totalNum.setText("/" + listres.get(0).getContentsBeanStop().getTotalNum());
			if (listres.get(0).getContentsBeanStop().getTypecode().equals("室内")) {
				typecode.setImageResource(R.drawable.parking_icon_shinei);
			} else if (listres.get(0).getContentsBeanStop().getTypecode().equals("露天")) {
				typecode.setImageResource(R.drawable.parking_icon_lutian);
			}
			if (listres.get(0).getContentsBeanStop().getPriceType().equals("收费")) {
				pricetype.setImageResource(R.drawable.parking_icon_shoufei);
			} else if (listres.get(0).getContentsBeanStop().getPriceType().equals("免费")) {
				pricetype.setImageResource(R.drawable.parking_icon_free);

			}
			// Uses the same metre/km formatting as the marker handler, e.g. "1500" shows "1.5km".
			if (Double.valueOf(listres.get(0).getContentsBeanStop().getDistance()) > 1000) {
				DecimalFormat df = new DecimalFormat("##########.#");
				distance.setText(df.format(Double.valueOf(listres.get(0).getContentsBeanStop().getDistance()) / 1000.0) + "km");

			} else {

				distance.setText(listres.get(0).getContentsBeanStop().getDistance() + "m");
			}
			parkId = listres.get(0).getContentsBeanStop().getParkId();
			contentlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 界面暂停时调用
	 */
	@Override
	protected void onPause() {
		// The map view is paused and resumed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 界面恢复时调用
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * moshi and btn_back both just finish. contentlay passes the current parkId to
	 * StopPlaceDetialActivity through goThenKill.
	 */
	@OnClick({R.id.moshi, R.id.btn_back, R.id.contentlay })
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {

			case R.id.moshi :

				finish();

				break;

			case R.id.btn_back :
				finish();
				break;

			case R.id.contentlay :
				bundle = new Bundle();
				bundle.putString("parkId", parkId);
				goThenKill(StopPlaceDetialActivity.class, bundle);
				break;

			default :
				break;
		}
	}

	/**
	 * 当界面销毁时调用
	 */
	@Override
	protected void onDestroy() {
		// Every bitmap in listres is recycled before location services stop. The map view is then
		// destroyed and its field nulled, so nothing may touch mMapView after this.
		for (TestOverPositionModel test : listres) {

			test.getBitmap().recycle();//回收图片

		}
		stopBaiduMapServices();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
