/*
 * Shows the home screen of one official account, whose id comes from the launching intent's
 * "Official_id" extra. Startup builds an empty pager, then fetches the account detail; the detail
 * callback fills the collapsing header and always goes on to fetch the service list, and that
 * callback rebuilds the home, services and intro tabs from fields the detail step stored. Follow
 * status is fetched on every resume, after pull-to-refresh and after each follow or unfollow, and
 * it drives the follow button and the locally saved follow flag. Scrolling the app bar fades in
 * the toolbar, and pull-to-refresh is allowed only while the bar is fully expanded. For one fixed
 * account id, an entry in the service list is then replaced with data for the user's located area.
 */
package com.jalrirex.official;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.AreaInfoBean;
import com.jalrirex.official.model.OfficialDetailBean;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.official.model.OfficialStatusBean;
import com.jalrirex.official.view.OfficialDescView;
import com.jalrirex.official.view.OfficialListView;
import com.jalrirex.official.view.OfficialServiceView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.ConvertToUtils;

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

import okhttp3.Call;

/**
 * 政务号首页
 */
public class OfficialMainActivity extends BaseActivity implements LoadingView.OnClickReloadListener, ViewPager.OnPageChangeListener{
    /**
     * Request code for the login screen opened from the follow button; onActivityResult matches it
     * and sends the follow once login succeeds.
     */
    private static final int REQUEST_CODE_LOGIN = 990;
    /**
     * Minimum gap in dp between tab titles, also used to check whether all tabs fit across the
     * screen.
     */
    private static final int ITEM_SPACING_DP = 13;
    private PtrClassicFrameLayout ptrLayout; //刷新控件
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private RelativeLayout descLayout;
    private RelativeLayout descContentLayout;
    private ImageView backgroundImage;
    private ImageView thumbImage;
    private TextView titleText; // 标题
    private TextView followButton; // 关注按钮
    private TextView followNumText; // 关注人数
    private TextView browseNumText; // 浏览人数
    private TextView noteText; // 摘要
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private View lineView;
    private MagicIndicator magicIndicator; // 标签标题
    private ViewPager viewPager; // 内容
    private LoadingView loadingView; // 加载控件

    private OfficialDescView descView; // 简介
    private OfficialServiceView serviceView; // 服务
    private OfficialListView listView; //首页内容列表

    /**
     * Candidate tabs in display order; refreshTabs compares entries against these exact strings,
     * so changing a title changes which page gets built for it.
     */
    private String[] tabTitles = new String[]{"主页", "服务", "简介"}; // 标签数据
    /**
     * Tab count from the previous rebuild; a different count on the next rebuild resets the
     * selection to the first tab, because the saved index may now point to another tab or past the
     * end.
     */
    private int lastTabCount = 0;
    /**
     * Titles actually shown, kept in the same order as pageViews; the navigator adapter reads its
     * size and labels.
     */
    private List<String> tabTitleList = new ArrayList<>();

    /**
     * The adapter is built on this same list in initPager, so refreshTabs clears and refills it in
     * place and then notifies the adapter instead of replacing it.
     */
    private List<View> pageViews = null; // 页卡视图集合
    private PageViewAdapter pagerAdapter = null; // 页卡适配器
    private OfficialDetailBean detailBean; // 政务号详情
    private String officialId = ""; // 政务号id
    /**
     * Taken from the detail response; refreshTabs passes only its home-display entries to the home
     * list.
     */
    private List<OfficialServiceBean> applicationList; // 主页内容的原始数据
    /**
     * Stays null until a valid service response arrives; null hides the services tab, and the
     * error path sets an empty list so tabs still build.
     */
    private List<OfficialServiceBean> serviceList; // 服务列表

    private String description = ""; //简介
    private String positionId = ""; //给组件调用的位置id

