/*
 * Shows a Baidu map centred on the device's position, asks a remote point service for places based
 * on the first LbsInfo passed in the intent, and draws each returned point as a marker. The
 * location listener drives the flow. Its first fix centres the map and starts the search, and
 * responseCallback turns the JSON reply into pointList and markers. Tapping a marker opens an info
 * window. Tapping that window plans a driving route from lastLocation to the point, and the route
 * is drawn in onGetDrivingRouteResult. The marker z-index doubles as the index into pointList.
 */
package com.jalrirex.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalrirex.api.MiscApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaiDuPointInfo;
import com.jalrirex.model.LbsInfo;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.ModelJsonParser;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NXLocationOverlayActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener,
		OnGetRoutePlanResultListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private InfoWindow infoWindow;
	private LocationClient locationClient;
	/**
	 * Updated on every location fix and used as the start of the driving route.
	 */
	private BDLocation lastLocation = null;
	/**
	 * Search settings from the intent's "lbs" extra; only the first element is read.
	 */
	private List<LbsInfo> lbsList = null;
	/**
	 * Points from the last successful search; a marker's z-index is its position in this list.
	 */
	private List<BaiDuPointInfo> pointList = null;
	public LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Cleared after the first fix, so centring and the point search happen once per activity.
	 */
	boolean isFirstLocate = true;
	private TextView titleView = null;
	private TextView addressView = null;
	private View popupView = null;
	private RoutePlanSearch routePlanSearch = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		Serializable obj = getIntent().getSerializableExtra("lbs");
		if (ObjTool.isNotNull(obj)) {
			this.lbsList = (List<LbsInfo>) obj;
		}
		// The map view must exist before the location client starts, because its fixes are dropped
		// while mapView is null.
		this.mapView = (MapView) findViewById(R.id.bmapView);
		this.baiduMap = this.mapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		this.baiduMap.setMapStatus(msu);
		this.baiduMap.setMyLocationEnabled(true);
		this.locationClient = new LocationClient(this);
		this.locationClient.registerLocationListener(this.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match the Baidu map, so fixes can be plotted without conversion.
		option.setCoorType("bd09ll");
		// Asks for a new fix every 1000 ms, which keeps lastLocation current after the first fix.
		option.setScanSpan(1000);
		this.locationClient.setLocOption(option);
		this.locationClient.start();
		this.routePlanSearch = RoutePlanSearch.newInstance();
		this.routePlanSearch.setOnGetRoutePlanResultListener(this);
		this.baiduMap.setOnMapClickListener(this);
		this.baiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// A new popup view is inflated per tap, so each info window is rendered
						// from fresh title and address views.
						NXLocationOverlayActivity.this.popupView = NXLocationOverlayActivity.this
								.getLayoutInflater().inflate(
										R.layout.custom_text_view, null);
						NXLocationOverlayActivity.this.titleView = (TextView) NXLocationOverlayActivity.this.popupView
								.findViewById(R.id.title);
						NXLocationOverlayActivity.this.addressView = (TextView) NXLocationOverlayActivity.this.popupView
								.findViewById(R.id.address);
						// Relies on addMarkers having set zIndex(i); for example, the third
						// point's marker has z-index 2 and reads pointList.get(2).
						final BaiDuPointInfo baiDuPointInfo = NXLocationOverlayActivity.this.pointList
								.get(marker.getZIndex());
						LatLng ll = marker.getPosition();
						Point p = NXLocationOverlayActivity.this.baiduMap
								.getProjection().toScreenLocation(ll);
						// Lifts the anchor 47 pixels above the marker on screen; a marker at (300,
						// 500) anchors the window at (300, 453) before converting back to map
						// coordinates.
						p.y -= 47;
						LatLng llInfo = NXLocationOverlayActivity.this.baiduMap
								.getProjection().fromScreenLocation(p);
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick() {
								// The route runs from the latest location fix to the tapped point;
								// the result comes back through onGetDrivingRouteResult.
								PlanNode stNode = PlanNode
										.withLocation(new LatLng(
												NXLocationOverlayActivity.this.lastLocation
														.getLatitude(),
												NXLocationOverlayActivity.this.lastLocation
														.getLongitude()));
								PlanNode enNode = PlanNode.withLocation(new LatLng(
										baiDuPointInfo.location.latitude,
										baiDuPointInfo.location.longitude));
								NXLocationOverlayActivity.this.routePlanSearch
										.drivingSearch(new DrivingRoutePlanOption()
												.from(stNode).to(enNode));
							}
						};
						NXLocationOverlayActivity.this.titleView
								.setText(baiDuPointInfo.title);
						NXLocationOverlayActivity.this.addressView
								.setText(baiDuPointInfo.address);
						NXLocationOverlayActivity.this.infoWindow = new InfoWindow(
								BitmapDescriptorFactory
										.fromView(NXLocationOverlayActivity.this.popupView),
								llInfo, -47, listener);
						NXLocationOverlayActivity.this.baiduMap
								.showInfoWindow(NXLocationOverlayActivity.this.infoWindow);

						return false;
					}
				});
	}

	/**
	 * Requires pointList to have been filled by a successful search. Each marker's z-index is its
	 * list index, which lets the marker click handler find the point again.
	 */
	public void addMarkers() {
		for (int i = 0; i < this.pointList.size(); i++) {
			BaiDuPointInfo bdi = this.pointList.get(i);
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(bdi.iconID);
			LatLng llA = new LatLng(bdi.location.latitude,
					bdi.location.longitude);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(i);
			this.baiduMap.addOverlay(ooA);
		}
	}

	/**
	 * Takes a View so it matches a click-handler signature; the argument is ignored. This removes
	 * markers, routes and info windows alike.
	 */
	public void clearOverlay(View view) {
		this.baiduMap.clear();
	}

	/**
	 * Clears the map and redraws markers from the current pointList, dropping any drawn route.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		addMarkers();
	}

	/**
	 * Receives periodic fixes from locationClient; only the first fix does more than record
	 * lastLocation.
	 */
	public class LocationReceiver implements BDLocationListener {
		public LocationReceiver() {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is set to null in onDestroy, so late fixes after destruction are ignored
			// here.
			if ((location == null)
					|| (NXLocationOverlayActivity.this.mapView == null))
				return;
			NXLocationOverlayActivity.this.lastLocation = location;
			if (NXLocationOverlayActivity.this.isFirstLocate) {
				// The my-location data is set from the first fix only; the direction is fixed at
				// 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100.0F)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				NXLocationOverlayActivity.this.baiduMap
						.setMyLocationData(locData);
				NXLocationOverlayActivity.this.isFirstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				NXLocationOverlayActivity.this.baiduMap.animateMapStatus(u);
				if (ObjTool.isNotNull(NXLocationOverlayActivity.this.lbsList)) {
					// lbs_showwhat picks the query. 0 searches nearby around the current fix, sent
					// as longitude then latitude (for example "116.4,39.9"). 1 searches nearby
					// around the stored lbs_location. 2 searches a region. Any other value issues
					// no request.
					if (NXLocationOverlayActivity.this.lbsList
							.get(0).lbs_showwhat.intValue() == 0)
						MiscApi.getInstance().searchNearby(
								NXLocationOverlayActivity.this.responseCallback,
								"YOUR_BAIDU_LBS_AK",
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tableid,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tag,
								location.getLongitude() + ","
										+ location.getLatitude(), Integer
										.valueOf(10000),
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_pagesize);
					else if (NXLocationOverlayActivity.this.lbsList
							.get(0).lbs_showwhat.intValue() == 1)
						MiscApi.getInstance().searchNearby(
								NXLocationOverlayActivity.this.responseCallback,
								"YOUR_BAIDU_LBS_AK",
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tableid,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tag,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_location, Integer
										.valueOf(10000),
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_pagesize);
					else if (NXLocationOverlayActivity.this.lbsList
							.get(0).lbs_showwhat.intValue() == 2)
						MiscApi.getInstance().searchRegion(
								NXLocationOverlayActivity.this.responseCallback,
								"YOUR_BAIDU_LBS_AK",
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tableid,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_region,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_pagesize,
								NXLocationOverlayActivity.this.lbsList
										.get(0).lbs_tag);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// MapView needs its own lifecycle calls, so pause, resume and destroy are forwarded to it.
		if (ObjTool.isNotNull(this.mapView))
			this.mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (ObjTool.isNotNull(this.mapView))
			this.mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Nulling mapView also makes onReceiveLocation return early for any fix that arrives after
		// this.
		if (ObjTool.isNotNull(this.mapView)) {
			this.mapView.onDestroy();
			this.mapView = null;
		}
		if (ObjTool.isNotNull(this.locationClient)) {
			this.locationClient.stop();
		}
		if (ObjTool.isNotNull(this.baiduMap))
			this.baiduMap.setMyLocationEnabled(false);
		if (ObjTool.isNotNull(this.routePlanSearch)) {
			this.routePlanSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Shared by all three search calls; the reply is parsed into pointList and drawn as markers.
	 */
	JsonObjectCallback<String> responseCallback = new JsonObjectCallback<String>() {

		@Override
		public void onResponse(String response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// Hides the progress dialog and shows a network error toast.
			NXLocationOverlayActivity.this.dismissProgressDialog();
			AppTool.tlMsg(NXLocationOverlayActivity.this.mContext, "网络连接异常");
		}

		public void handleResponse(String resultStr) {
			// The dialog is dismissed first so it closes whichever branch follows.
			NXLocationOverlayActivity.this.dismissProgressDialog();
			if (resultStr == null) {
				AppTool.tlMsg(NXLocationOverlayActivity.this.mContext,
						"没有获取到点");
			} else
				try {
					JSONObject jr = new JSONObject(resultStr);
					// Only a positive "total" loads points. Otherwise the toast shows data.message
					// when present, or the generic no-points text.
					if (jr.optInt("total") > 0) {
						NXLocationOverlayActivity.this.pointList = ModelJsonParser
								.parseBaiDuPointList(jr
										.optJSONArray("contents"));
						// Markers are added on top of whatever the map already shows; this is not
						// preceded by a clear.
						NXLocationOverlayActivity.this.addMarkers();
					} else {
						String result = jr.optJSONObject("data") == null ? null
								: jr.optJSONObject("data").optString("message");
						if (ObjTool.isNotNull(result))
							AppTool.tlMsg(NXLocationOverlayActivity.this.mContext, "" + result);
						else
							AppTool.tlMsg(NXLocationOverlayActivity.this.mContext, "没有获取到点");
					}
				} catch (JSONException e) {
					// A malformed reply leaves pointList unchanged and shows the generic no-points
					// toast.
					e.printStackTrace();
					AppTool.tlMsg(NXLocationOverlayActivity.this.mContext, "没有获取到点");
				}
		}
	};

	/**
	 * Setup happens in onCreate, so these hooks from the parent class are left empty.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Any tap on the map itself closes the open marker info window.
		this.baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) { // 获取驾车规划结果
		// A null result or any error code other than NO_ERROR shows the not-found toast and
		// returns here.
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(this, "抱歉，未找到结果", 0).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing removes the previous route, so the markers must be redrawn before the new
			// route is added.
			this.baiduMap.clear();
			addMarkers();
			DrivingRouteOverlay overlay = new DrivingOverlay(this.baiduMap);
			// Only the first returned route line is drawn, and the camera zooms to fit it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Returns null for both start and end icons, leaving those to the base route overlay.
	 */
	private class DrivingOverlay extends DrivingRouteOverlay {
		public DrivingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

	/**
	 * Only driving searches are started in this activity, so the other route result callbacks are
	 * left empty.
	 */
	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}
}
