/*
 * Lets the user pick a nearby place. A location fix from the shared location client starts a 3000
 * m "写字楼" nearby search, and key events in the search field rerun the search with the typed
 * keyword around the same point. PoiSearch results are copied into poiList, and a message to
 * resultHandler pushes them into the adapter on the main thread. Tapping a row returns that
 * PoiInfo under "poiinfo" with RESULT_OK and closes the screen, while location updates are
 * registered in onStart and removed in onStop.
 */
package com.jalrirex.readilyshoot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.adpter.PoiAdapter;
import com.evnoto.util.LogUtils;

import java.util.ArrayList;

/**
 * Description: 地址选择，可手动输入关键字搜索
 */
public class MyAdressSelectAct extends BaseActivityReadilyshoot {
	private LocationClient locationClient;
	private MyLocationListener locationListener;
	private PoiSearch poiSearch;
	/**
	 * Replaced, not mutated, by each non-empty result, and read by resultHandler.
	 */
	private ArrayList<PoiInfo> poiList;
	private PoiAdapter adapter;
	private EditText searchEditText;

	ListView listView;
	/**
	 * Last accepted fix; each new fix is compared with it so that a repeated identical position
	 * starts no new search.
	 */
	BDLocation location;
	/**
	 * latitude and longitude stay 0 until the first fix, so a keyword search before then centres
	 * on 0,0.
	 */
	double latitude;// 纬度
	double longitude;// 经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadress_select);
		searchEditText = (EditText) findViewById(R.id.seach_edit_text);
		listView = (ListView) findViewById(R.id.listview);
		poiList = new ArrayList<PoiInfo>();
		adapter = new PoiAdapter(this);
		listView.setAdapter(adapter);
		locationListener = new MyLocationListener();
		initPoiSearch();
		initTitle();
		// Turns the back control into a plain-text "取消" button with no drawables.
		titleLeftImg.setText("取消");
		titleLeftImg.setPadding((int) getResources().getDimension(R.dimen.dp16), 0, 0, 0);
		titleLeftImg.setTextColor(Color.parseColor("#808080"));
		titleLeftImg.setCompoundDrawables(null, null, null, null);
		titleText.setText("我在这里");
		titleRight.setText("");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiInfo info = adapter.getPoiInfo(position);
				Intent intent = new Intent();
				// The caller receives the chosen place under "poiinfo" in its activity result.
				intent.putExtra("poiinfo", info);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener runs for every key event, not only Enter; Enter additionally hides
				// the keyboard.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(MyAdressSelectAct.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// A non-empty field starts a background search on each event; results come back
				// through the PoiSearch listener, not here. Returning false lets the EditText
				// still handle the key, so typing keeps working.
				final String keyword=searchEditText.getText().toString();
				if (ObjTool.isNotNull(keyword)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							searchByKeyword(keyword);
						}
					}).start();
				}
				return false;
			}
		});
	}

	/**
	 * Created on the main thread, so its default looper is the main one; what == 1 signals that
	 * poiList holds fresh results for the adapter.
	 */
	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				adapter.setPoiList(poiList);
			}

		}

	};

	@Override
	protected void onStop() {
		// The listener is removed before stopping, because the client belongs to the application
		// and would otherwise keep calling into this screen.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The LocationClient belongs to CustomApplication; this screen only registers its listener
		// and starts it.
		locationClient = ((CustomApplication) getApplication()).locationClient;
		locationClient.registerLocationListener(locationListener);
		int type = getIntent().getIntExtra("from", 0);
		// For a "from" value of 0 or 1, the client's current option is read and set back unchanged
		// before start.
		if (type == 0) {
			LocationClientOption option = locationClient.getLocOption();
			locationClient.setLocOption(option);
		} else if (type == 1) {
			LocationClientOption option = locationClient.getLocOption();
			locationClient.setLocOption(option);
		}
		locationClient.start();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Fixed keyword, 3000 m radius around the last fix, nearest first, 20 results per page;
	 * searchByKeyword differs only in using the typed keyword.
	 */
	private void searchNearby() {
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword("写字楼");
		option.sortType(PoiSortType.distance_from_near_to_far);
		option.location(new LatLng(latitude, longitude));
		option.radius(3000);
		LogUtils.e("location==" + latitude + ",lon=" + longitude);
		option.pageCapacity(20);
		poiSearch.searchNearby(option);
	}
	private void searchByKeyword(String keyword) {
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(keyword);
		option.sortType(PoiSortType.distance_from_near_to_far);
		option.location(new LatLng(latitude, longitude));
		option.radius(3000);
		LogUtils.e("location==" + latitude + ",lon=" + longitude);
		option.pageCapacity(20);
		poiSearch.searchNearby(option);
	}

	private void initPoiSearch() {
		if (poiSearch == null) {
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

				@Override
				public void onGetPoiDetailResult(PoiDetailResult results) {

				}

				@Override
				public void onGetPoiResult(PoiResult poiResult) {
					LogUtils.e("poiResult.error==" + poiResult.error);
					if (poiResult != null) {
						LogUtils.e("poiResult==" + poiResult.getAllPoi());
						// Only a non-empty list replaces poiList, so an empty result leaves the
						// previous rows shown.
						if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
							poiList = new ArrayList<PoiInfo>(poiResult.getAllPoi());
							// The adapter is updated through resultHandler rather than here, so
							// the change runs on the main thread.
							Message msg = new Message();
							msg.what = 1;
							resultHandler.sendMessage(msg);
						}

					}
				}

				@Override
				public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
				}
			});
		}
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Any non-null fix closes a loading dialog opened through the base-class helpers.
				dismissLoading();
				// A fix with the same coordinates as the last one is ignored; for example,
				// repeated reports at 31.2, 121.4 run only one search.
				if (MyAdressSelectAct.this.location == null || MyAdressSelectAct.this.location.getLatitude() != location.getLatitude()
						|| MyAdressSelectAct.this.location.getLongitude() != location.getLongitude()) {
					MyAdressSelectAct.this.location = location;
					latitude = MyAdressSelectAct.this.location.getLatitude();
					longitude = MyAdressSelectAct.this.location.getLongitude();
					LogUtils.e(latitude + "," + longitude);

					LatLng llA = new LatLng(MyAdressSelectAct.this.location.getLatitude(), MyAdressSelectAct.this.location.getLongitude());
					CoordinateConverter converter = new CoordinateConverter();
					converter.coord(llA);
					converter.from(CoordinateConverter.CoordType.COMMON);
					// The search starts off the UI thread, and its outcome arrives in
					// onGetPoiResult.
					new Thread(new Runnable() {

						@Override
						public void run() {
							searchNearby();
						}
					}).start();

				}
			}
		}

		public void onLocation(BDLocation poiLocation) {
		}
	}
}