    /**
     * Selected page index, updated by onPageSelected and re-applied after every tab rebuild so a
     * refresh keeps the user on the same tab.
     */
    private int currentPosition = 0;
    private boolean dataLoaded = false;
    /**
     * Region code from the location lookup; "0" and missing codes are never stored.
     */
    private String areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_official_main);
        // Read before initView and initData because every load uses it; getStringExtra returns
        // null when the extra is absent, replacing the empty default.
        officialId = getIntent().getStringExtra("Official_id");
        // Must run before initView, which wires the refresh and share buttons on mFooter.
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        // 初始化刷新控件
        ptrLayout = (PtrClassicFrameLayout)findViewById(R.id.main_ptr_layout);
        // Horizontal drags are ignored so swiping between pages does not start a refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setLoadMoreEnable(false);
        // A refresh reloads detail and follow status after one second; the detail callback leads
        // to the service load and refreshTabs, which calls refreshComplete, and the detail error
        // path ends the spinner too.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout in) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadOfficialDetail(officialId);
                        loadFollowStatus(officialId);
                    }
                }, 1000);
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        descLayout = (RelativeLayout) findViewById(R.id.desc_layout);
        descContentLayout = (RelativeLayout) findViewById(R.id.desc_content_layout);
        backgroundImage = (ImageView) findViewById(R.id.background_image_bg_img);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.title_txt);
        lineView = findViewById(R.id.line_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.menu_tabs_indicator);
        // Offsets are 0 when fully expanded and grow negative as the header collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is enabled only at offset 0, so it cannot start while the header
                // is partly collapsed.
                if(i != 0){
                    ptrLayout.setEnabled(false);
                }else{
                    ptrLayout.setEnabled(true);
                }
                if(toolbar != null){
                    // Toolbar opacity rises over the first toolbar-height of collapse. Example:
                    // height 132 px and offset -66 give 66 / 132 * 255 = 127; any offset of 132 px
                    // or more stays at 255.
                    int height = (int) getResources().getDimension(R.dimen.dp44);
                    int mAlpha = 255;
                    if(Math.abs(i) < height){
                        mAlpha = (int) ((new Float(Math.abs(i)) / new Float(height)) * 255);
                    }
                    // mutate gives this view its own drawable state, so changing the alpha does
                    // not change other views that share the same background drawable.
                    toolbar.getBackground().mutate().setAlpha(mAlpha);
                    toolbar.setVisibility(View.VISIBLE);
                    lineView.getBackground().mutate().setAlpha(mAlpha);
                    // Title fades with the toolbar as black text whose alpha channel is mAlpha.
                    toolbarTitle.setTextColor(Color.parseColor(alphaToColor(mAlpha)));
                }
            }
        });

        thumbImage = (ImageView) findViewById(R.id.official_thumb_img);
        titleText = (TextView) findViewById(R.id.official_title_txt);
        followButton = (TextView) findViewById(R.id.follow_btn_txt);
        followNumText = (TextView) findViewById(R.id.follow_num_txt);
        browseNumText = (TextView) findViewById(R.id.browse_num_txt);
        noteText = (TextView) findViewById(R.id.official_note_txt);
        followButton.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        // Footer refresh and share buttons are handled in onClick alongside the follow button.
        mFooter.mRefreshBtn.setOnClickListener(this);
        mFooter.mShareBtn.setVisibility(View.VISIBLE);
        mFooter.mShareBtn.setOnClickListener(this);
    }

    /**
     * Builds an "#AARRGGBB" string with black RGB for the given alpha; callers pass 0 to 255.
     * Single hex digits get a leading zero: alpha 10 becomes "a" and then "#0a000000", 255 becomes
     * "#ff000000", and negatives clamp to "#00000000".
     */
    private String alphaToColor(int alpha){
        String color;
        String tmp = Integer.toHexString(alpha < 0 ? 0 : alpha);
        if(tmp.length() < 2){
            color = "#0" + tmp + "000000";
        }else{
            color = "#" + tmp + "000000";
        }
        return color;
    }

    @Override
    public void initData() {
        // Base-class page name; the detail handler later appends the account name, and the share
        // popup sends it.
        pageName = "政务号";
        // Order matters: the pager and adapter must exist before any response reaches refreshTabs.
        loadingView.start();
        initPager();
        loadOfficialDetail(officialId);
        preloadOfficialData(officialId);
    }

    @Override
    protected void onResume() {
        // Follow status is refetched on every resume, so changes made on other screens, such as
        // logging in, show up when returning.
        super.onResume();
        loadFollowStatus(officialId);
    }

    /**
     * Creates the shared page list and adapter once; later rebuilds only change the list contents.
     */
    private void initPager(){
        pageViews = new ArrayList<>();
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 刷新子列表
     */
    private void refreshTabs() {
        //刷新列表页
        if (ObjTool.isNotNull(detailBean)) {
            // The whole rebuild is skipped until a detail response has been stored, so a failed
            // first load leaves the pager empty and later failures keep the earlier pages.
            ptrLayout.refreshComplete();
            // Both lists are cleared together and filled in the same order so the titles match the
            // pages.
            pageViews.clear();
            tabTitleList.clear();
            for (int i = 0; i < tabTitles.length; i++) {
                // With no service data, the services tab is skipped entirely.
                if (!ObjTool.isNotNull(serviceList) && "服务".equals(tabTitles[i])) continue;
                if ("简介".equals(tabTitles[i])) {
                    // Each page view is created once and reused on later rebuilds, receiving only
                    // new data.
                    if (!ObjTool.isNotNull(descView)) {
                        descView = new OfficialDescView(mContext);
                    }
                    descView.setContent(description);
                    pageViews.add(descView);
                    tabTitleList.add(tabTitles[i]);
                } else if ("服务".equals(tabTitles[i]) && serviceList.size() > 4) {
                    if (!ObjTool.isNotNull(serviceView)) {
                        serviceView = new OfficialServiceView(mContext);
                    }
                    serviceView.setData(detailBean.getName(), serviceList);
                    pageViews.add(serviceView);
                    tabTitleList.add(tabTitles[i]);
                } else if ("主页".equals(tabTitles[i])) {
                    if (!ObjTool.isNotNull(listView)) {
                        listView = new OfficialListView(mContext);
                    }
                    // The home page is fed the filtered detail applications, not serviceList,
                    // together with the detail's content base url and positionId.
                    listView.setDataWithUrl(detailBean.getName(), positionId, detailBean.getContent_api_base_url(),
                            filterHomeServices(applicationList));
                    pageViews.add(listView);
                    tabTitleList.add(tabTitles[i]);
                }
            }

            // The navigator is rebuilt every time because the tab count and titles can change
            // between refreshes.
            setupTabNavigator();
            pagerAdapter.notifyDataSetChanged();
            // Example: the first build goes from 0 to 3 tabs and resets to tab 0; a later refresh
            // that still yields 3 tabs keeps the user on, say, the intro tab.
            if (tabTitleList.size() != lastTabCount) {
                lastTabCount = tabTitleList.size();
                currentPosition = 0;
            }
            // The indicator is told the selection directly as well as through the pager, because
            // the navigator was just replaced.
            magicIndicator.onPageSelected(currentPosition);
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * 只取is_home_display=1的服务
     */
    private List<OfficialServiceBean> filterHomeServices(List<OfficialServiceBean> dataList) {
        // Returns null when the input fails ObjTool.isNotNull; otherwise returns a new list, in
        // the original order, holding only entries whose home-display flag is exactly the string
        // "1".
        List<OfficialServiceBean> serviceList = null;
        if (ObjTool.isNotNull(dataList)) {
            serviceList = new ArrayList<>();
            for (OfficialServiceBean bean : dataList) {
                if ("1".equals(bean.getIs_home_display())) {
                    serviceList.add(bean);
                }
            }
        }
        return serviceList;
    }

    /**
     * 获取政务号详情
     *
     * @param officialID 政务号id
     */
    private void loadOfficialDetail(String officialID) {
        // The response arrives as a plain Object and is cast to the detail result type.
        OfficialApi.getInstance().getOfficialDetail(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleDetail((SingleResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the service list is not fetched, so the tabs stay as they
                // were.
                loadingView.error();
                ptrLayout.refreshComplete();
            }

            public void handleDetail(SingleResult<OfficialDetailBean> officalDetailBeanSingleResult) {
                // Accepted only with code 0 and data present; otherwise the error view shows, but
                // the service load at the end still runs.
                if (ObjTool.isNotNull(officalDetailBeanSingleResult) && officalDetailBeanSingleResult.getCode() == 0 && ObjTool.isNotNull(officalDetailBeanSingleResult.getData())) {
                    OfficialDetailBean bean = officalDetailBeanSingleResult.getData();
                    // detailBean is replaced only on a valid response, so a failed refresh keeps
                    // the earlier detail for tabs and sharing.
                    detailBean = bean;
                    pageName = "政务号_"+detailBean.getName();
                    ImageLoader2.getInstance().loadThumbImage(mContext, thumbImage, bean.getLogo(), R.drawable.def_img_c);
                    titleText.setText(bean.getName());
                    noteText.setText(bean.getNote());
                    toolbarTitle.setText(bean.getName());
                    description = bean.getDescription();
                    positionId = bean.getPosition_id();
                    applicationList = bean.getApplications();
                    // Header background: the cover image if there is one; otherwise a blurred copy
                    // of the logo; otherwise only the header is resized.
                    if (ObjTool.isNotNull(bean.getCover())) {
                        adjustHeaderSize();
                        ImageLoader2.getInstance().loadImage(mContext, backgroundImage, bean.getCover(), R.drawable.blur_bg);
                    } else {
                        if (ObjTool.isNotNull(bean.getLogo())) {
                            loadLogoBackground(bean.getLogo());
                        } else {
                            adjustHeaderSize();
                        }
                    }
                } else {
                    loadingView.error();
                }
                // Always runs after the detail step, so refreshTabs sees the description,
                // positionId and applicationList that were just stored.
                loadServiceList(officialId);
            }
        });
    }

    private void adjustHeaderSize(){
        // Posted so it runs after layout, when descContentLayout has real sizes. The outer layout
        // takes the content height, and the background spans the full screen width at that height.
        descContentLayout.post(new Runnable() {
            @Override
            public void run() {
                int mWidth = descContentLayout.getWidth();
                int mHeight = descContentLayout.getHeight();
                FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams) descLayout.getLayoutParams();
                descParams.height = mHeight;
                descLayout.setLayoutParams(descParams);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                params1.width = PhoneUtil.getDMWidth(mContext);
                params1.height = mHeight;
                backgroundImage.setLayoutParams(params1);
            }
        });
    }

    /**
     * 没有封面，先用logo放在标题区域，然后把背景高斯模糊下作为背景
     *
     * @param imgUrl logo地址
     */
    private void loadLogoBackground(final String imgUrl){
        // Same resizing as adjustHeaderSize, then the blur is started after the sizes are applied.
        descContentLayout.post(new Runnable() {
            @Override
            public void run() {
                int mWidth = descContentLayout.getWidth();
                int mHeight = descContentLayout.getHeight();
                FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams) descLayout.getLayoutParams();
                descParams.height = mHeight;
                descLayout.setLayoutParams(descParams);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                params1.width = PhoneUtil.getDMWidth(mContext);
                params1.height = mHeight;
                backgroundImage.setLayoutParams(params1);
                loadBlurredCover(imgUrl);
            }
        });
    }

    private void loadBlurredCover(final String url) {
        // The image is downloaded on a pool thread; applyBlurToImage also runs there, and only
        // setting the drawable is sent back to the UI thread.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                final Bitmap mBitmap = MediaDownloader.loadBitmap(mContext, url);
                if (ObjTool.isNotNull(mBitmap)) {
                    applyBlurToImage(mBitmap, backgroundImage);
                }
            }
        });
    }

    private void applyBlurToImage(Bitmap bkg, ImageView imageView) {
        // The bitmap is halved before blurring to cut blur cost, then blurred with radius 25.
        float scaleFactor = 2;
        float radius = 25;

        int width = bkg.getWidth();
        int height = bkg.getHeight();

        // Example: an 800x600 logo gives a 400x300 overlay.
        Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor),
                (int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The canvas is shifted by the view's offset in the parent, scaled to half, so the drawn
        // image lines up with the view.
        canvas.translate(-imageView.getLeft() / scaleFactor, -imageView.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the half-size downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        final Bitmap blurBitmap = BlurUtil.blur(overlay, (int) radius, true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), blurBitmap));
                // The blurred image is shown at about half opacity (127 of 255).
                backgroundImage.getDrawable().setAlpha(127);
            }
        });
    }

    private void setupBlurOnPreDraw() {
        backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                backgroundImage.buildDrawingCache();
                Bitmap bmp = backgroundImage.getDrawingCache();
                applyBlurBitmap(bmp);
                return true;
            }
        });
    }

    private void applyBlurBitmap(Bitmap originBitmap) {
        if (originBitmap != null) {
            int scaleRatio = 2;
            int blurRadius = 90;

            final Bitmap blurBitmap = BlurUtil.blur(Bitmap.createScaledBitmap(originBitmap, originBitmap.getWidth() / scaleRatio,
                    originBitmap.getHeight() / scaleRatio, false), blurRadius, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backgroundImage.setImageBitmap(blurBitmap);
                    backgroundImage.getDrawable().setAlpha(127);
                }
            });
        }
    }

    private void loadServiceList(String officialID) {
        // Services load only after detail, and both callbacks end in refreshTabs.
        OfficialApi.getInstance().getOfficialServices(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleServices((ListResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On error, an empty list keeps the services tab hidden while the home and intro
                // tabs still build.
                loadingView.stop();
                serviceList = new ArrayList<>();
                refreshTabs();
            }

            public void handleServices(ListResult<OfficialServiceBean> officalServiceBeanListResult) {
                // An invalid response leaves serviceList unchanged, which is still null on the
                // first load.
                loadingView.stop();
                if (ObjTool.isNotNull(officalServiceBeanListResult) && officalServiceBeanListResult.getCode() == 0 && ObjTool.isNotNull(officalServiceBeanListResult.getData())) {
                    serviceList = officalServiceBeanListResult.getData();
                }
                refreshTabs();
                // 该政务号按定位加载所在区域的服务
                if("tianfuwenhuayun".equals(officialId)){
                    locateAndLoadArea();
                }
            }
        });
    }

    private void loadFollowStatus(String officialID) {
        // Also dismisses the progress dialog that followOfficial and unfollowOfficial show.
        OfficialApi.getInstance().getOfficialStatus(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleStatus((SingleResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
            }

            public void handleStatus(SingleResult<OfficialStatusBean> result) {
                dismissProgressDialog();
                if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
                    // Counts are shown whether or not the user is logged in.
                    followNumText.setText(result.getData().getFollows() + "");
                    browseNumText.setText(result.getData().getViews() + "");
                    // The button and saved flag change only for a logged-in user; when logged out,
                    // the button keeps its current look.
                    if (result.getData().isFollow() && UserSession.isLoggedIn()) {
                        updateFollowButton(1);
                        // The flag is saved per user id and account id.
                        if (ObjTool.isNotNull(UserSession.getCurrentUser()))
                            FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, true);
                    } else if (!result.getData().isFollow() && UserSession.isLoggedIn()) {
                        updateFollowButton(-1);
                        if (ObjTool.isNotNull(UserSession.getCurrentUser()))
                            FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, false);
                    }
                }
            }
        });
    }

    private void preloadOfficialData(String officialID) {
        OfficialApi.getInstance().getOfficialStatistics(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleStatistics((ObjResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            public void handleStatistics(ObjResult objResult) {

            }
        });
    }

    /**
     * 更新关注按钮
     *
     * @param status 关注状态 1|已关注 -1|未关注
     */
    private void updateFollowButton(int status) {
        // Any status other than 1 or -1 leaves the button unchanged. The "已关注" text doubles as
        // state: onClick reads it to choose between unfollow and follow.
        switch (status) {
            case 1: //已关注
                followButton.setText("已关注");
                followButton.setTextColor(Color.parseColor("#FFFFFF"));
                followButton.setBackgroundResource(R.drawable.oval_text_view_bg_gray_transparent);
                followButton.setEnabled(true);
                break;
            case -1: //未关注
                followButton.setText("关注");
                followButton.setTextColor(Color.parseColor("#000000"));
                followButton.setBackgroundResource(R.drawable.oval_text_view_bg_yellow);
                followButton.setEnabled(true);
                break;
        }
    }

    /**
     * 关注政务号
     *
     * @param officialID 政务号id
     */
    private void followOfficial(final String officialID) {
        // Status is reloaded after every response, so the counts update and the button is
        // corrected by the server state.
        showProgressDialog();
        OfficialApi.getInstance().followOfficial(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((ObjResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failure shows a retry hint and re-enables the button.
                dismissProgressDialog();
                followButton.setEnabled(true);
                AppTool.tsMsg(mContext, "关注失败，请稍后重试");
            }

            public void handleResult(ObjResult result) {
                dismissProgressDialog();
                loadFollowStatus(officialID);
                if (ObjTool.isNotNull(result) && result.getCode() == 0) {
                    updateFollowButton(1);   //关注成功，状态变更
                    // A message containing the marker is shown as a points toast with the marker
                    // removed; any other message is shown as a normal toast.
                    if (ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")) {
                        showPointNoticeToast(result.getMessage().replace("#CREDIT#", ""));
                    } else {
                        AppTool.tsMsg(mContext, result.getMessage());
                    }
                    FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, true);
                } else if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())) {
                    AppTool.tsMsg(mContext, result.getMessage());
                } else if (!(ObjTool.isNotNull(result) && (result.getCode() == AppConstants.CODE_20004 || result.getCode() == AppConstants.CODE_10003 || result.getCode() == AppConstants.CODE_20003 || result.getCode() == AppConstants.CODE_10007))) {
                    AppTool.tsMsg(mContext, "关注失败");
                }
            }
        });
    }

    /**
     * 取消关注政务号
     *
     * @param officialID 政务号id
     */
    private void unfollowOfficial(final String officialID) {
        // Mirrors followOfficial with the opposite state; status is reloaded after every response.
        showProgressDialog();
        OfficialApi.getInstance().unfollowOfficial(officialID, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((ObjResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                followButton.setEnabled(true);
                AppTool.tsMsg(mContext, "取消关注失败，请稍后重试");
            }

            public void handleResult(ObjResult result) {
                dismissProgressDialog();
                loadFollowStatus(officialID);
                // On success the button switches to unfollowed and the saved flag is cleared
                // before the server message is shown.
                if (ObjTool.isNotNull(result) && result.getCode() == 0) {
                    updateFollowButton(-1);   //取消关注成功，状态变更
                    FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, false);
                    AppTool.tsMsg(mContext, result.getMessage());
                } else if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())) {
                    AppTool.tsMsg(mContext, result.getMessage());
                } else if (!(ObjTool.isNotNull(result) && (result.getCode() == AppConstants.CODE_20004 || result.getCode() == AppConstants.CODE_10003 || result.getCode() == AppConstants.CODE_20003 || result.getCode() == AppConstants.CODE_10007))) {
                    AppTool.tsMsg(mContext, "取消关注失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_btn_txt: //关注
                //token 为 空 判断   用户关注
                if (!UserSession.isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    // 已关注状态
                    if (followButton.getText().equals("已关注")) {
                        unfollowOfficial(officialId);
                    } else {
                        followOfficial(officialId);
                    }
                }
                break;

            case R.id.refresh_btn:
                // Scrolls whichever page type is current back to the top.
                View itemView = pagerAdapter.getPage(viewPager.getCurrentItem());
                if (itemView instanceof OfficialListView) {
                    ((OfficialListView) itemView).scrollToTop();
                } else if (itemView instanceof OfficialDescView) {
                    ((OfficialDescView) itemView).scrollToTop();
                } else if (itemView instanceof OfficialServiceView) {
                    ((OfficialServiceView) itemView).scrollToTop();
                }
                // Expands the header first, then enables pull-to-refresh after 200 ms, since the
                // offset listener disabled it while collapsed; autoRefresh then goes through
                // onRefreshBegin and reloads detail and status.
                appBarLayout.setExpanded(true, true);
                ptrLayout.setFocusable(true);
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.setEnabled(true);
                        ptrLayout.autoRefresh();
                    }
                }, 200);
                break;

            case R.id.share_btn:
                // Sharing does nothing until a detail response has been stored.
                if (ObjTool.isNotNull(detailBean)) {
                    ShareHelper.showPopupShare(mContext, detailBean.getUrl(),
                            detailBean.getLogo(), detailBean.getName(), detailBean.getDescription(), pageName, "content_view_share", null);
                }
                break;
        }
    }

    /**
     * 初始化标签导航条
     */
    private void setupTabNavigator() {
        // A new navigator is created on every rebuild because its adapter count comes from
        // tabTitleList.
        CommonNavigator commonNavigator = new CommonNavigator(OfficialMainActivity.this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge view holding a colour-fading title.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setPadding(ConvertToUtils.dipToPX(context, 24), 0, ConvertToUtils.dipToPX(context, 24), 0);
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.text_size_14));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches page and sends a click log labelled with that
                        // title.
                        viewPager.setCurrentItem(index);
                        //埋点
                        OnClickInfo onClickInfo = new OnClickInfo();
                        onClickInfo.setLabel(tabTitleList.get(index));
                        MATool.getInstance().sendActionLog(mContext, tabTitleList.get(index), "nav_click", JSONHelper.toJSON(onClickInfo));
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(ConvertToUtils.dipToPX(context, 2.0F));
                linePagerIndicator.setMode(0);
                linePagerIndicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The title container exists only after setNavigator, so divider setup must come after it.
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Divider width spreads the free width over count + 1 gaps, with ITEM_SPACING_DP as the
        // floor. Example: screen 1080 px, indicator 600 px, 3 tabs, 13 dp = 39 px: 4 * 39 + 600 =
        // 756 fits, so each gap is (1080 - 600) / 4 = 120.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                int displayWidth = PhoneUtil.getDMWidth(mContext);
                int indicatorWidth = getViewWidth(magicIndicator);
                if(displayWidth < (tabTitleList.size() + 1) * ConvertToUtils.dipToPX(mContext, ITEM_SPACING_DP) + indicatorWidth){
                    return ConvertToUtils.dipToPX(mContext, ITEM_SPACING_DP);
                }else{
                    return (displayWidth - indicatorWidth) / (tabTitleList.size() + 1);
                }
            }
        });
        // Binds the indicator to the pager so page scrolls and selections move the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //获取控件宽度
    @Override
    public int getViewWidth(View view) {
        // Measuring with UNSPECIFIED gives the view's natural content width, not its laid-out
        // width; this call re-measures the view it is given.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    //获取控件高度
    public int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Kept so refreshTabs can restore the selection after rebuilding the pages.
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClickReload() {
        // The reload button repeats the startup detail load, which also reloads services and tabs,
        // and additionally refreshes follow status.
        loadingView.start();
        loadOfficialDetail(officialId);
        loadFollowStatus(officialId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // -1 is Activity.RESULT_OK; after a successful login the follow is sent without
                // first checking the current state.
                if (-1 == resultCode) {
                    followOfficial(officialId);
                }
                break;
        }
    }

    public void locateAndLoadArea(){
        // 根据定位获取所在区域
        String longitude = "";
        String latitude = "";
        // lastLocation holds "longitude:latitude"; the literal "0.0" counts as no location, and
        // then no lookup is made.
        if (ObjTool.isNotNull(CustomApplication.lastLocation) && !"0.0".equals(CustomApplication.lastLocation)) {
            String[] locationArr = CustomApplication.lastLocation.split(":");
            // With fewer than two parts, the lookup is still sent with empty coordinates.
            if (locationArr.length >= 2) {
                longitude = locationArr[0];
                latitude = locationArr[1];
            }
            GovAffairApi.getInstance().getGeoArea(longitude, latitude, new JsonObjectCallback() {
                @Override
                public void onResponse(Object o) {
                    handleArea((SingleResult) o);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleArea(SingleResult<GovAreaBean> govAreaBeanSingleResult) {
                    if (ObjTool.isNotNull(govAreaBeanSingleResult) && govAreaBeanSingleResult.getCode() == 0
                            && ObjTool.isNotNull(govAreaBeanSingleResult.getData())) {
                        // A missing code or the code "0" is ignored, so no area services are
                        // loaded.
                        if (ObjTool.isNotNull(govAreaBeanSingleResult.getData().getCode())) {
                            if (!"0".equals(govAreaBeanSingleResult.getData().getCode())) {
                                areaCode = govAreaBeanSingleResult.getData().getCode(); // 当前地理区域code
                                loadAreaServices(areaCode);
                            }
                        }
                    }
                }
            });
        }
    }

    public void loadAreaServices(final String areaCode){
        // Requests area entries for this account using the located area code.
        OfficialApi.getInstance().getAreaInfoForOfficial(areaCode, 2, officialId, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                handleAreaResult((ListResult) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }
            public void handleAreaResult(ListResult<AreaInfoBean> result) {
                // Needs serviceList already loaded; otherwise there is nothing to patch.
                if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData()) && serviceList != null) {
                    for(OfficialServiceBean levelOneService : serviceList){
                        JumpModel jump = levelOneService.getJump();
                        // Finds the first top-level service whose jump is a child-menu type with
                        // an Android value starting with "488;;", and replaces its icon, name and
                        // jump with the first area entry. Only that one match is changed.
                        if(ObjTool.isNotNull(jump)
                                && "sys_menu_children".equals(jump.getSwitch_type())
                                && ObjTool.isNotNull(jump.getSwitch_value_android())
                                && jump.getSwitch_value_android().startsWith("488;;")){
                            levelOneService.setIcon(result.getData().get(0).getIcon());
                            levelOneService.setName(result.getData().get(0).getName());
                            levelOneService.setJump(result.getData().get(0).getJump());
                            break;
                        }
                    }
                    // Only the home list gets the patched list here; other pages are updated at
                    // the next refreshTabs.
                    if (listView != null) {
                        listView.setServices(serviceList);
                    }
                }
            }
        });
    }
}
