/*
 * Shows nearby filling stations as a tabbed pager with one page per location the login data holds.
 * initViewsAndEvents calls initData. If the application already has a user and a login model,
 * getData builds the tabs at once. Otherwise a user model is built from the session and a location
 * service is started; the first fix reaches setLocals, which calls getLoginDate to post a signed
 * login request. successData stores the returned login model and then calls getData. getData fills
 * mTabList and mViewList in matching order, and initMagicIndicator reads the titles by pager
 * index.
 */
package com.dralezo.activity.filling;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.base.DptBaseFragmentActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.fillingstation.MyPagerAdapter;
import com.dralezo.base.BaseFragmentActivity;
import com.dralezo.fragment.base.DptBaseFragment;
import com.dralezo.fragment.other.NearFillingStationFragment;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.user.UserSession;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.json.JSONObject;

/**
 * 我附近加油站主页面
 */

public class FillingStationActivity extends DptBaseFragmentActivity implements MyLocationListenner.LocalImpl,ResultCallback {
    /**
     * Set by the generated ViewBinder and shown only after the view is bound.
     */
    @Bind(R.id.menu_tabs_indicator)
    MagicIndicator mIndicator;
    /**
     * view PAger数据
     */
    private List<DptBaseFragment> mViewList = new ArrayList<>();
    @Bind(R.id.vp_view)
    ViewPager vpView;
    public MyLocationListenner myListener;
    private KDUserModel kdUserModel;
    /**
     * Default coordinates, kept until a location fix replaces them; setLocals restores them when
     * the fix is invalid.
     */
    private String latitude = "30.579117";
    private String longitude = "104.072399";
    /**
     * Set in initViewsAndEvents and cleared in setLocals, so only the first location callback
     * sends a login request.
     */
    private boolean isfirst = false;
    /**
     * In dp and converted to pixels before use; it is the smallest divider width getIntrinsicWidth
     * returns.
     */
    private static final int MIN_DIVIDER_WIDTH = 13;
    /**
     * Tab titles, index-aligned with mViewList: getData appends to both lists together, and the
     * indicator and its click logging look titles up by pager index.
     */
    private List<String> mTabList = new ArrayList<>();
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_fill_near;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isCustomPendingTransition() {
        return false;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getCustomPendingTransitionType() {
        return BaseFragmentActivity.TransitionMode.FADE;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName="加油站列表";
        // A missing network only raises the settings dialog; initData still runs.
        boolean isnetwork = isNetworkAvailable(this);
        if (!isnetwork) {
            showSetNetDialog();
        }
        // Set before initData because initData may start location updates, and setLocals ignores
        // any callback while this is false.
        isfirst = true;
        initData();
    }

    public void initData(){
        // Both the user and the login model must be present to skip the login round-trip; if
        // either is missing, login is redone from a location fix.
        if (ObjTool.isNotNull(((CustomApplication) getApplication()).getKdUser() ) && ObjTool.isNotNull(((CustomApplication) getApplication()).getLoginModel())){
            getData();
        }else {
            // The model stays empty when no session user exists, and getLoginDate still sends it.
            kdUserModel = new KDUserModel();
            if (ObjTool.isNotNull(UserSession.getCurrentUser())) {
                try {
                    kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
                    kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
                    kdUserModel.setUsername(UserSession.getCurrentUser().getUsername());
                    CustomApplication.getInstance().setKdUser(kdUserModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            myListener = new MyLocationListenner(this);
            startBaiduMapServices(myListener);
        }


    }
    public void getData(){
        // Each non-empty location string adds one tab and one fragment whose "near" argument is 1,
        // 2 or 3. For example, with current and company set and family empty, there are two tabs,
        // and pager index 1 holds the fragment with near=3.
        if (!((CustomApplication) getApplication()).getLoginModel().getContents().getCurrentLocation().equals("")){
            mTabList.add("周边附近");
            NearFillingStationFragment nearFillingStationFragment= new NearFillingStationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("near", 1);
            nearFillingStationFragment.setArguments(bundle);
            mViewList.add(nearFillingStationFragment);
        }
        if (!((CustomApplication) getApplication()).getLoginModel().getContents().getFamilyLocation().equals("")){
            mTabList.add("家庭附近");
            NearFillingStationFragment nearFillingStationFragment= new NearFillingStationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("near", 2);
            nearFillingStationFragment.setArguments(bundle);
            mViewList.add(nearFillingStationFragment);
        }
        if (!((CustomApplication) getApplication()).getLoginModel().getContents().getCompanyLocation().equals("")){
            mTabList.add("公司附近");
            NearFillingStationFragment nearFillingStationFragment= new NearFillingStationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("near", 3);
            nearFillingStationFragment.setArguments(bundle);
            mViewList.add(nearFillingStationFragment);
        }

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mViewList);
        vpView.setAdapter(mAdapter);
        // A limit equal to the tab count keeps every page's fragment alive, so switching tabs does
        // not recreate them.
        vpView.setOffscreenPageLimit(mTabList.size());
        // With a single tab the indicator is hidden but still configured below.
        if (mTabList.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        }
        initMagicIndicator();
    }
    public void getLoginDate(KDUserModel kdUserModel) {
        if (!latitude.equals("") && !longitude.equals("")) {
            try {
                // The same timestamp is sent as currentTime and also fed into tokencode, so the
                // two values match.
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
                // The signature is computed before secretcode is added, so it covers every other
                // field, including tokencode; any field put after this line is not signed.
                String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
                jsonObject.put("secretcode", secretcode);
                // Request code 0 is the value successData switches on, and the TypeToken makes the
                // response parse into a LoginModel.
                new VolleyRequest<LoginModel>(this, 0, this).askPostRequest("/client/user/login/default.json", TAG_LOG, new TypeToken<LoginModel>() {
                }.getType(), jsonObject, "");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }

    @Override
    public void setLocals(MyLocationData locData) {
        if (isfirst) {
            isfirst = false;
            // Double.MIN_VALUE in either coordinate is taken as no usable fix, and the defaults
            // are used instead.
            if (locData.latitude != Double.MIN_VALUE && locData.longitude != Double.MIN_VALUE) {
                latitude = locData.latitude + "";
                longitude = locData.longitude + "";
            } else {
                latitude = "30.579117";
                longitude = "104.072399";
            }
            // Stored on the application so other screens can read the same coordinates.
            CustomApplication.getInstance().setLatitude(latitude);
            CustomApplication.getInstance().setLongitude(longitude);
            // Uses the kdUserModel built in initData, which is null if initData took the
            // already-logged-in branch.
            getLoginDate(kdUserModel);
        }
    }

    @Override
    public void setBuilder(MapStatus.Builder builder) {
    }
    @Override
    public void successData(Object data, int code) {
        switch (code) {
            // Only code 0, the login request, is handled here.
            case 0:
                if (data instanceof LoginModel) {
                    LoginModel loginModel = (LoginModel) data;
                    // "1000" stores the model and user and builds the tabs; "1008" opens a dialog
                    // with the server message; any other code shows that message as a toast.
                    if (loginModel.getResultcode().equals("1000")) {
                        try {
                            ((CustomApplication) getApplication()).setLoginModel((LoginModel) data);
                            ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                            getData();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else if (loginModel.getResultcode().equals("1008")) {
                        handleErrorBiness(FillingStationActivity.this, "安全提示", loginModel.getResultmsg());
                    } else {
                        showToast(loginModel.getResultmsg());
                    }
                }
                break;

        }
    }

    @Override
    public void onConnectError() {

    }
    @Override
    public void errorData(VolleyError volleyError, int code) {
        // Only request code 1 closes the loading dialog, so a failed login (code 0) does nothing
        // here.
        if (code == 1) {
            dismissLoadingDialog();
        }

    }
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Count and titles come from mTabList, so this must run after getData has filled it.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // ColorTransitionPagerTitleView blends between these two colors as the pager
                // scrolls.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setText(mTabList.get(index));
                // getDimension already returns pixels, hence the PX unit.
                simplePagerTitleView
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects the page at the tab's index and then logs a click event labeled
                        // with that tab's title.
                        vpView.setCurrentItem(index);
                        OnClickInfo onClickInfo = new OnClickInfo();
                        onClickInfo.setLabel(mTabList.get(index));
                        MATool.getInstance().sendActionLog(mContext, mTabList.get(index), "nav_click",
                                JSONHelper.toJSON(onClickInfo));
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line height is 2dp, and the x offset of 6dp is negative.
                indicator.setLineHeight(com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, 2));
                indicator.setMode(1);
                indicator.setXOffset(-com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, 6));
                indicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Divider width is (screen width minus indicator width) divided by (tabs + 1), but never
        // below 13dp. For example, with a screen of 1080px, an indicator of 600px, 2 tabs and 13dp
        // = 39px: 3 × 39 + 600 = 717 is less than 1080, so the result is (1080 − 600) / 3 = 160px.
        // On a 700px screen, 717 is more than 700, so the result is 39px.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                int width = PhoneUtil.getDMWidth(mContext);
                // Measured without constraints, so this is the width the indicator's content asks
                // for, not its laid-out width.
                int width2 = getViewWidth(mIndicator);
                if (width < (1 + mTabList.size()) * com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, MIN_DIVIDER_WIDTH) + width2) {
                    return com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, MIN_DIVIDER_WIDTH);
                }
                return (width - width2) / (1 + mTabList.size());
            }
        });
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(mIndicator, vpView);
    }

    /**
     * 计算View宽度
     */
    public int getViewWidth(View v) {
        // UNSPECIFIED specs let the view report its preferred size; the call overwrites the view's
        // measured size until the next layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int height = v.getMeasuredWidth();
        return height;
    }
}
