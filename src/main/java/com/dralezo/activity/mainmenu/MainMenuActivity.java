/*
 * Drives a driving-related home screen. On start it asks for a location fix, logs in to the
 * station and traffic backend with that fix and the current user, then loads nearby filling
 * stations and traffic-control tips, while a separate call fills a menu grid. The three backend
 * replies all arrive in successData and are told apart by the request code each VolleyRequest was
 * built with: 0 for tips, 1 for stations, 2 for login. Pull-to-refresh, the reload button and a
 * changed signed-in user re-run the location-then-login chain by setting isfirst again. Push tag
 * registration goes through mHandler and is retried after a minute on code 6002, and
 * ApiConfig.cachedUrl is switched for this screen and put back in onDestroy.
 */
package com.dralezo.activity.mainmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.car.MyCarActivity;
import com.dralezo.activity.filling.FillingStationActivity;
import com.dralezo.activity.filling.FillingStationDetialsActivity;
import com.dralezo.activity.home.MyHomeActivity;
import com.dralezo.activity.login.LoginForCarLifeActivity;
import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.menuadapter.MenuAdapter;
import com.dralezo.adapter.menuadapter.NearbyFillingStationAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.kandu.view.NoScrollGirdView;
import com.dralezo.kandu.view.NoScrollListview;
import com.dralezo.kandu.view.ZFlowLayout;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.HomeTravelTipsModel;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.utils.ExampleUtil;
import com.jalrirex.api.CultureApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.Block;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

