/*
 * Shows cultural organizations on a Baidu map. At zoom 14 or below it draws one count marker per
 * area; above 14 it draws clustered organization markers. A side drawer holds the filters and a
 * slide-in list shows the organizations. Data goes from CultureApi.fetchDistricts into allBeans
 * and filteredBeans, then to showMarkers, which either draws area markers directly or hands every
 * organization to the ClusterManager, whose onClusterLoadOver callback passes the clusters to
 * drawClusters. Map gestures come back through onMapStatusChangeFinish, which redraws on a zoom
 * change and adds newly visible markers on a pan. Picking from the list sets selectedBean,
 * focusLatLng and pendingFocus, and the next cluster draw uses them to open that organization's
 * info window.
 */
package com.jalrirex.culture;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.culture.api.CultureApi;
import com.jalrirex.culture.cluster.ClusterManager;
import com.jalrirex.culture.model.OptionsBean;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.jalrirex.culture.model.OraganizationFilterBean;
import com.jalrirex.culture.view.CultureOraganizationListView;
import com.jalrirex.culture.view.FilterView;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * The activity itself receives the map's load, status-change and marker-click callbacks and the
 * cluster manager's load-over callback, so every map event lands in the methods below.
 */
public class CultureMapActivity extends BaseActivity implements
		BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener, ClusterManager.OnClusterLoadOverListener<CultureMapActivity.OraganizationClusterItem> {
	/**
	 * Marker type tags, stored under the "type" key of each marker's extra Bundle and switched on
	 * in onMarkerClick. Area and organization markers also carry their bean under "data"; cluster
	 * markers carry only the type.
	 */
	public final static String AREA_TYPE = "area";
	public final static String ORGANIZATION_TYPE = "oraganization";
	public final static String CLUSTER_TYPE = "cluster";
	/*默认缩放级别*/
	private static final float DEFAULT_ZOOM_LEVEL = 14f;
	/**
	 * Asset name that loadCustomMapStyle copies from the customConfigdir asset folder into the
	 * app's files directory.
	 */
	private static String CUSTOM_MAP_CONFIG_FILE = "custom_map_config.json"; // 自定义地图配置文件
	private LoadingView loadingView;//loading
	private TextView filterTextView;//筛选
	private DrawerLayout drawerLayout;
	private FilterView filterView;//筛选菜单
	private CultureOraganizationListView organizationListView;//机构列表
	/*自定义集合*/
	private ClusterManager<OraganizationClusterItem> clusterManager;//自定义聚合
	/**
	 * Last cluster set reported by onClusterLoadOver. It is kept so that a pan at unchanged zoom
	 * can draw the same clusters again against the new visible bounds without reclustering.
	 */
	private Set<? extends Cluster<OraganizationClusterItem>> currentClusters;//当前聚合物体
	/**
	 * Inflated once and reused for every organization marker; each marker's icon is built from
	 * this view right after its title text is set.
	 */
	private View organizationMarkerView;//自定义机构
	private View clusterMarkerView;//自定义聚合
    /**
     * Position of the organization picked from the list; moveToFocusedBean zooms toward it while
     * that organization has no marker yet.
     */
    private LatLng focusLatLng;//聚焦位置
	/*头部元素*/
	private TextView titleText;//title
	private RelativeLayout headerLayout;//title 区域
	/*地图元素*/
	private MapView mapView;
	private BaiduMap baiduMap;//地图控制器
	private UiSettings uiSettings;//地图控制器UI
	private InfoWindow infoWindow;//弹出窗口
	private LinearLayout controlLayout;//控制区域
	private ImageView listButton;//列表按钮
	private ImageView searchButton;//搜索按钮
	/**
	 * Marker whose info window is open. It stays hidden while its window shows and is made visible
	 * again when another marker is clicked or the window is closed.
	 */
	private Marker selectedMarker;//选中Marker
	private OraganizationBeanLight selectedBean;//选中Bean
	private PtrClassicFrameLayout refreshLayout;//下拉框架
    /**
     * Map target after the last handled pan, compared with the new target in
     * onMapStatusChangeFinish.
     */
    private LatLng lastCenter;//最后坐标
	/*数据*/
	private String catId;
	/**
	 * District id sent to both fetch calls; initData sets it to "0" when the intent gives none.
	 */
	private String districtId;
	private String columnId = "2268";
	/**
	 * Map center for the first load and for the refresh button; initData replaces it when the
	 * intent carries a geo extra.
	 */
	private LatLng defaultLatLng = new LatLng(30.6799428454, 104.067923463); // 默认中心点
	/**
	 * What is currently drawn on the map and shown in the list; every filter pass rebuilds it from
	 * allBeans.
	 */
	private List<OraganizationBeanLight> filteredBeans = new ArrayList<OraganizationBeanLight>();//过滤过的
	/**
	 * Last successful server response, left untouched by filtering so each filter pass starts
	 * again from the full set.
	 */
	private List<OraganizationBeanLight> allBeans = new ArrayList<OraganizationBeanLight>();//加载的
	/**
	 * Zoom of the last finished status change, starting equal to DEFAULT_ZOOM_LEVEL. showMarkers
	 * compares it with that level to choose between area markers and clusters.
	 */
	private float currentZoom = 14f;
    /**
     * Set when an organization is picked from the list so the next drawClusters calls
     * moveToFocusedBean; showBeanInfoWindow clears it once the window is open.
     */
    private boolean pendingFocus = false;
	private boolean refreshing = false;//是否刷新
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style file is copied and its path registered before setContentView inflates the
        // layout's MapView. Custom styling is switched on only after the views and data are set
        // up, and onDestroy switches it off before destroying the map.
        loadCustomMapStyle(this, CUSTOM_MAP_CONFIG_FILE);
        setContentView(R.layout.act_culture_map);
        initFooter();
        initView();
        initData();
        MapView.setMapCustomEnable(true);
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MapView, as the Baidu map SDK expects from its host
        // activity.
        if(mapView != null){
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(mapView != null){
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        MapView.setMapCustomEnable(false);
        if(mapView != null){
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化组件
     */
    @Override
    public void initView() {
		loadingView = (LoadingView)findViewById(R.id.loading_view);
		// The loading animation runs until onMapLoaded stops it.
		loadingView.start();
		// The footer refresh button is shown here and handled in onClick, which recenters the map
		// on defaultLatLng.
		mFooter.mRefreshBtn.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.title);
		headerLayout = (RelativeLayout)findViewById(R.id.header_layout);
		mFooter.mRefreshBtn.setOnClickListener(this);

		controlLayout = (LinearLayout)findViewById(R.id.controll_layout);
		listButton = (ImageView)findViewById(R.id.list_btn);
		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list button closes any open info window before the list covers the map; the
				// search button opens the same list without doing so.
				baiduMap.hideInfoWindow();
				showListView();
			}
		});
		searchButton = (ImageView)findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListView();
			}
		});

		filterTextView = (TextView)findViewById(R.id.culture_filter_txt);
		filterTextView.setOnClickListener(this);

		drawerLayout = (DrawerLayout)findViewById(R.id.main_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
				// When the drawer closes, the district-scoped filter runs only if districtId is
				// set and equals the id of the first filtered area, e.g. districtId "7" with
				// filteredBeans.get(0).getId() equal to 7. Otherwise the general filter runs; both
				// rebuild filteredBeans from allBeans.
				if(ObjTool.isNotNull(districtId) && !filteredBeans.isEmpty() && districtId.equals(""+filteredBeans.get(0).getId())){
					applyFiltersByDistrict();
				}else{
					applyFilters();
				}
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
		filterView = (FilterView)findViewById(R.id.filter_layout);
		filterView.setOnConfirmLisenter(new FilterView.ConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirming only closes the drawer. Filtering happens in onDrawerClosed above, so
				// closing the drawer any other way also applies the current selection.
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		initListView();
		initMap();
	}
	private void initListView(){
		organizationListView = (CultureOraganizationListView)findViewById(R.id.oraganization_list_view);
		organizationListView.setOnItemClickListener(new CultureOraganizationListView.ItemClickListener() {
			@Override
			public void onItemClick(OraganizationBeanLight bean) {
				organizationListView.setVisibility(View.GONE);
				controlLayout.setVisibility(View.VISIBLE);
				CultureMapActivity.this.selectedBean = bean;
                final LatLng latlong = new LatLng(bean.getLatitude(),bean.getLongitude());
                mapView.setFocusable(true);
                mapView.setFocusableInTouchMode(true);
                mapView.requestFocus();
                baiduMap.getFocusedBaseIndoorMapInfo();
                CultureMapActivity.this.focusLatLng = latlong;
                // The animation is posted to the map view's queue with no delay. The target zoom
                // keeps the current level when it is above 14 and uses 15 otherwise (14 becomes
                // 15, 17 stays 17), so the map ends in cluster mode, where organization markers
                // exist.
                mapView.postDelayed(new Runnable() {
                public void run() {
                    MapStatus.Builder builderBegin = new MapStatus.Builder();
                    MapStatus mMapStatus = builderBegin.target(latlong).zoom(baiduMap.getMapStatus().zoom > 14f ? baiduMap.getMapStatus().zoom : 15f).build();//构造地图状态
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    baiduMap.animateMapStatus(mMapStatusUpdate);//更新地图状态
                    }
                }, 0);
                // The dialog stays up until moveToFocusedBean or a redraw dismisses it.
                // pendingFocus makes the next drawClusters, reached after the animation finishes,
                // look for the selected bean's marker.
                showProgressDialog();
                pendingFocus = true;
			}
		});
		organizationListView.setOnRefreshListener(new CultureOraganizationListView.RefreshListener() {
			@Override
			public void onRefresh(View view) {
				// The refresh view passed in is kept so that both load callbacks can call
				// refreshComplete on it.
				refreshLayout = (PtrClassicFrameLayout) view;
				refreshing = true;
				// Pull-to-refresh refetches both the areas and the filter options for the current
				// districtId.
				loadOrganizations();
				loadFilters();
			}
		});
		organizationListView.setOnOpenPopupWindowListener(new CultureOraganizationListView.OpenPopupListener() {
			@Override
			public void onOpen() {
			}
		});
		organizationListView.setOnDismissListener(new CultureOraganizationListView.DismissListener() {
			@Override
			public void onDismiss() {
				// Restores the map controls that showListView hid.
				controlLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	private void initMap(){
		mapView = (MapView) findViewById(R.id.map_view);
        // Hides the map view's second child when it is an image or zoom control; any other child
        // at that index is left as it is.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
		baiduMap = mapView.getMap();
		// The cluster manager draws on this map and reports each clustering result to
		// onClusterLoadOver on this activity.
		clusterManager = new ClusterManager<OraganizationClusterItem>(this, baiduMap);
		clusterManager.setOnClusterLoadOverListener(this);

		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);

		uiSettings = baiduMap.getUiSettings();//UI设置
		// With overlook and rotation gestures off, the map stays flat and north-up.
		uiSettings.setOverlookingGesturesEnabled(false);//不允许3D视角
		uiSettings.setRotateGesturesEnabled(false);//不允许旋转
	}
    private void loadCustomMapStyle(Context context, String PATH) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String customFolder = null;
        try {
            // Reads the whole asset into a buffer sized by available(), then writes it to the
            // files directory, deleting any earlier copy first. IO errors are printed, and both
            // streams are closed in finally.
            inputStream = context.getAssets().open("customConfigdir/" + PATH);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            customFolder = context.getFilesDir().getAbsolutePath();
            File cacheFile = new File(customFolder + "/" + PATH);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.createNewFile();
            fileOutputStream = new FileOutputStream(cacheFile);
            fileOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Gives the SDK the path of the copied file, built the same way as cacheFile.
        MapView.setCustomMapStylePath(customFolder + "/" + PATH);
    }
    /**
     * 初始化组建数据
     */
    @Override
    public void initData() {
        // Intent extras set the title, category id, district id and map center; without extras the
        // default title and district "0" are used.
        if(ObjTool.isNotNull(getIntent().getExtras())){
			pageName= "文化地图";
			catId =  getIntent().getExtras().getString("catId");//栏目ID
			districtId = getIntent().getExtras().getString("districtId");//区域ID
			districtId = ObjTool.isNotNull(districtId) ? districtId : "0";
            String geo = getIntent().getExtras().getString("geo");//经纬度
			pageName = ObjTool.isNotNull(getIntent().getExtras().getString("pageName")) ? getIntent().getExtras().getString("pageName") : "文化地图";
			titleText.setText(pageName);
            // geo is "longitude,latitude": "104.1,30.7" gives LatLng(30.7, 104.1). A value without
            // a comma leaves defaultLatLng unchanged.
            if(ObjTool.isNotNull(geo)){
                String[] strings = geo.split("\\,");
                if(strings!=null && strings.length>1){
                    defaultLatLng = new LatLng(Double.valueOf(strings[1]),Double.valueOf(strings[0]));
                }
            }
        }else{
			pageName = "文化地图";
			districtId = "0";
			titleText.setText(pageName);
        }
		// columnId is set in its field declaration and not changed in this class; if the check
		// fails, a message is shown and the activity exits.
		if(!ObjTool.isNotNull(columnId)){
			AppTool.tlMsg(mContext,"栏目ID为空");
			this.exit();
		}
		// Only the filters are fetched here; organizations are fetched in onMapLoaded once the map
		// is ready.
		loadFilters();
	}

    /**
     * 设置单元点
     *
     * @param beanList 
     */
	private void showMarkers(List<OraganizationBeanLight> beanList) {
		LogUtils.e("beanList=="+beanList);
        if (ObjTool.isNotNull(beanList)) {
			// Removes every overlay (areas, clusters and organizations), so each call redraws from
			// scratch.
			baiduMap.clear();
			// At currentZoom 14 the area markers are drawn; at 14.5 the organizations go to the
			// cluster manager instead.
			if(currentZoom<=DEFAULT_ZOOM_LEVEL){//显示聚合区域
				addAreaMarkers(beanList);
			}else{//显示聚合点
				showClusters(beanList);
			}

            // The progress dialog is dismissed whether or not beanList passes the check.
            dismissProgressDialog();
        }else{
			dismissProgressDialog();
		}
    }

	/**
	 * 添加区域标记
	 *
	 * @param beanList
	 */
	private void addAreaMarkers(List<OraganizationBeanLight> beanList){
		for (OraganizationBeanLight bean : beanList) {
			addAreaMarker(bean);
		}
		/*只有一个区域缩放到区域范围*/
		if(ObjTool.isNotNull(beanList) && beanList.size()==1){
			// A result with exactly one area centers on it at zoom 14, which stays in area mode,
			// e.g. after filtering down to one district.
			LatLng latLng = new LatLng(beanList.get(0).getLatitude(),beanList.get(0).getLongitude());
			MapStatus.Builder builderBegin = new MapStatus.Builder();
			MapStatus mMapStatus = builderBegin.target(latLng).zoom(14f).build();//构造地图状态
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			baiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 添加区域标记
	 * @param data
	 */
	private void addAreaMarker(OraganizationBeanLight data){
		// Areas with no organizations get no marker. The marker shows the count and the name, sits
		// at zIndex 5 below the organization and cluster markers at 10, and carries the area bean
		// with AREA_TYPE.
		if(ObjTool.isNotNull(data) && data.getOrganizationCount()>0){
			if(ObjTool.isNotNull(data.getLatitude()) && ObjTool.isNotNull(data.getLongitude())){
				LatLng mLatLng = new LatLng(data.getLatitude(), data.getLongitude());
				MarkerOptions options = new MarkerOptions().position(mLatLng).zIndex(5);
				View imgView = null;

				if (imgView == null) {
					imgView = View.inflate(mContext,  R.layout.culture_area_marker_layout, null);
					TextView tv = (TextView) imgView.findViewById(R.id.tv_count);
					tv.setText(""+data.getOrganizationCount());
					TextView tvName = (TextView) imgView.findViewById(R.id.tv_name);
					tvName.setText(""+data.getName());
					BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(imgView);
					options.icon(descriptor);
					Marker marker = (Marker) baiduMap.addOverlay(options);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", data);
					bundle.putString("type", AREA_TYPE);
					marker.setExtraInfo(bundle);
				}
			}
		}
	}

	/**
	 * 添加机构点
	 *
	 * @param list
	 */
	private void addChildMarkers(List<OraganizationBeanLight> list){
		if(ObjTool.isNotNull(list)){
			for(OraganizationBeanLight bean: list){
				addMarkersOfList(bean.getOrganizations());
			}
            // Once all child markers are drawn, a pending list selection is handled once. The flag
            // is cleared before the call, so a zoom step taken by moveToFocusedBean is not retried
            // from here.
            if(pendingFocus){
                pendingFocus = false;
                moveToFocusedBean();
            }
            dismissProgressDialog();
		}
	}

	/**
	 * 添加区域下的所有标记
	 */
	private void addMarkersOfList(List<OraganizationBeanLight> mLists){
		if(ObjTool.isNotNull(mLists)){
			for (OraganizationBeanLight data : mLists) {
				addOrganizationMarker(data);
			}
		}
	}

	/**
	 * 添加机构Marker对象
	 */
	private void addOrganizationMarker(OraganizationBeanLight data){
		if(ObjTool.isNotNull(data)) {
			if (ObjTool.isNotNull(data.getLatitude()) && ObjTool.isNotNull(data.getLongitude())) {
				/*判断是否存在*/
				LatLng mLatLng = new LatLng(data.getLatitude(), data.getLongitude());
				// Markers are added only for positions inside the current visible bounds, and
				// hasMarkerFor skips an organization whose id already has a marker there. Repeated
				// calls after a pan therefore add only the newly visible organizations.
				boolean isFresh = isInBounds(mLatLng);
				if(isFresh) {
					if (!hasMarkerFor(data)) {
						/*添加*/
						if (!ObjTool.isNotNull(organizationMarkerView)) {
							organizationMarkerView = LayoutInflater.from(mContext).inflate(R.layout.culture_oraganization_marker_layout, null);
						}
						TextView titleTxt = (TextView) organizationMarkerView.findViewById(R.id.title);
						titleTxt.setText(data.getName());

						MarkerOptions options = new MarkerOptions().position(mLatLng).zIndex(10);
						options.icon(BitmapDescriptorFactory.fromView(organizationMarkerView));
						Marker marker = (Marker) baiduMap.addOverlay(options);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", data);
						bundle.putString("type", ORGANIZATION_TYPE);
						marker.setExtraInfo(bundle);
					}
				}
			}
		}
	}

	private void drawClusters(Set<? extends Cluster<OraganizationClusterItem>> clusters){
		for (Iterator<? extends Cluster<OraganizationClusterItem>> it = clusters.iterator(); it.hasNext();) {
			Cluster<OraganizationClusterItem> itemCluster = it.next();
			Collection<OraganizationClusterItem> myItems = itemCluster.getItems();
			// A cluster of two or more items becomes one count marker; a single item is drawn as
			// its own organization marker.
			if(itemCluster.getSize() > 1){
				addClusterMarker(itemCluster);
			}else{
				addClusterOrganizations(itemCluster);
			}
		}
        // pendingFocus stays set until showBeanInfoWindow clears it. When moveToFocusedBean zooms
        // in instead, the resulting recluster comes back here and tries again.
        if(pendingFocus){
            moveToFocusedBean();
        }
	}

	private void addClusterMarker(Cluster item){
		if(ObjTool.isNotNull(item)){
			if (ObjTool.isNotNull(item.getPosition())) {
				/*判断是否存在*/
				LatLng mLatLng = item.getPosition();
				// Like organization markers, cluster markers are drawn only inside the visible
				// bounds. They are skipped when hasMarkerAt finds any marker at exactly the
				// cluster's position.
				boolean isFresh = isInBounds(mLatLng);
				if(isFresh) {
					if (!hasMarkerAt(item)) {
						/*添加*/
						if (!ObjTool.isNotNull(clusterMarkerView)) {
							clusterMarkerView = LayoutInflater.from(mContext).inflate(R.layout.culture_cluster_marker_layout, null);
						}
						TextView titleTxt = (TextView) clusterMarkerView.findViewById(R.id.title);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleTxt.getLayoutParams();
						// The badge size follows the count: a two-item cluster uses the dp16
						// dimension, three or more use dp20, applied to both width and height.
						if(item.getSize()==2){
							params.width = (int) getResources().getDimension(R.dimen.dp16);
							params.height = params.width;
						}else{
							params.width = (int) getResources().getDimension(R.dimen.dp20);
							params.height = params.width;
						}
						titleTxt.setLayoutParams(params);
						titleTxt.setText(""+item.getSize());

						MarkerOptions options = new MarkerOptions().position(mLatLng).zIndex(10);
						options.icon(BitmapDescriptorFactory.fromView(clusterMarkerView));
						Marker marker = (Marker) baiduMap.addOverlay(options);
						Bundle bundle = new Bundle();
						// Cluster markers carry no bean, so hasMarkerFor and moveToFocusedBean
						// skip them.
						bundle.putString("type", CLUSTER_TYPE);
						marker.setExtraInfo(bundle);
					}
				}
			}
		}
	}

	private void addClusterOrganizations(Cluster item){
		if(ObjTool.isNotNull(item)){
			if (ObjTool.isNotNull(item.getPosition())) {
				Collection<OraganizationClusterItem> myItems = item.getItems();
				for (Iterator<OraganizationClusterItem> it = myItems.iterator(); it.hasNext();) {
					OraganizationClusterItem myItem = it.next();
					// Each item goes through addOrganizationMarker, so the same bounds and
					// duplicate checks apply.
					addOrganizationMarker(myItem.getBean());
				}
			}
		}
	}

	/**
	 * The current status's bound is the visible region, so points outside the screen return false.
	 */
	public boolean isInBounds(LatLng latLng){
		MapStatus mapStatus = baiduMap.getMapStatus();
		LatLngBounds latLngBounds = mapStatus.bound;
		return latLngBounds.contains(latLng);
	}

	/**
	 * Scans the markers within the visible bounds and matches by id against the beans stored under
	 * "data". Markers with no bean fail the instanceof check and are skipped.
	 */
	public boolean hasMarkerFor(OraganizationBeanLight data){
		//获得当前地图状态
		MapStatus mapStatus = baiduMap.getMapStatus();
		LatLngBounds latLngBounds = mapStatus.bound;
		List<Marker> markerList = baiduMap.getMarkersInBounds(latLngBounds);
		for(int i=0;i<(ObjTool.isNotNull(markerList) ? markerList.size():0);i++) {
			Marker marker = markerList.get(i);
			Serializable serializable = marker.getExtraInfo().getSerializable("data");
			if (serializable instanceof OraganizationBeanLight) {
				OraganizationBeanLight markerBean = (OraganizationBeanLight) serializable;
				if(data.getId()==markerBean.getId()){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches on exact equality of latitude and longitude with any marker in view, whatever its
	 * type.
	 */
	public boolean hasMarkerAt(Cluster cluster){
		//获得当前地图状态
		MapStatus mapStatus = baiduMap.getMapStatus();
		LatLngBounds latLngBounds = mapStatus.bound;
		List<Marker> markerList = baiduMap.getMarkersInBounds(latLngBounds);
		for(int i=0;i<(ObjTool.isNotNull(markerList) ? markerList.size():0);i++) {
			Marker marker = markerList.get(i);
			if(marker.getPosition().latitude==cluster.getPosition().latitude && marker.getPosition().longitude==cluster.getPosition().longitude){
				return true;
			}
		}
		return false;
	}

	/**
	 * The list and the control area are shown one at a time; the list's item-click and dismiss
	 * handlers bring the controls back.
	 */
	private void showListView(){
		organizationListView.setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.GONE);
	}

	public void moveToFocusedBean(){
        boolean isContains = false;
        //获得地图限制范围
        LatLngBounds latLngBounds = baiduMap.getMapStatusLimit();
        // Unlike hasMarkerFor, this searches the map's status-limit bounds rather than only the
        // visible region.
        List<Marker> markerList = baiduMap.getMarkersInBounds(latLngBounds);
        for(int i=0;i<(ObjTool.isNotNull(markerList) ? markerList.size():0);i++) {
            Marker marker = markerList.get(i);
            Serializable serializable = marker.getExtraInfo().getSerializable("data");
            if (serializable instanceof OraganizationBeanLight) {
                OraganizationBeanLight markerBean = (OraganizationBeanLight) serializable;
                if(selectedBean.getId()==markerBean.getId()){
                    isContains = true;
                    showBeanInfoWindow(markerList.get(i));
                    break;
                }
            }
        }
        // When the selected organization has no marker yet, the map zooms one level in at
        // focusLatLng (15 becomes 16). The zoom change reclusters, and while pendingFocus is still
        // set, drawClusters calls this method again.
        if(!isContains){
            MapStatus.Builder builderBegin = new MapStatus.Builder();
            MapStatus mMapStatus = builderBegin.target(focusLatLng).zoom(currentZoom + 1f).build();//构造地图状态
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mMapStatusUpdate);//更新地图状态
        }
        dismissProgressDialog();
	}

	public void showBeanInfoWindow(final Marker marker){
        // Cleared first because the recentering below ends a status change at the same zoom, which
        // draws the clusters again. With the flag still set, drawClusters would call
        // moveToFocusedBean again.
        pendingFocus = false;
		Serializable serializable = marker.getExtraInfo().getSerializable("data");
		if(ObjTool.isNotNull(serializable)){
			final OraganizationBeanLight data = (OraganizationBeanLight)serializable;
			View view = LayoutInflater.from(mContext).inflate(R.layout.culture_info_windows, null);
			RelativeLayout mLayout = (RelativeLayout)view.findViewById(R.id.culture_main_layout);
			ImageView cultureClose = (ImageView)view.findViewById(R.id.culture_close);
			LinearLayout cultureStationDetailLayout = (LinearLayout)view.findViewById(R.id.culture_detail_layout);
			TextView cultureStationTitle = (TextView)view.findViewById(R.id.culture_station_title);
			LinearLayout cultureStationPhoneLayout = (LinearLayout)view.findViewById(R.id.culture_station_phone);
			TextView cultureStationPhoneTxt = (TextView)view.findViewById(R.id.culture_station_phone_txt);
			LinearLayout cultureStationLoactionLayout = (LinearLayout)view.findViewById(R.id.culture_station_location);
			TextView cultureStationLocationTxt = (TextView)view.findViewById(R.id.culture_station_location_txt);
			LinearLayout cultureStationNavigationLayout = (LinearLayout)view.findViewById(R.id.culture_station_navigation);
			if(ObjTool.isNotNull(data)){
				cultureStationTitle.setText(""+data.getName());
				// A missing phone number shows a placeholder text instead.
				cultureStationPhoneTxt.setText(ObjTool.isNotNull(data.getTel()) ? data.getTel() : "暂无");
				cultureStationLocationTxt.setText(data.getAddress());
			}

			// Closing the window makes the hidden marker visible again and clears the selection.
			cultureClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					baiduMap.hideInfoWindow();
					marker.setVisible(true);
					selectedMarker = null;
				}
			});
			cultureStationDetailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail page through JumpRouter with the organization id as the
					// switch value and the login, auth and check flags all 0.
					JumpModel jump = new JumpModel();
					jump.setSwitch_type("culture_organization_detail");
					jump.setLogin(0);
					jump.setAuth(0);
					jump.setCheck(0);
					jump.setSwitch_value_android(""+data.getId());
					JumpRouter.jump(mContext, jump, pageName,"文化地图_列表", false, null);
				}
			});
			cultureStationPhoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			cultureStationLoactionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			cultureStationNavigationLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Needs CustomApplication.lastLocation as "lat:lon". For example, "30.6:104.0"
					// starts the route at (30.6, 104.0) and ends it at the organization; without a
					// colon nothing happens.
					if(ObjTool.isNotNull(CustomApplication.lastLocation) && CustomApplication.lastLocation.contains(":")){
						String[] locationArr = CustomApplication.lastLocation.split(":");
						openNavigation(Double.parseDouble(locationArr[0]),Double.parseDouble(locationArr[1]),data.getLatitude(),data.getLongitude());
					}
				}
			});
			// The window is three quarters of the screen width (1080 px gives 810 px) and is
			// anchored at the marker with no y offset. The map then centers on the marker without
			// changing zoom.
			mLayout.getLayoutParams().width = ScreenUtil2.getScreenWidth(mContext)*3/4;
			infoWindow = new InfoWindow(view,marker.getPosition(),0);
			baiduMap.showInfoWindow(infoWindow);//显示InfoWindow
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(marker.getPosition());
			baiduMap.setMapStatus(status);
			selectedMarker = marker;
		}
	}

	/**
	 * 使用百度地图sdk提供的api实现导航
	 */
	public void openNavigation(double slat, double slon, double elat, double elon) {
		/*初始化导航起终点，其中包括起点/终点的经纬度，起点/终点的名称*/
		LatLng pt1 = new LatLng(slat, slon);
		LatLng pt2 = new LatLng(elat, elon);
		// Start and end names are left empty; if the Baidu map app can't navigate, the exception
		// becomes a toast.
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("").endName("");
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, CultureMapActivity.this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			AppTool.tsMsg(mContext.getApplicationContext(), "无法打开百度导航");
			e.printStackTrace();
		}
	}

	/**
	 * 控件事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.culture_filter_txt:
				drawerLayout.openDrawer(Gravity.RIGHT);
				break;
			// Recenters on defaultLatLng at zoom 15, above DEFAULT_ZOOM_LEVEL, so the view ends in
			// cluster mode.
			case R.id.refresh_btn:
				MapStatus.Builder builderBegin = new MapStatus.Builder();
				MapStatus mMapStatus = builderBegin.target(defaultLatLng).zoom(15f).build();//构造地图状态
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.animateMapStatus(mMapStatusUpdate);//更新地图状态
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean result = false;//是否点击
		// Any open window is closed and the clicked marker is hidden, because its info window
		// takes its place; a different marker selected earlier is shown again. Area and cluster
		// clicks zoom the map, and the redraw that follows replaces the hidden marker. The method
		// returns true only for the three known types.
		baiduMap.hideInfoWindow();
		marker.setVisible(false);
		if(ObjTool.isNotNull(selectedMarker) && selectedMarker!=marker){
			selectedMarker.setVisible(true);
		}
		Serializable serializable = marker.getExtraInfo().getSerializable("data");
		String markerType = marker.getExtraInfo().getString("type");
		switch (markerType) {
			case AREA_TYPE:
				onAreaMarkerClick(marker);
				result = true;
				break;
			case ORGANIZATION_TYPE:
				onOrganizationMarkerClick(marker);
				result = true;
				break;
			case CLUSTER_TYPE:
				onClusterMarkerClick(marker);
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * 选择区域事件
	 */
	public void onAreaMarkerClick(Marker marker){
		// Area markers exist only at zoom 14 or below, so zooming to 15 crosses into cluster mode
		// and onMapStatusChangeFinish redraws, dismissing the dialog. The list also jumps to this
		// area's group.
		showProgressDialog();
		//获得marker中的数据信息
		Serializable serializable = marker.getExtraInfo().getSerializable("data");
		OraganizationBeanLight bean = (OraganizationBeanLight)serializable;
		LatLng latlong = new LatLng(bean.getLatitude(),bean.getLongitude());
		MapStatus.Builder builderBegin = new MapStatus.Builder();
		MapStatus mMapStatus = builderBegin.target(latlong).zoom(15f).build();//构造地图状态
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);//更新地图状态
		organizationListView.setSelectionGroup(bean);
	}

	/**
	 * 选中聚合事件
	 */
	public void onClusterMarkerClick(Marker marker){
		showProgressDialog();
		MapStatus.Builder builderBegin = new MapStatus.Builder();
		// Zooms one level deeper at the cluster's position (16 becomes 17), so reclustering can
		// split it.
		MapStatus mMapStatus = builderBegin.target(marker.getPosition()).zoom(currentZoom + 1f).build();//构造地图状态
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);//更新地图状态
	}

	/**
	 * 选择机构标记事件
	 */
	public void onOrganizationMarkerClick(Marker marker){
		showBeanInfoWindow(marker);
	}

	@Override
	public void onMapLoaded() {
        // On first load the map is centered on defaultLatLng at DEFAULT_ZOOM_LEVEL, in area mode.
        // The loading view is replaced by the progress dialog, organizations are fetched, and
        // lastCenter starts at the default.
        MapStatus.Builder builderBegin = new MapStatus.Builder();
        MapStatus mMapStatus = builderBegin.target(defaultLatLng).zoom(DEFAULT_ZOOM_LEVEL).build();//构造地图状态
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        //dismiss loading
		loadingView.stop();
		showProgressDialog();
		loadOrganizations();
        lastCenter = defaultLatLng;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int i) {}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		LogUtils.e("onMapStatusChangeFinish=="+mapStatus);
		float zoom = mapStatus.zoom;
        /*缩放级别改变刷新*/
		if(zoom != currentZoom){
			// A zoom change records the new zoom, then either draws filteredBeans again or
			// refetches when the check on it fails; showMarkers picks area or cluster mode from
			// the new zoom.
			currentZoom = zoom;
			if(!ObjTool.isNotNull(filteredBeans)){
				loadOrganizations();
			}else{
				showMarkers(filteredBeans);
			}
		}else{/*只在缩放级别大于默认缩放级别后生效*/
            // At unchanged zoom only cluster mode reacts to moves. When the target object differs
            // from lastCenter, the stored clusters are drawn again so that markers entering the
            // view appear, and existing ones are skipped by the duplicate checks. In area mode
            // every area is already drawn.
            if(lastCenter!=mapStatus.target && zoom>DEFAULT_ZOOM_LEVEL){
                lastCenter = mapStatus.target;
                if(ObjTool.isNotNull(currentClusters)){
                    drawClusters(currentClusters);
                }
            }
        }
	}
	/**
	 * 数据加载
	 */
	public void loadOrganizations() {
		/*获取区域及机构数据*/
		CultureApi.getInstance().fetchDistricts(districtId, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				// The response is cast to a list of area beans, each holding its organizations.
				handleResult((ListResult<OraganizationBeanLight>) o);
			}
			@Override
			public void onError(Call call, Exception e) {
				if(ObjTool.isNotNull(refreshLayout)) {
					refreshLayout.refreshComplete();
				}
				dismissProgressDialog();
			}
			public void handleResult(ListResult<OraganizationBeanLight> result) {
				// Both outcomes end the pull-to-refresh and the dialog. With code 0 and data, both
				// lists are refilled from the same response and drawn; any other response leaves
				// the current data and markers in place.
				if(ObjTool.isNotNull(refreshLayout)) {
					refreshLayout.refreshComplete();
				}
				dismissProgressDialog();
				if (ObjTool.isNotNull(result) && result.getCode()==0) {
					if(ObjTool.isNotNull(result.getData())){
						filteredBeans.clear();
						allBeans.clear();
						filteredBeans.addAll(result.getData());
						allBeans.addAll(result.getData());
						showMarkers(filteredBeans);
						organizationListView.setData(filteredBeans);
					}
				}
			}
		});
	}
	/**
	 * 加载筛选项
	 */
	private void loadFilters() {
		/*获取筛选条件*/
		CultureApi.getInstance().fetchSearchCondition(districtId, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				handleFilterResult((ListResult<OraganizationFilterBean>) o);
			}
			@Override
			public void onError(Call call, Exception e) {
				// A failed fetch locks the drawer closed, as does a response without code 0 and
				// data; a successful one unlocks it, shows the filter entry and fills the filter
				// view.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
			public void handleFilterResult(ListResult<OraganizationFilterBean> result) {
				if (ObjTool.isNotNull(result) && result.getCode()==0 && ObjTool.isNotNull(result.getData())) {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					filterTextView.setVisibility(View.VISIBLE);
					filterView.setData(result.getData());
				}else{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
			}
		});
	}
	/**
	 * 筛选数据
	 */
	private void applyFilters(){
		// Rebuilds filteredBeans from allBeans using the selections in filterView, showing
		// everything when nothing is selected. Selections are split by field name into
		// "districtIds[]" and "organizationTypes[]"; a later entry for the same field replaces an
		// earlier one, and other field names are ignored.
		boolean refresh = false;
		List<OptionsBean> filteredOptions = new ArrayList<OptionsBean>();
		List<OraganizationFilterBean> filterSelectedList = filterView.getSelectedFilters();
		if(!ObjTool.isNotNull(filterSelectedList)){
			filteredBeans.clear();
			filteredBeans.addAll(allBeans);
			showMarkers(filteredBeans);
			organizationListView.setData(filteredBeans);
		}else{
			List<OptionsBean> districtFilterList = new ArrayList<OptionsBean>();
			List<OptionsBean> typeFilterList = new ArrayList<OptionsBean>();
			for(OraganizationFilterBean filterBean: filterSelectedList){
				if(ObjTool.isNotNull(filterBean) && ObjTool.isNotNull(filterBean.getSettings()) && ObjTool.isNotNull(filterBean.getSettings().getOptions())){
					if("districtIds[]".equals(filterBean.getFieldName())){
						districtFilterList.clear();
						districtFilterList.addAll(filterBean.getSettings().getOptions());
					}else if("organizationTypes[]".equals(filterBean.getFieldName())) {
						typeFilterList.clear();
						typeFilterList.addAll(filterBean.getSettings().getOptions());
					}
				}
			}
			filteredBeans.clear();
			// Three cases. With neither list filled, all areas are kept. With types only, every
			// area is copied with its organizations filtered by type and its count reset, e.g. 12
			// organizations of which 3 match gives count 3, and an area left at 0 is not drawn by
			// addAreaMarker. With a district list, only areas whose id equals an option value are
			// kept, also type-filtered.
			if(!ObjTool.isNotNull(districtFilterList) && !ObjTool.isNotNull(typeFilterList)){
				filteredBeans.addAll(allBeans);
			}else if(!ObjTool.isNotNull(districtFilterList) && ObjTool.isNotNull(typeFilterList)){
				for(OraganizationBeanLight bean: allBeans){
					// The copies are new beans, so allBeans keeps its original organization lists
					// for the next pass.
					OraganizationBeanLight beanLight = new OraganizationBeanLight();
					List<OraganizationBeanLight> filteredList = filterByType(bean.getOrganizations(),typeFilterList);

					beanLight.setAddress(bean.getAddress());
					beanLight.setAreaCode(bean.getAreaCode());
					beanLight.setCircle(bean.getCircle());
					beanLight.setId(bean.getId());
					beanLight.setTel(bean.getTel());
					beanLight.setIsLastLevel(bean.isIsLastLevel());
					beanLight.setLastLevel(bean.isLastLevel());
					beanLight.setLatitude(bean.getLatitude());
					beanLight.setLevel(bean.getLevel());
					beanLight.setLongitude(bean.getLongitude());
					beanLight.setName(bean.getName());
					beanLight.setOrder(bean.getOrder());
					beanLight.setType(bean.getType());
					beanLight.setOrganizationCount(filteredList.size());
					beanLight.setOrganizations(filteredList);
					filteredBeans.add(beanLight);
				}
			}else{
				refresh = true;
				for(OraganizationBeanLight bean: allBeans){
					for(OptionsBean dOptionsBean: districtFilterList){
						// Option values are strings compared with the area id as text; the break
						// keeps an area from being added twice when several options match.
						if(dOptionsBean.getValue().equals(""+bean.getId())){
							OraganizationBeanLight beanLight = new OraganizationBeanLight();
							List<OraganizationBeanLight> filteredList = filterByType(bean.getOrganizations(),typeFilterList);

							beanLight.setAddress(bean.getAddress());
							beanLight.setAreaCode(bean.getAreaCode());
							beanLight.setCircle(bean.getCircle());
							beanLight.setId(bean.getId());
							beanLight.setTel(bean.getTel());
							beanLight.setIsLastLevel(bean.isIsLastLevel());
							beanLight.setLastLevel(bean.isLastLevel());
							beanLight.setLatitude(bean.getLatitude());
							beanLight.setLevel(bean.getLevel());
							beanLight.setLongitude(bean.getLongitude());
							beanLight.setName(bean.getName());
							beanLight.setOrder(bean.getOrder());
							beanLight.setType(bean.getType());
							beanLight.setOrganizationCount(filteredList.size());
							beanLight.setOrganizations(filteredList);
							filteredBeans.add(beanLight);
							break;
						}
					}
				}
			}

			// District filtering recenters on the first kept area at the current zoom before
			// drawing.
			if(refresh && filteredBeans.size()>0 && ObjTool.isNotNull(filteredBeans.get(0).getLatitude()) && ObjTool.isNotNull(filteredBeans.get(0).getLongitude())){
				LatLng latLng = new LatLng(filteredBeans.get(0).getLatitude(),filteredBeans.get(0).getLongitude());
				MapStatus.Builder builderBegin = new MapStatus.Builder();
				MapStatus mMapStatus = builderBegin.target(latLng).zoom(currentZoom).build();//构造地图状态
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.setMapStatus(mMapStatusUpdate);
			}

            showMarkers(filteredBeans);
			organizationListView.setData(filteredBeans);
		}
	}

	/**
	 * 根据类型过滤组织
	 * @param dataList
	 * @param filterList
	 * @return
	 */
	private List<OraganizationBeanLight> filterByType(List<OraganizationBeanLight> dataList,List<OptionsBean> filterList){
		// Keeps organizations whose type value equals any option value, ignoring case. When either
		// list fails the check, the whole of dataList is copied, or nothing if it is null. A new
		// list is returned in every case.
		List<OraganizationBeanLight> list = new ArrayList<OraganizationBeanLight>();
		if (ObjTool.isNotNull(dataList) && ObjTool.isNotNull(filterList)) {
			for(OraganizationBeanLight bean: dataList){
				for(OptionsBean filterBean: filterList){
					if(bean.getType().getValue().toLowerCase().equals(filterBean.getValue().toLowerCase())){
						list.add(bean);
						break;
					}
				}
			}
		}else if(dataList != null){
			list.addAll(dataList);
		}
		return list;
	}

	/**
	 * 根据区域过滤组织
	 * @param dataList
	 * @param filterList
	 * @return
	 */
	private List<OraganizationBeanLight> filterByDistrict(List<OraganizationBeanLight> dataList,List<OptionsBean> filterList){
		// A level-3 district matches on its own id and a level-4 district on its parent id, so a
		// level-3 option also keeps organizations in its child districts; an organization in a
		// level-4 district with parent 12 is kept for option "12". Other levels never match.
		List<OraganizationBeanLight> list = new ArrayList<OraganizationBeanLight>();
		if (ObjTool.isNotNull(dataList) && ObjTool.isNotNull(filterList)) {
			for(OraganizationBeanLight bean: dataList){
				for(OptionsBean filterBean: filterList){
					if(bean.getDistrict().getLevel()==3){
						if(filterBean.getValue().equals(""+bean.getDistrict().getId())){
							list.add(bean);
							break;
						}
					}else if(bean.getDistrict().getLevel()==4){
						if(filterBean.getValue().equals(""+bean.getDistrict().getParentId())){
							list.add(bean);
							break;
						}
					}
				}
			}
		}else{
			list.addAll(dataList);
		}
		return list;
	}
	/**
	 * 根据区域筛选数据
	 */
	private void applyFiltersByDistrict(){
		// Same selection parsing as applyFilters, but with a district selection it works on
		// allBeans' first area only. That area's organizations are filtered by district and then
		// by type, giving one area bean that also keeps the district.
		boolean refresh = false;
		List<OptionsBean> filteredOptions = new ArrayList<OptionsBean>();
		List<OraganizationFilterBean> filterSelectedList = filterView.getSelectedFilters();
		if(!ObjTool.isNotNull(filterSelectedList)){
			filteredBeans.clear();
			filteredBeans.addAll(allBeans);
			showMarkers(filteredBeans);
			organizationListView.setData(filteredBeans);
		}else{
			List<OptionsBean> districtFilterList = new ArrayList<OptionsBean>();
			List<OptionsBean> typeFilterList = new ArrayList<OptionsBean>();
			for(OraganizationFilterBean filterBean: filterSelectedList){
				if(ObjTool.isNotNull(filterBean) && ObjTool.isNotNull(filterBean.getSettings()) && ObjTool.isNotNull(filterBean.getSettings().getOptions())){
					if("districtIds[]".equals(filterBean.getFieldName())){
						districtFilterList.clear();
						districtFilterList.addAll(filterBean.getSettings().getOptions());
					}else if("organizationTypes[]".equals(filterBean.getFieldName())) {
						typeFilterList.clear();
						typeFilterList.addAll(filterBean.getSettings().getOptions());
					}
				}
			}
			filteredBeans.clear();
			if(!ObjTool.isNotNull(districtFilterList) && !ObjTool.isNotNull(typeFilterList)){
				filteredBeans.addAll(allBeans);
			}else if(!ObjTool.isNotNull(districtFilterList) && ObjTool.isNotNull(typeFilterList)){
				for(OraganizationBeanLight bean: allBeans){
					OraganizationBeanLight beanLight = new OraganizationBeanLight();
					List<OraganizationBeanLight> filteredList = filterByType(bean.getOrganizations(),typeFilterList);

					beanLight.setAddress(bean.getAddress());
					beanLight.setAreaCode(bean.getAreaCode());
					beanLight.setCircle(bean.getCircle());
					beanLight.setId(bean.getId());
					beanLight.setTel(bean.getTel());
					beanLight.setIsLastLevel(bean.isIsLastLevel());
					beanLight.setLastLevel(bean.isLastLevel());
					beanLight.setLatitude(bean.getLatitude());
					beanLight.setLevel(bean.getLevel());
					beanLight.setLongitude(bean.getLongitude());
					beanLight.setName(bean.getName());
					beanLight.setOrder(bean.getOrder());
					beanLight.setType(bean.getType());
					beanLight.setOrganizationCount(filteredList.size());
					beanLight.setOrganizations(filteredList);
					filteredBeans.add(beanLight);
				}
			}else{
				refresh = true;
				List<OraganizationBeanLight> list = new ArrayList<OraganizationBeanLight>();
				OraganizationBeanLight item = allBeans.get(0);
				List<OraganizationBeanLight> dataList;
				// The district filter runs first and the type filter on its result; filterByType
				// passes everything through when no type is selected.
				dataList = filterByDistrict(item.getOrganizations(),districtFilterList);
				dataList = filterByType(dataList,typeFilterList);
				list.addAll(dataList);
				OraganizationBeanLight beanLight = new OraganizationBeanLight();
				beanLight.setAddress(item.getAddress());
				beanLight.setAreaCode(item.getAreaCode());
				beanLight.setCircle(item.getCircle());
				beanLight.setId(item.getId());
				beanLight.setTel(item.getTel());
				beanLight.setIsLastLevel(item.isIsLastLevel());
				beanLight.setLastLevel(item.isLastLevel());
				beanLight.setLatitude(item.getLatitude());
				beanLight.setLevel(item.getLevel());
				beanLight.setLongitude(item.getLongitude());
				beanLight.setName(item.getName());
				beanLight.setOrder(item.getOrder());
				beanLight.setType(item.getType());
				beanLight.setOrganizationCount(list.size());
				beanLight.setOrganizations(list);
				beanLight.setDistrict(item.getDistrict());
				filteredBeans.add(beanLight);
			}

			if(refresh && filteredBeans.size()>0 && ObjTool.isNotNull(filteredBeans.get(0).getLatitude()) && ObjTool.isNotNull(filteredBeans.get(0).getLongitude())){
				LatLng latLng = new LatLng(filteredBeans.get(0).getLatitude(),filteredBeans.get(0).getLongitude());
				MapStatus.Builder builderBegin = new MapStatus.Builder();
				MapStatus mMapStatus = builderBegin.target(latLng).zoom(currentZoom).build();//构造地图状态
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.setMapStatus(mMapStatusUpdate);
			}

			showMarkers(filteredBeans);
			organizationListView.setData(filteredBeans);
		}
	}

	/**
	 * 供外部统一数据
	 */
	public void  reloadData(){
		// Public entry point that refetches the areas and the filter options for the current
		// districtId.
		refreshing = true;//是否刷新
		loadOrganizations();
		loadFilters();
	}
	/**
	 * 展示聚合点
	 * @param beanList
	 */
	private void showClusters(List<OraganizationBeanLight> beanList){
		// Used only in zoomed-in mode; markers are drawn later, when the manager reports to
		// onClusterLoadOver.
		buildClusterItems(beanList);
		renderClusters();
	}
	private void buildClusterItems(List<OraganizationBeanLight> beanList){
		if(ObjTool.isNotNull(beanList)){
			// Flattens every area's organizations into one item list; areas without organizations
			// add nothing. Clearing before adding keeps items from earlier loads from lingering,
			// and when beanList fails the check the old items stay.
			List<OraganizationClusterItem> items = new ArrayList<OraganizationClusterItem>();
			for(OraganizationBeanLight bean:beanList){
				if(ObjTool.isNotNull(bean.getOrganizations())){
					for(OraganizationBeanLight childBean: bean.getOrganizations()){
						LatLng latLng = new LatLng(childBean.getLatitude(), childBean.getLongitude());
						OraganizationClusterItem item = new OraganizationClusterItem(latLng,childBean,mContext);
						items.add(item);
					}
				}
			}
			/*清理添加*/
			clusterManager.clearItems();
			clusterManager.addItems(items);
		}
	}
	private void renderClusters() {
		clusterManager.recluster();//调用这个方法进行刷新
	}
	@Override
	public void onClusterLoadOver(Set<? extends Cluster<OraganizationClusterItem>> clusters) {
		// Stores the set for later pans and draws it onto the map that showMarkers cleared before
		// reclustering.
		currentClusters = clusters;
		drawClusters(clusters);
	}

	/**
	 * Cluster item for one organization: a fixed position plus the bean, which
	 * addClusterOrganizations reads back to draw the organization's marker.
	 */
	public class OraganizationClusterItem implements ClusterItem {
		private View markerView;
		private final LatLng position;
		private OraganizationBeanLight bean;
		private Context context;
		public OraganizationClusterItem(LatLng latLng,OraganizationBeanLight data,Context context){
			this.position = latLng;
			this.bean = data;
			this.context = context;
		}
		@Override
		public LatLng getPosition() {
			return position;
		}
		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			// Inflates a fresh marker view on every call and labels it with the bean's name;
			// returns null when there is no bean.
			BitmapDescriptor descriptor = null;
			if(ObjTool.isNotNull(bean)){
				markerView = LayoutInflater.from(context).inflate(R.layout.culture_oraganization_marker_layout, null);
				TextView titleTxt = (TextView) markerView.findViewById(R.id.title);
				titleTxt.setText(bean.getName());
				descriptor = BitmapDescriptorFactory.fromView(markerView);
			}
			return descriptor;
		}
		public OraganizationBeanLight getBean(){
			return bean;
		}
	}
}
