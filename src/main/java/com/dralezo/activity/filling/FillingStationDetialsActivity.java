/*
 * Shows a filling station's detail screen: a header view with the station data and a panorama,
 * followed by a paged comment list. Startup is a chain. initViewsAndEvents starts location
 * services, and the first fix in setLocals stores the start coordinates and sends a login request.
 * A successful login reply stores the login model and sends the detail request. The detail reply
 * then fills the header, the destination coordinates and the praise state, and starts loading
 * comments. Every request goes through VolleyRequest with an integer code (0 detail, 1 praise, 2
 * share, 3 login) that successData and errorData switch on.
 */
package com.dralezo.activity.filling;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.FillingStationDetialModel;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.ShareBean;
import com.dralezo.model.ShareResultModel;
import com.dralezo.model.SuccessModel;
import com.dralezo.view.FillStationDetailsHeadView;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * The activity itself is handed to the location listener, the loading view and each VolleyRequest,
 * so location fixes, reload taps and request replies all come back into its methods.
 */
public class FillingStationDetialsActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl, LoadingView.OnClickReloadListener,ResultCallback {

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.detail_bottom_view)
    DetailBottomView detailBottomView;
    @Bind(R.id.list_view)
    ScrollListView listView;
    @Bind(R.id.list_view_frame)
    PtrClassicFrameLayout ptrFrameLayout;

    @Bind(R.id.main)
    RelativeLayout main;
    @Bind(R.id.comment_title_layout)
    LinearLayout commentTitleLayout;
    @Bind(R.id.comment_type_title_txt)
    TextView mCommentTypeTitleTxt;
    private FillingStationDetialsActivity myself = this;
    private KDUserModel kdUserModel;
    public MyLocationListenner myListener;
    private String conID;
    private String conTitle;
    private ShareBean mShareData;
    private ShareCallback mShareCallback;
    public double slat = 0;// 当前纬度
    /**
     * Start longitude, with slat set by setLocals; a value of 0 means no start point yet, which
     * both getLoginDate and the navigation click check.
     */
    public double slon = 0;
    /**
     * Destination latitude, with elon beside it, parsed from the detail reply's Baidu fields; both
     * stay 0 until a successful detail reply arrives.
     */
    public double elat = 0;
    public double elon = 0;
    /**
     * Becomes "1" when the detail reply's zanFlag is "0", and "0" otherwise. The praise listener
     * only sends a request while it is "1", and a successful praise sets it back to "0".
     */
    private String actioncode = "";
    /**
     * Makes setLocals act on the first location callback only; later fixes are ignored.
     */
    private boolean isfirst = true;
    /**
     * Praise count parsed from the detail reply, then raised by one locally after each successful
     * praise so the header can show the new count without another request.
     */
    private int total = 0;
    private String allow_audio_comment, allow_video_comment;
    /**
     * Module key passed both to the comment manager and to the comment popup.
     */
    private String module = "kdcarlife_station";
    /**
     * Scroll distance kept current by the list's scroll listener and handed to ListPositionHelper
     * in gotoComment.
     */
    private long record = 0L;

    public String stationId;
    private FillStationDetailsHeadView headView;
    private PanoramaView mPanoramaView;
    private MyCommentManager myCommentManager;
    private PopupWindowCommentNew popupWindowComment;
    public String fromType;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_fill_station_detials;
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
        // Both extras are sent as-is in the detail request; a missing key leaves the field null.
        stationId = extras.getString("stationId");
        fromType = extras.getString("fromType");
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
        // pageName is passed to the header view and to every share dialog opened from this screen.
        pageName = "加油站详情";
        kdUserModel = new KDUserModel();
        // Without a current session user, kdUserModel stays empty and is still the model that
        // getLoginDate sends.
        if (ObjTool.isNotNull(UserSession.getCurrentUser())){
            kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
            kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
            kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
            CustomApplication.getInstance().setKdUser(kdUserModel);
        }

        // The bottom bar only offers commenting; praising goes through the header's like view via
        // onZanListener.
        detailBottomView.setPraiseEnable(false);
        detailBottomView.setCollectEnable(false);
        detailBottomView.setCommentEnable(true);
        detailBottomView.setClickListener(detailBottomClike);
        detailBottomView.setUserImage();
        headView = new FillStationDetailsHeadView(mContext, pageName);
        headView.setPraiseListener(onZanListener);
        // The map manager is created only when the application has none yet, so repeated openings
        // of this screen share one manager.
        CustomApplication app = (CustomApplication) getApplication();
        if (app.bMapManager == null) {
            app.bMapManager = new BMapManager(app);
            app.bMapManager.init(new CustomApplication.PermissionListener());
        }
        // Kept so the panorama view can receive the activity's resume, pause and destroy calls.
        mPanoramaView = headView.getPanoramaView();
        myCommentManager = new MyCommentManager(mContext, listView);
        myCommentManager.addHeaderView(headView);
        // The header sits at list position 0. Once the first visible position is 1 or more, the
        // header has scrolled away and the sticky comment title is shown. The title reads "better"
        // when the top item is a BaseBean with layout type 1, and "latest" otherwise. For example,
        // first visible position 0 hides the title, while position 3 holding a type-1 bean shows
        // the "better" text.
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            ListScrollTracker scrollYUtil = new ListScrollTracker();
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                record = scrollYUtil.getScrollDistance(listView);
                if (listView.getFirstVisiblePosition() >= 1) {
                    commentTitleLayout.setVisibility(View.VISIBLE);
                    int pos = listView.getFirstVisiblePosition();
                    if (listView.getAdapter().getItem(pos) instanceof BaseBean && 1 == ((BaseBean) listView.getAdapter().getItem(pos)).getItemLayoutType()) {
                        mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
                    } else {
                        mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
                    }
                } else {
                    commentTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        ptrFrameLayout.setLoadMoreEnable(true);
        // checkCanDoRefresh always returns false, so a pull gesture never starts a refresh; only
        // load-more at the bottom fetches comments here.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                myCommentManager.getCommentList();
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                myCommentManager.loadMoreCommentList();
            }
        });

        // The listener is given this activity so each fix reaches setLocals, which starts the
        // login and detail chain. The loading view is started at the end and stays running until a
        // reply stops it or marks an error.
        myListener = new MyLocationListenner(this);
        // 启动百度地图定位服务
        startBaiduMapServices(myListener);
        // 设置重新加载监听
        mLoadingView.setOnClickReloadListener(this);
        // 开始加载
        mLoadingView.start();
    }

    /**
     * The list position and child top saved while the header was on top, and the ones saved while
     * the comments were on top. Each gotoComment passes the previously saved pairs into
     * ListPositionHelper before storing new ones.
     */
    private int firstPosition = 0;
    private int firstViewTop = 0;
    private int commentPosition = 0, commentViewTop = 0;

    /**
     * Collects the header's comment-title offset and bottom, the bottom bar height, the main
     * layout bottom and the title height, together with the current first child's top and bottom.
     * ListPositionHelper turns these into a scroll result, and afterwards the current position is
     * saved for the next call.
     */
    private void gotoComment() {
        int bottomBy = headView.getCommentHeadTop();
        int headBottom = headView.getBottom();
        int notpicHeight = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();
        int titleHeight = headView.getCommentTitleHeight();
        int pos = listView.getFirstVisiblePosition();
        int viewTop = 0;
        int viewBottom = 0;
        View view = listView.getChildAt(0);
        if (ObjTool.isNotNull(view)) {
            viewTop = view.getTop();
            viewBottom = view.getBottom();
        }
        ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(listView, record, firstPosition, firstViewTop, commentPosition, commentViewTop,
                bottomBy, headBottom, notpicHeight, mainBottom, titleHeight);
        // A status of 1 opens the comment popup, after result.delayMillis milliseconds when that is
        // positive so the scroll can settle first.
        if (ObjTool.isNotNull(result) && result.status == 1) {
            if (result.delayMillis > 0) {
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNewCommentPopWin();
                    }
                }, result.delayMillis);
            } else {
                showNewCommentPopWin();
            }
        }
        // Saving comes after the helper call, so the helper always sees the positions from the
        // previous jump. At position 0 the spot is saved only while more than titleHeight + 5
        // pixels of the first child are visible. For example, with titleHeight 40, a bottom of 44
        // is not saved but 46 is.
        if (pos == 0) {
            if (viewBottom > titleHeight + 5) {
                firstPosition = pos;
                firstViewTop = viewTop;
            }
        } else {
            commentPosition = pos;
            commentViewTop = viewTop;
        }
    }

    /**
     * Sends the detail request with code 0 from the stored kd user and login model. If any of
     * these lookups or puts throws, for example with no stored login model, the exception is
     * printed and no request is sent.
     */
    public void getDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromType", fromType);
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("stationId", stationId);
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());

            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());

            // secretcode is computed from the fields already put, then added as the last field, so
            // any new request field belongs above this step.
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode",secretcode);
            Type jsonType = new TypeToken<FillingStationDetialModel>() {
            }.getType();
            new VolleyRequest(FillingStationDetialsActivity.this, 0, this).askPostRequest("/client/resource/station/detail.json", TAG_LOG, jsonType, jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the praise request with code 1; the reply is handled in successData case 1, which
     * updates the header count and actioncode.
     */
    public void getZanDate(String stationIds,String actioncode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actioncode", actioncode);
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("stationId", stationIds);
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());

            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());

            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode",secretcode);
            Type jsonType = new TypeToken<SuccessModel>() {
            }.getType();
            new VolleyRequest(FillingStationDetialsActivity.this, 1, this).askPostRequest("/client/resource/station/dianzan.json", TAG_LOG, jsonType, jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a share request with code 2 and a fixed sharecode of "1000", signed the same way as
     * the other requests.
     */
    public void getShareDate(String stationIds) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            jsonObject.put("sharecode", "1000");
            jsonObject.put("stationId", stationIds);
            jsonObject.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());

            jsonObject.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());

            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode",secretcode);
            Type jsonType = new TypeToken<ShareResultModel>() {
            }.getType();
            new VolleyRequest(FillingStationDetialsActivity.this, 2, this).askPostRequest("/client/resource/station/share.json", TAG_LOG, jsonType, jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns without sending anything while either start coordinate is exactly 0, so it only
     * works after setLocals has stored a location. The reply comes back with code 3.
     */
    public void getLoginDate(KDUserModel kdUserModel) {
        if (slat == 0 || slon == 0) return;
        try {
            long currenttime = System.currentTimeMillis();
            String devicecode = PhoneUtil.getDeviceId(getApplication());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentTime",currenttime);
            jsonObject.put("devicecode",devicecode);
            jsonObject.put("headpath",kdUserModel.getHeadurl());
            jsonObject.put("kanduId",kdUserModel.getUserid());
            jsonObject.put("latitude",slat+"");
            jsonObject.put("longitude",slon+"");
            jsonObject.put("nickname",kdUserModel.getUsername());
            jsonObject.put("typecode","1001");
            // The token is derived from the same device code and time values that are sent in
            // devicecode and currentTime, so they always match.
            jsonObject.put("tokencode",ChangeFormatUtils.getTokenCodeToMD5(devicecode,currenttime+""));
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode",secretcode);
            Type jsonType = new TypeToken<LoginModel>() {
            }.getType();
            new VolleyRequest(FillingStationDetialsActivity.this, 3, this).askPostRequest("/client/user/login/default.json", TAG_LOG, jsonType, jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler keyed by view id. The share cases do nothing until a detail reply has set
     * mShareData; each opens the dialog for the named platform with the same share link, image,
     * headline and digest.
     */
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.share_wechat:
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "Wechat", true, mShareData.getShareLink(), mShareData.getImagePath(), mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.share_wechat_moments:
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "WechatMoments", true, mShareData.getShareLink(), mShareData.getImagePath(), mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.share_sina_weibo:
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "SinaWeibo", true, mShareData.getShareLink(), mShareData.getImagePath(), mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.clickview:
                // The destination is passed as strings, so before a detail reply the picture
                // screen receives "0.0" for both values.
                Bundle bundle = new Bundle();
                bundle.putString("elat", elat+ "");
                bundle.putString("elon", elon+"");
                go(FillingPicDetialActivity.class, bundle);
                break;
            case R.id.daohang:
                // Navigation starts only when all four coordinates are nonzero, which needs both a
                // location fix and a detail reply.
                if(slat!=0&&slon!=0&&elat!=0&&elon!=0) {
                    startBikingNavi(slat, slon, elat, elon);
                }
                break;
            case R.id.share_more:
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showPopupShare(mContext, mShareData.getShareLink(), mShareData.getImagePath(), mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens Baidu map navigation from start to end with empty point names; if the map app cannot
     * navigate, a toast is shown instead.
     */
    public void startBikingNavi(double slat,double slon,double elat,double elon) {
        LatLng pt1 = new LatLng(slat, slon);
        LatLng pt2 = new LatLng(elat, elon);
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("").endName("");
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            showToast("无法打开百度导航");
            e.printStackTrace();
        }
    }



    /**
     * Bottom bar actions: back finishes the activity, comment opens the comment popup, share opens
     * the share popup once share data exists, and jumpComment scrolls through gotoComment. Praise
     * and like are left empty because the bar disables them.
     */
    DetailBottomView.DetailBottomClike detailBottomClike = new DetailBottomView.DetailBottomClike() {
        @Override
        public void back() {
            finish();
        }

        @Override
        public void doComment() {
            showNewCommentPopWin();
        }

        @Override
        public void doPraise(boolean isPraise) {

        }

        @Override
        public void doLike(boolean isInterested) {

        }

        @Override
        public void doShear() {
            if (ObjTool.isNotNull(mShareData)) {
                mShareCallback = new ShareCallback(mContext, mShareData.getHeadline(), "", "content_view_share");
                ShareHelper.showPopupShare(mContext, mShareData.getShareLink(), mShareData.getImagePath(), mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
            }
        }

        @Override
        public void jumpComment() {
            gotoComment();
        }
    };
    /**
     * A tap while actioncode is "0" sends nothing, so a praise request only goes out after a
     * detail reply with zanFlag "0" and before a successful praise has arrived.
     */
    LikeView.OnLikeListener onZanListener = new LikeView.OnLikeListener() {
        @Override
        public void onLike(int type) {
            // 业务请求，彻底点赞成功之后再增加赞数并修改状态图。点赞的按钮在headView里，所以需要写在这
            if("1".equals(actioncode)) {
            getZanDate(stationId,actioncode);
            } }
    };



    
    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    /**
     * Dispatches on the request code. A reply whose object has another type than the one expected
     * for its code is ignored. Resultcode "1000" takes the success branch. "1008" broadcasts the
     * repeat-login intent and shows the loading error. Any other code shows the server message.
     */
    @Override
    public void successData(Object s, int Code){
        switch (Code){
            case 0:
            if (s instanceof FillingStationDetialModel) {
                // The loading view is stopped for every detail reply of the right type; the
                // non-"1000" branches then switch it to the error state.
                mLoadingView.stop();
                FillingStationDetialModel fillingStationDetialModel = (FillingStationDetialModel) s;
                if (fillingStationDetialModel.getResultcode().equals("1000")) {
                    mShareData = fillingStationDetialModel.getShare();
                    conID = fillingStationDetialModel.getContents().getStationId();
                    conTitle = fillingStationDetialModel.getContents().getStationname();
                    allow_audio_comment = fillingStationDetialModel.getContents().getAllow_audio_comment();
                    allow_video_comment = fillingStationDetialModel.getContents().getAllow_video_comment();
                    // Clearing the popup makes the next showNewCommentPopWin build a new one with
                    // this reply's conID and comment flags.
                    popupWindowComment = null;
                    creatNewCommentView();
                    headView.setData(fillingStationDetialModel);
                    // The destination coordinates are used by navigation and by the picture screen
                    // click.
                    elat = Double.valueOf(fillingStationDetialModel.getContents().getLatitudeBaidu());
                    elon = Double.valueOf(fillingStationDetialModel.getContents().getLongitudeBaidu());

                    // zanFlag "0" allows praising (actioncode "1"); any other value blocks it.
                    if(fillingStationDetialModel.getContents().getZanFlag().equals("0")){
                        actioncode = "1";
                    }else {
                        actioncode = "0";
                    }
                    total = Integer.valueOf(fillingStationDetialModel.getContents().getZanTotal());

                }else if (fillingStationDetialModel.getResultcode().equals("1008")) {
                    Intent refreshIntent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                    CustomApplication.getInstance().sendBroadcast(refreshIntent);

                    mLoadingView.error();
                } else {
                showToast(fillingStationDetialModel.getResultmsg());
                mLoadingView.error();

            }
        }
            break;
            case 1:
                // The loading dialog is dismissed for every praise reply, whatever its type or
                // resultcode.
                dismissLoadingDialog();
                if (s instanceof SuccessModel) {
                    SuccessModel successModel = (SuccessModel) s;
                    if (successModel.getResultcode().equals("1000")) {
                        // For example, with total 12 the header shows "13", total becomes 13, and
                        // actioncode "0" blocks further praise requests.
                        headView.refreshPraiseData(true,String.valueOf(total + 1));
                        actioncode = "0";
                        total++;
                    }else if (successModel.getResultcode().equals("1008")) {
                        Intent refreshIntent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(refreshIntent);

                        mLoadingView.error();
                    } else {
                    showToast(successModel.getResultmsg());

                }
            }
            break;
            case 2:
                if (s instanceof ShareResultModel) {
                ShareResultModel shareResultModel = (ShareResultModel) s;
                if (shareResultModel.getResultcode().equals("1000")) {
                    // A successful share reply only shows the returned link as a toast.
                    showToast(shareResultModel.getContents().getShareLink());
                    }else if (shareResultModel.getResultcode().equals("1008")) {
                    Intent refreshIntent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                    CustomApplication.getInstance().sendBroadcast(refreshIntent);

                    mLoadingView.error();
                    }else {
                    showToast(shareResultModel.getResultmsg());
                    mLoadingView.error();

                }
            }
            break;
            case 3:
                if (s instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) s;
                    // A successful login stores the login model and kdUserModel on the
                    // application, refreshes the bottom bar avatar when the kanduId is non-empty,
                    // and then sends the detail request, continuing the startup chain.
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel(loginModel);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                            if(!loginModel.getContents().getKanduId().equals("")){
                                detailBottomView.setUserImage();
                            }
                            getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginModel.getResultcode().equals("1008")) {
                        Intent refreshIntent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(refreshIntent);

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
    public void errorData(VolleyError s, int Code){
        LogUtils.e(s.toString() + " Code : " + Code);
        // Only a detail or login failure changes the screen. Praise and share errors are only
        // logged.
        switch (Code){
            case 0:
            case 3:
                mLoadingView.error();
                break;
        }
    }

    /**
     * The error is routed through myHandler, so the loading view is updated on the thread that
     * created the activity instead of the calling thread.
     */
    @Override
    public void onConnectError() {
        myHandler.sendEmptyMessage(1);
    }
    /**
     * Only message 1 has an effect: it puts the loading view into its error state.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mLoadingView.error();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs once, on the first fix. When both latitude and longitude equal Double.MIN_VALUE, the
     * fixed default coordinates are used. Otherwise the fix is adopted while the start point is
     * still 0. The header then gets the start point and the login request is sent.
     */
    @Override
    public void setLocals(MyLocationData locData) {
        if(isfirst) {
            isfirst = false;
            // 定位失败时使用默认坐标
            if (Double.MIN_VALUE == locData.latitude && Double.MIN_VALUE == locData.longitude) {
                slat = Double.parseDouble("30.579117");
                slon = Double.parseDouble("104.072399");
            } else if (slat == 0 && slon == 0) {
                slat = locData.latitude;
                slon = locData.longitude;
            }
            headView.setSlat(slat, slon);
            getLoginDate(kdUserModel);
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panorama view gets the lifecycle calls only below API level 26; at 26 and above it
        // receives none of them.
        if (Build.VERSION.SDK_INT < 26 && ObjTool.isNotNull(mPanoramaView)) {
            mPanoramaView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Location services are stopped before super.onDestroy, and the panorama view is destroyed
        // after it, under the same API check as resume and pause.
        stopBaiduMapServices();
        super.onDestroy();
        if (Build.VERSION.SDK_INT < 26 && ObjTool.isNotNull(mPanoramaView)) {
            mPanoramaView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 26 && ObjTool.isNotNull(mPanoramaView)) {
            mPanoramaView.onPause();
        }
    }
    /**
     * Runs after each successful detail reply. It configures the comment manager for this station
     * with the module key, the fixed "7202" type and the audio flag, wires its completion
     * callbacks to the frame layout, shows the comment count in the bottom bar, and fetches the
     * first page last, once all listeners are in place.
     */
    private void creatNewCommentView() {
        myCommentManager.initData(module, "7202", conID, allow_audio_comment, false, false, false, false, false, new MyCommentManager.PullRefreshListener() {

            @Override
            public void onRefreshComplete() {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onLoadMoreComplete(boolean isHasMore) {
                // Load-more is enabled again only when more pages exist; with none left, only
                // loadMoreComplete(false) is called.
                if (ptrFrameLayout != null) {
                    if (isHasMore) {
                        ptrFrameLayout.setLoadMoreEnable(isHasMore);
                    }
                    ptrFrameLayout.loadMoreComplete(isHasMore);
                }
            }

            @Override
            public void onLoadMoreFail() {
                ptrFrameLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean isHasMore, String finishHint) {
                if (ptrFrameLayout != null) {
                    if (isHasMore) {
                        ptrFrameLayout.setLoadMoreEnable(isHasMore);
                    }
                    ptrFrameLayout.loadMoreComplete(isHasMore, finishHint);
                }
            }

            @Override
            public void onLoadMoreComplete(boolean isHasMore, String loadmoreText, String backGroundGrary) {
                if (ptrFrameLayout != null) {
                    if (isHasMore) {
                        ptrFrameLayout.setLoadMoreEnable(isHasMore);
                    }
                    ptrFrameLayout.loadMoreComplete(isHasMore, loadmoreText, backGroundGrary);
                }
            }

        });
        myCommentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void getNowCount(int count) {
                detailBottomView.setCommentCount(count);
            }

            @Override
            public void setVisibility() {
            }
        });

        myCommentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                // The voice callback always reports true for the play status and ignores pause and
                // audio requests.
                return true;
            }

            @Override
            public void onPauseResume() {
            }

            @Override
            public void onRequestAudio() {
            }
        });
        myCommentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
            @Override
            public void onReplaySuccess() {
            }
        });
        myCommentManager.getCommentList();
    }

    private void showNewCommentPopWin() {
        // The popup is built once per detail reply. conID and the comment flags are captured at
        // that moment.
        if (popupWindowComment == null) {
            CommentListAdapter voiceAdapter = null;
            if (myCommentManager != null) {
                voiceAdapter = myCommentManager.getAdapter();
            }
            popupWindowComment = new PopupWindowCommentNew(FillingStationDetialsActivity.this,"7202",conID,module,"",allow_audio_comment,allow_video_comment,voiceAdapter);
        }
        // preInit runs on every show, whether the popup is new or reused.
        popupWindowComment.preInit(true);
        popupWindowComment.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The listener is set again on each show; a successful comment reloads the comment list
        // from the first page.
        popupWindowComment.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                myCommentManager.getCommentList();
            }
        });
    }

    @Override
    public void onClickReload() {
        // 重新加载返回
        mLoadingView.start();
        // Reload repeats the detail request, or the login when no login model is stored.
        if (((CustomApplication) getApplication()).getLoginModel() == null) {
            getLoginDate(kdUserModel);
        } else {
            getDate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the ViewBinder from the activity's content view.
        ButterKnife.bind(this);
    }
}