public class MainMenuActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener, ResultCallback {
    @Bind(R.id.lv)
    NoScrollListview lv;
    @Bind(R.id.gv)
    NoScrollGirdView gv;
    @Bind(R.id.gd)
    TextView gd;
    @Bind(R.id.jrxx)
    TextView jrxx;
    @Bind(R.id.userimg)
    ImageView userimg;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.endcode)
    TextView endcode;
    @Bind(R.id.ishowimg)
    ImageView ishowimg;
    @Bind(R.id.tracfficallay)
    LinearLayout tracfficallay;
    @Bind(R.id.ishow_carlist)
    RelativeLayout ishowCarlist;
    @Bind(R.id.flowLayout)
    ZFlowLayout flowLayout;

    /**
     * Renders list by reference. The station reply clears and refills that same list, then calls
     * notifyDataSetChanged.
     */
    NearbyFillingStationAdapter nearbyFillingAdapter;
    MenuAdapter menuAdapter;
    /**
     * Menu id used by getCarLifeMenu when no "menuid" extra was supplied.
     */
    private final String MENU_ID = "189";
    /**
     * Nearby stations, replaced only by a station reply with result code 1000. onItemClick indexes
     * it directly by position.
     */
    List<FillStationListModel.ContentsBean> list = new ArrayList<>();
    List<Block.MenusEntity> listmenu = new ArrayList<>();
    //百度地图
    public MyLocationListenner myListener;
    /**
     * Default coordinates, used until the first fix arrives and whenever a fix reports
     * Double.MIN_VALUE.
     */
    private String latitude = "30.579117";
    private String longitude = "104.072399";
    /**
     * Gate so that only the first location callback after start or refresh triggers a login.
     * setLocals clears it at once.
     */
    private boolean isfirst = false;
    private String type = "";
    private boolean showfirst = true;
    /**
     * Chooses a follow-up screen after a login with a non-empty user id (1 MyCarActivity, 2
     * MyHomeActivity). It is reset to 0 afterwards so it acts once.
     */
    private int intentflag = 0;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Identity sent with each login. The username is kept URL-encoded and decoded only for
     * display, and onClick treats an empty userid as signed out.
     */
    private KDUserModel kdUserModel;


    private String mCommentKey = "";

    /**
     * Optional menu id from the "menuid" extra. When set, it overrides MENU_ID in getCarLifeMenu.
     */
    private String menuID = "";

    @Bind(R.id.title_layout)
    View mTitleLayout;

    @Bind(R.id.title_line)
    View mTitleLine;

    @Bind(R.id.title_tv)
    TextView mTitleTv;

    @Bind(R.id.m_scrollview)
    MyScrollView mScrollView;

    @Bind(R.id.gv_layout)
    LinearLayout mGvLayout;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_main_menu;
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
    protected boolean isCustomPendingTransition() {
        return false;
    }

    @Override
    protected BaseActivity.TransitionMode getCustomPendingTransitionType() {
        return BaseActivity.TransitionMode.FADE;
    }


    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    public void initView() {


        // Fades the title bar in as the page scrolls. For example, y = 60 with a title height of
        // 120 gives (60 / 120) * 255 = 127, and any y at or past the height gives full opacity,
        // 255.
        mScrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Skips until the title bar has been measured, since its height is the divisor.
                if (mTitleLayout != null && mTitleLayout.getHeight() > 0) {
                    int mAlpha;
                    int height = mTitleLayout.getHeight();
                    if (y < height) {
                        mAlpha = (int) ((new Float(y) / new Float(height)) * 255);
                    } else {
                        mAlpha = 255;
                    }
                    // mutate() gives this view its own drawable state, so changing alpha doesn't
                    // affect other views that share the same background drawable.
                    mTitleLayout.getBackground().mutate().setAlpha(mAlpha);
                    mTitleLine.getBackground().mutate().setAlpha(mAlpha);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    // Title text follows the background, going from transparent to opaque black
                    // with the same alpha.
                    mTitleTv.setTextColor(Color.parseColor(getBlackColorString(mAlpha)));

                }
            }

        });

        pageName = "车生活";

        // Keeps the previous ApiConfig.cachedUrl so onDestroy can put it back after this screen
        // switches the key. Each instance holds the value it saved itself.
        mCommentKey = ApiConfig.cachedUrl;
        ApiConfig.cachedUrl = "cd.carlife";

        // Starts from a fresh model and sets isfirst, so the coming location fix logs in with
        // whatever user data is filled in below.
        kdUserModel = new KDUserModel();
        isfirst = true;
        // The session username is shown decoded but stored encoded in kdUserModel, matching the
        // encoded form that onActivityResult stores and successData decodes.
        if (ObjTool.isNotNull(UserSession.getCurrentUser())) {
            try {
                String usernameencode = UserSession.getCurrentUser().getUsername();
                ImageLoader2.getInstance().displayAvatar(mContext, userimg, UserSession.getCurrentUser().getAvatar(), R.drawable.homepage_pic_touxiang);
                username.setText(URLDecoder.decode(usernameencode, "UTF-8"));
                kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
                kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
                kdUserModel.setUsername(usernameencode);
                CustomApplication.getInstance().setKdUser(kdUserModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Location results come back through setLocals, which starts the login chain.
        myListener = new MyLocationListenner(this);
        startBaiduMapServices(myListener);


        nearbyFillingAdapter = new NearbyFillingStationAdapter(this, R.layout.car_life_item_nearby_fill, list, "1");
        menuAdapter = new MenuAdapter(this, R.layout.car_life_item_menu, listmenu);
        lv.setAdapter(nearbyFillingAdapter);
        gv.setAdapter(menuAdapter);

        // The menu grid loads independently of login and location, so it can appear before the
        // stations and tips do.
        getCarLifeMenu();
        mPullToRefreshLayout.setLoadMoreEnable(false);
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Scrolls to the top so the refresh header and the fully transparent title state
                // are shown.
                mScrollView.smoothScrollTo(0,0);
                // Re-reads the session user so a user switched elsewhere is used in the next
                // login. Without a user, the model is replaced by a blank one.
                if (ObjTool.isNotNull(UserSession.getCurrentUser())) {
                    kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
                    kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
                    kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
                } else {
                    kdUserModel = new KDUserModel();
                }
                // Setting isfirst again lets the restarted location service trigger one more
                // login.
                isfirst = true;
                startBaiduMapServices(myListener);
                getCarLifeMenu();
            }
        });
        // The loading view stays up until the station reply or an error stops it. A tap on reload
        // lands in onClickReload.
        mLoadingView.setOnClickReloadListener(this);
        mLoadingView.start();
    }


    /**
     * 按透明度生成黑色颜色值
     *
     * @param alpha 透明度（0-255）
     * @return 颜色字符串，如 #80000000
     */
    private String getBlackColorString(int alpha) {
        // Negative alpha is clamped to 0, giving "#00000000". Values above 255 are not clamped, so
        // callers keep to 0–255, as the scroll listener does.
        String hexString = Integer.toHexString(alpha <= 0 ? 0 : alpha);

        // Pads single-digit hex so the alpha always takes two digits. For example, alpha 10 gives
        // "a" and so "#0a000000", while 200 gives "#c8000000".
        if (hexString.length() < 2) {
            return "#0" + hexString + "000000";
        } else {
            return "#" + hexString + "000000";
        }
    }


    /**
     * 聚合数据，取得交通约束标签，和车牌尾数
     */
    public void getDate() {
        try {
            // The body needs the login model's userId and tokencode, so this only succeeds after a
            // login reply has been stored. If building the body throws, the error is printed and
            // no request is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("typecode", "1000");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // The digest is taken over the fields already put and is added last, so secretcode
            // never covers itself.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Request code 0 routes the reply to case 0 of successData.
            VolleyRequest<HomeTravelTipsModel> request = new VolleyRequest<HomeTravelTipsModel>(this, 0, this);
            TypeToken<HomeTravelTipsModel> type = new TypeToken<HomeTravelTipsModel>() {
            };
            request.askPostRequest("/client/resource/traffic/controls/first.json", TAG_LOG, type.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 附近加油站数据
     */
    public void getFillStationDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Asks for the first page ("0") of stations. Paging beyond that isn't used, since
            // load-more is disabled in initView.
            jsonObject.put("fromType", "1009");
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("pageno", "0");
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Request code 1 routes the reply to case 1 of successData.
            VolleyRequest<FillStationListModel> request = new VolleyRequest<FillStationListModel>(this, 1, this);
            TypeToken<FillStationListModel> type = new TypeToken<FillStationListModel>() {
            };
            request.askPostRequest("/client/resource/station/dataList.json", TAG_LOG, type.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     *
     * @param kdUserModel 看度实体
     */
    public void getLoginDate(KDUserModel kdUserModel) {

        // No login is sent while either coordinate string is empty.
        if (latitude.equals("") || longitude.equals(""))
            return;
        try {
            // The same currentTime value goes into the body and into the tokencode derivation, so
            // both must come from this single read.
            long currenttime = System.currentTimeMillis();
            String devicecode = PhoneUtil.getDeviceId(getApplication());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentTime", currenttime);
            jsonObject.put("devicecode", devicecode);
            jsonObject.put("headpath", kdUserModel.getHeadurl());
            jsonObject.put("kanduId", kdUserModel.getUserid());
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("nickname", kdUserModel.getUsername());
            jsonObject.put("typecode", "1001");
            jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            // Request code 2 routes the reply to case 2 of successData, which then triggers the
            // station and tips requests.
            VolleyRequest<LoginModel> request = new VolleyRequest<LoginModel>(this, 2, this);
            TypeToken<LoginModel> type = new TypeToken<LoginModel>() {
            };
            request.askPostRequest("/client/user/login/default.json", TAG_LOG, type.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLabel(List<String> mLabels) {
        // Replaces the previous labels rather than adding to them. One MarginLayoutParams instance
        // with pixel margins is shared by every label.
        flowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 10, 10);
        for (int i = 0; i < mLabels.size(); i++) {
            final TextView textView = new TextView(this);
            // The tag records each label's index in mLabels.
            textView.setTag(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_15));
            textView.getPaint().setFakeBoldText(true);
            textView.setText(mLabels.get(i));
            textView.setPadding(5, 15, 5, 15);
            textView.setTextColor(Color.BLACK);


            flowLayout.addView(textView, layoutParams);
        }

    }

    @OnClick({R.id.btn_back, R.id.login, R.id.tracfficallay, R.id.ishow_carlist, R.id.gd, R.id.btn_refresh})
    public void onClick(View view) {
        // All six click targets arrive here, already debounced by the binder, and are told apart
        // by view id.
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.login:
                // Opens the login screen only when signed out. Request code 1 is answered in
                // onActivityResult with result code 10000.
                if (kdUserModel.getUserid().equals("")) {
                    isfirst = true;
                    goForResult(LoginForCarLifeActivity.class, 1);
                }
                break;
            // The traffic area and the car-list row both open the same tips screen with type
            // "comm".
            case R.id.tracfficallay:
                Bundle bundle = new Bundle();
                bundle.putString("type", "comm");
                go(TravelTipsActivity.class, bundle);
                break;
            case R.id.ishow_carlist:
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "comm");
                go(TravelTipsActivity.class, bundle2);
                break;
            case R.id.gd:
                go(FillingStationActivity.class);
                break;
            case R.id.btn_refresh:
                // autoRefresh runs the onRefreshBegin handler set in initView, so this button and
                // pull-to-refresh share one path.
                mPullToRefreshLayout.autoRefresh();
                break;
        }
    }

    @OnItemClick({R.id.lv, R.id.gv})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv:
                // The three branches differ only in the fromType they forward. A station with any
                // other fromType does nothing on tap.
                if (list.get(position).getFromType().equals("1001")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("stationId", list.get(position).getStationId());
                    bundle.putString("fromType", "1001");
                    go(FillingStationDetialsActivity.class, bundle);
                } else if (list.get(position).getFromType().equals("1002")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("stationId", list.get(position).getStationId());
                    bundle.putString("fromType", "1002");
                    go(FillingStationDetialsActivity.class, bundle);
                } else if (list.get(position).getFromType().equals("1000")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("stationId", list.get(position).getStationId());
                    bundle.putString("fromType", "1000");
                    go(FillingStationDetialsActivity.class, bundle);
                }
                break;
            case R.id.gv:
                Block.MenusEntity mMenusEntity = (Block.MenusEntity) parent.getAdapter().getItem(position);
                if (ObjTool.isNotNull(mMenusEntity)) {
                    ((CustomApplication) getApplication()).setFillStationList(list);
                    JumpRouter.onMenuClick(mContext, mMenusEntity, pageName, null);
                }
                break;
        }
    }

    @Override
    public void setLocals(MyLocationData locData) {
        // Only the first fix after start or refresh counts. Later fixes are ignored until isfirst
        // is set again.
        if (isfirst) {
            isfirst = false;
            // Double.MIN_VALUE in either coordinate is treated as no fix, and the defaults are
            // used.
            if (locData.latitude == Double.MIN_VALUE || locData.longitude == Double.MIN_VALUE) {
                latitude = "30.579117";
                longitude = "104.072399";
            } else {
                latitude = "" + locData.latitude;
                longitude = "" + locData.longitude;
            }
            // The chosen coordinates are stored on CustomApplication and also sent with the login
            // below.
            CustomApplication.getInstance().setLatitude(latitude);
            CustomApplication.getInstance().setLongitude(longitude);
            getLoginDate(kdUserModel);

        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // "menuid" feeds getCarLifeMenu. When it is absent, the null value makes that call fall
        // back to MENU_ID.
        type = extras.getString("type");
        menuID = extras.getString("menuid");
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return with request code 10 re-fetches the tips, and one with code 11
        // re-fetches the stations.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    getDate();
                    break;
                case 11:
                    getFillStationDate();
                    break;
            }
        }

        // Result code 10000 on request 1 is the login screen returning a UserInfo. The username is
        // URL-encoded to match how kdUserModel stores it, then the backend login is re-run. A
        // missing extra throws and is only printed.
        if (resultCode == 10000) {
            switch (requestCode) {
                case 1:
                    try {
                        UserInfo mUserInfo = (UserInfo) data.getSerializableExtra("user_info");
                        kdUserModel.setHeadurl(mUserInfo.getAvatar());
                        kdUserModel.setUsername(URLEncoder.encode(mUserInfo.getUsername(), "UTF-8"));
                        kdUserModel.setUserid(mUserInfo.getUserid());
                        getLoginDate(kdUserModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();

        UserInfo userInfo = UserSession.getCurrentUser();
        // && binds tighter than ||, so a refresh happens when a session user exists with a
        // different id from kdUserModel's, or when there is no session user but kdUserModel still
        // holds a user id.
        if (ObjTool.isNotNull(userInfo) && !userInfo.getUserid().equals(kdUserModel.getUserid()) || (!ObjTool.isNotNull(userInfo) && ObjTool.isNotNull(kdUserModel.getUserid()))) {
            mPullToRefreshLayout.autoRefresh();
        }

    }

    @Override
    protected void onPause() {
        // isForeground is static, so it reflects whichever instance resumed or paused last.
        isForeground = false;
        super.onPause();
    }


    private MessageReceiver mMessageReceiver;
    /**
     * Action and extra keys shared by registerMessageReceiver and MessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered at high priority for the single MESSAGE_RECEIVED_ACTION action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the expected action. It reads the message and, when present, the
            // extras.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    @Override
    public void onClickReload() {
        // Shows the loading view again, then takes the same path as pull-to-refresh.
        mLoadingView.start();
        mPullToRefreshLayout.autoRefresh();
    }

    public void setAlias() {
        // The user id is used as the push tag. An empty id registers nothing, and an id that fails
        // the format check shows a toast instead.
        String alias = ((CustomApplication) getApplication()).getKdUser().getUserid();
        if (!alias.equals("")) {
            if (!ExampleUtil.isValidTagAndAlias(alias)) {
                showToast("格式不对");
                return;
            }

            // A LinkedHashSet keeps the one tag. It is sent through MSG_SET_TAGS, so it is
            // registered as a tag, not as an alias.
            Set<String> tagSet = new LinkedHashSet<String>();
            tagSet.add(alias);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
        }
    }

    private static final int MSG_SET_TAGS = 1002;
    private static final String TAG = "=push=";
    /**
     * MSG_SET_ALIAS sets only an alias and MSG_SET_TAGS sets only tags. Each passes null for the
     * other part and uses its own callback for retries.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.d(TAG, "Set tags in handler.");
            }
        }

    };

    /**
     * On code 6002 with a network, the same alias is posted again after 1000 * 60 = 60000 ms. A
     * further 6002 keeps retrying, while every other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.e(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Same retry rule as mAliasCallback, but it re-posts the tag set through MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.e(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    @Override
    public void successData(Object o, int requestCode) {
        // Routes each reply by the request code given to its VolleyRequest. Result code 1000 means
        // success, and 1008 sends the repeat-login broadcast and shows the error state.
        switch (requestCode) {
            case 1:
                if (o instanceof FillStationListModel) {
                    // Any station reply, whatever its result code, ends the initial loading state.
                    mLoadingView.stop();
                    FillStationListModel model = (FillStationListModel) o;
                    if (model.getResultcode().equals("1000")) {
                        list.clear();
                        list.addAll(model.getContents());
                        nearbyFillingAdapter.notifyDataSetChanged();

                    } else if (model.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    } else {
                        showToast(model.getResultmsg());
                        mLoadingView.error();
                    }

                }
                break;
            case 0:
                // The refresh spinner stops on any tips reply, before the type or result code is
                // checked.
                mPullToRefreshLayout.refreshComplete();
                if (o instanceof HomeTravelTipsModel) {
                    HomeTravelTipsModel homeTravelTipsModel = (HomeTravelTipsModel) o;
                    if (homeTravelTipsModel.getResultcode().equals("1000")) {
                        // A non-empty vehicle list shows the car row on a red background with one
                        // label per entry. An empty or missing list hides the row and uses the
                        // green background.
                        if (homeTravelTipsModel.getContents().getVehicleList() != null && homeTravelTipsModel.getContents().getVehicleList().size() > 0) {
                            ishowCarlist.setVisibility(View.VISIBLE);
                            tracfficallay.setBackgroundResource(R.drawable.bg_red_home_circle);
                            initLabel(homeTravelTipsModel.getContents().getVehicleList());
                        } else {
                            ishowCarlist.setVisibility(View.GONE);
                            tracfficallay.setBackgroundResource(R.drawable.bg_green_circle);
                        }

                        // Typecodes 1000, 1001 and 1003 show the plate text as it is, while 1002
                        // and 1004 turn commas into slashes, so "1,6" becomes "1/6". Any other
                        // typecode leaves the previous text.
                        if (homeTravelTipsModel.getContents().getTypecode().equals("1000")) {
                            endcode.setText(homeTravelTipsModel.getContents().getPlateno());
                        }
                        if (homeTravelTipsModel.getContents().getTypecode().equals("1001")) {
                            endcode.setText(homeTravelTipsModel.getContents().getPlateno());
                        }
                        if (homeTravelTipsModel.getContents().getTypecode().equals("1003")) {
                            endcode.setText(homeTravelTipsModel.getContents().getPlateno());
                        }
                        if (homeTravelTipsModel.getContents().getTypecode().equals("1002")) {
                            endcode.setText(homeTravelTipsModel.getContents().getPlateno().replace(",", "/"));
                        }
                        if (homeTravelTipsModel.getContents().getTypecode().equals("1004")) {
                            endcode.setText(homeTravelTipsModel.getContents().getPlateno().replace(",", "/"));
                        }
                        if(homeTravelTipsModel.getContents().getSpecialFlag().equals("1")){
                            ishowimg.setVisibility(View.VISIBLE);
                        }
                        else{
                            ishowimg.setVisibility(View.GONE);
                        }
                        jrxx.setText(homeTravelTipsModel.getContents().getAreaname());

                    } else if (homeTravelTipsModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    } else {
                        showToast(homeTravelTipsModel.getResultmsg());
                        mLoadingView.error();
                    }
                }
                break;
            case 2:
                if (o instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) o;
                    // Stores the login model and user before anything else, because
                    // getFillStationDate and getDate below read userId and tokencode from them.
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);

                            // An empty kanduId from the backend means signed out, so the default
                            // avatar and the sign-in prompt are shown. Otherwise the avatar comes
                            // from the session user.
                            if (!loginModel.getContents().getKanduId().equals("")) {
                                ImageLoader2.getInstance().displayAvatar(mContext, userimg, UserSession.getCurrentUser().getAvatar(), R.drawable.homepage_pic_touxiang);
                                username.setText(URLDecoder.decode(((CustomApplication) getApplication()).getKdUser().getUsername(), "UTF-8"));
                            } else {
                                userimg.setImageResource(R.drawable.homepage_pic_touxiang);
                                username.setText("请登录/注册");
                            }
                            if (!kdUserModel.getUserid().equals("")) {
                                switch (intentflag) {
                                    case 1:
                                        goForResult(MyCarActivity.class, 2);
                                        break;
                                    case 2:
                                        goForResult(MyHomeActivity.class, 0);
                                        break;
                                }
                                intentflag = 0;
                            }

                            // Both requests are sent only after a successful login, which is how
                            // station and tips data get refreshed on each refresh chain.
                            getFillStationDate();
                            getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginModel.getResultcode().equals("1008")) {
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(intent);
                        mLoadingView.error();
                    } else {
                        showToast(loginModel.getResultmsg());
                        mLoadingView.error();
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError volleyError, int i) {
        // Any failed request stops the refresh spinner and shows the error state, whatever its
        // request code.
        LogUtils.e(volleyError.toString() + " | code : " + i);
        mPullToRefreshLayout.refreshComplete();
        mLoadingView.error();
    }

    @Override
    public void onConnectError() {
        // Posts to myHandler instead of touching views directly, so the refresh and error updates
        // run on the looper of the thread that built the activity.
        myHandler.sendEmptyMessage(1);
    }


    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPullToRefreshLayout.refreshComplete();
                    mLoadingView.error();
                    break;
            }
            super.handleMessage(msg);
        }


    };


    @Override
    protected void onDestroy() {
        // The receiver exists only if registerMessageReceiver ran, so it is unregistered only
        // then.
        if (ObjTool.isNotNull(mMessageReceiver))
            this.unregisterReceiver(mMessageReceiver);
        // Stops the location updates started in initView and in each refresh.
        stopBaiduMapServices();

        ApiConfig.cachedUrl = mCommentKey;
        super.onDestroy();
    }

    public void getCarLifeMenu() {
        // Uses the "menuid" extra when given and MENU_ID otherwise. The reply comes back through
        // the callback below.
        CultureApi.getInstance().requestChildrenMenu(ObjTool.isNotNull(menuID) ? menuID : MENU_ID, new JsonObjectCallback<SingleResult<ChildrenMenuList>>() {
            @Override
            public void onError(Call call, Exception e) {
                AppTool.tsMsg(MainMenuActivity.this, "数据获取失败");
                mPullToRefreshLayout.refreshComplete();
                // The grid is hidden only when no menu items were loaded earlier. A failed refresh
                // keeps the old items visible.
                if (!ObjTool.isNotNull(listmenu) || listmenu.size() <= 0) {
                    mGvLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onResponse(SingleResult<ChildrenMenuList> response) {
                mPullToRefreshLayout.refreshComplete();
                if (response == null) {
                    LogUtils.e("--------->response==null");
                } else {
                    // The menu is replaced only for code 0 with non-null data and children. Any
                    // other reply keeps the current items, and a null reply is only logged.
                    if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                        mGvLayout.setVisibility(View.VISIBLE);
                        listmenu.clear();
                        listmenu.addAll(response.getData().getChildren());
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public boolean isLocationPermissonOpen() {
        PackageManager pm = getPackageManager();
        //定位权限
        boolean permission =
                (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION"))
                        || (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION"))
                        || (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"));
        // True when any one of the three location permissions is granted, so fine or coarse alone
        // is enough.
        return permission;
    }

    @Override
    public void onLogout() {
        // Resets the header to the same signed-out look that successData shows for an empty
        // kanduId.
        super.onLogout();
        userimg.setImageResource(R.drawable.homepage_pic_touxiang);
        username.setText("请登录/注册");
    }


}
