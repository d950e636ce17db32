/*
 * Shows a weekly ranking screen. onCreate reads catId, conId, type (defaulting to "points") and
 * singleweb_catid from the intent, and initView wires the pull-to-refresh layout, the collapsing
 * app bar and the rule buttons. initData then fires three independent requests (header content,
 * statistics period, personal rank) and binds any rank cached in RankCache at once. It builds two
 * pages, a LastRankListView and a RankListView, in a ViewPager with a MagicIndicator tab strip,
 * and opens on the second. Pull-to-refresh reloads the visible page plus the three requests, and
 * each personal rank reply is cached under type and fills the points card.
 */
package com.jalrirex.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.point.model.PointTotalBean;
import com.jalrirex.point.model.PointUserRankBean;
import com.jalrirex.point.model.WeekWinTimeBean;
import com.jalrirex.point.view.LastRankListView;
import com.jalrirex.point.view.RankListView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.ConvertToUtils;

import java.text.SimpleDateFormat;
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
 * 周周赢排行活动
 */
public class WeekWinActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoadingView.OnClickReloadListener {

    private static final String essenceCommentType = "essence_comment";
    /**
     * Used when the intent carries no type. The type is also the RankCache key and is passed to
     * every PointApi request and list load here.
     */
    private static final String defaultType = "points";
    /**
     * Minimum gap in dp between tab titles, and also the per-gap size used to check whether the
     * even spread fits.
     */
    private static final int separatorWidthDp = 13;
    /**
     * Identifies the login result in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;

    private String catId = "";
    private String conId = "";
    private String type = "";
    /**
     * Category id opened by the rule buttons; when it is empty, both rule buttons stay invisible.
     */
    private String singleWebCatId = "";

    private PtrClassicFrameLayout refreshLayout;
    private AppBarLayout appBar;
    private LoadingView loadingView;
    private Toolbar toolbar;
    private TextView titleTxt;
    private TextView ruleBtn;
    private TextView ruleBtnInTitle;
    private ImageView activeBgImg;
    private TextView myPointTitleTxt;
    private TextView myPointNumTxt;
    private RelativeLayout myPointLayout;
    private TextView myRankTxt;
    private RelativeLayout pointLayout;
    private TextView statisticsTimeTxt;
    private MagicIndicator menuTabsIndicator;
    private ViewPager viewPager;
    private LastRankListView lastRankList;
    private RankListView rankList;
    private TextView subtitleTxt;
    private View lineView;

    /**
     * Order matters: index 0 becomes last week's winners and index 1 this week's board, which
     * initData selects at start. These exact strings also choose the page type in initData, so a
     * title that matches neither gets a tab but no page.
     */
    private String[] tabTitles = {"上周获奖名单", "本周排行榜"};
    private List<String> tabTitleList = new ArrayList<>();
    //内容
    private ContentStruct content;
    //tab分页
    private List<View> pageViews = null;
    private PageViewAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_win);

        catId = getIntent().getStringExtra("catId");
        conId = getIntent().getStringExtra("conId");
        type = getIntent().getStringExtra("type");
        singleWebCatId = getIntent().getStringExtra("singleweb_catid");
        // An absent or empty type falls back to the points ranking.
        if(!ObjTool.isNotNull(type)){
            type = defaultType;
        }

        initView();
        initFooterButtons();
        initData();
    }

    @Override
    public void initView() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        // Keeps a horizontal ViewPager swipe from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新列表
                if(ObjTool.isNotNull(viewPager) && ObjTool.isNotNull(pagerAdapter)){
                    // Only the visible page is reloaded; the other page keeps its current data.
                    View view = pagerAdapter.getPage(viewPager.getCurrentItem());
                    if(ObjTool.isNotNull(view) && view instanceof RankListView){
                        ((RankListView) view).refresh();
                    }else if(ObjTool.isNotNull(view) && view instanceof LastRankListView){
                        ((LastRankListView) view).reload();
                    }
                }
                //刷新内容
                loadContent();
                //刷新统计时间
                loadStatisticsTime();
                //刷新我的积分和排名
                loadMyRank();
            }
        });

        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        activeBgImg = (ImageView) findViewById(R.id.active_bg_img);
        myPointTitleTxt = (TextView) findViewById(R.id.my_point_title_txt);
        myPointNumTxt = (TextView) findViewById(R.id.my_point_num_txt);
        myRankTxt = (TextView) findViewById(R.id.my_rank_txt);
        myPointLayout = (RelativeLayout) findViewById(R.id.my_point_layout);
        statisticsTimeTxt = (TextView) findViewById(R.id.statistics_time_txt);
        menuTabsIndicator = (MagicIndicator) findViewById(R.id.menu_tabs_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        lineView = findViewById(R.id.line_view);

        LinearLayout.LayoutParams bgLp = (LinearLayout.LayoutParams) activeBgImg.getLayoutParams();
        bgLp.width = PhoneUtil.getDMWidth(mContext);
        // Keeps the 718:348 aspect ratio at full screen width, e.g. 1080 px wide gives
        // 1080*348/718 = 523 px after integer division.
        bgLp.height = bgLp.width * 348 / 718;
        activeBgImg.setLayoutParams(bgLp);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0),
                // so collapse scrolling is not taken as a pull.
                if(i != 0){
                    refreshLayout.setEnabled(false);
                }else {
                    refreshLayout.setEnabled(true);
                }

                // Before layout the toolbar height is 0, which would make the division below
                // divide by zero.
                if(toolbar == null || !(toolbar.getHeight() > 0)){
                    return;
                }
                int maxHeight = toolbar.getHeight();
                int alpha = 255;
                // Alpha grows linearly with the collapse offset over one toolbar height, e.g.
                // offset -60 with a 120 px toolbar gives 60/120*255 = 127. From one full toolbar
                // height onward it stays at 255.
                if(Math.abs(i) < maxHeight){
                    alpha=(int)((new Float(Math.abs(i)) / new Float(maxHeight)) * 255);
                }
                // mutate gives each view its own drawable state, so changing the alpha does not
                // also change other views sharing the same background drawable.
                toolbar.getBackground().mutate().setAlpha(alpha);
                toolbar.setVisibility(View.VISIBLE);
                lineView.getBackground().mutate().setAlpha(alpha);
                ruleBtn.getBackground().mutate().setAlpha(alpha);
                // The text fades from transparent to opaque #333333 with the same alpha as the
                // toolbar background.
                ruleBtn.setTextColor(Color.parseColor(alphaToHex(alpha)));

                if (!ObjTool.isNotNull(singleWebCatId)) {
                    ruleBtn.setVisibility(View.INVISIBLE);
                }else {
                    ruleBtn.setVisibility(View.VISIBLE);
                }
                titleTxt.setTextColor(Color.parseColor(alphaToHex(alpha)));
            }
        });

        ruleBtn = (TextView) findViewById(R.id.rule_btn_txt);
        ruleBtnInTitle = (TextView) findViewById(R.id.rule_btn_txt_in_title);
        ruleBtn.setOnClickListener(this);
        ruleBtnInTitle.setOnClickListener(this);
        // Both rule buttons only appear when a rule page category was passed in.
        if (!ObjTool.isNotNull(singleWebCatId)) {
            ruleBtn.setVisibility(View.INVISIBLE);
            ruleBtnInTitle.setVisibility(View.INVISIBLE);
        }else {
            ruleBtn.setVisibility(View.VISIBLE);
            ruleBtnInTitle.setVisibility(View.VISIBLE);
        }

        pointLayout = (RelativeLayout) findViewById(R.id.point_layout);
        // These clicks, like those of the rule buttons, are dispatched by view id in onClick.
        pointLayout.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }

    /**
     * 将透明度转换为颜色值（#AA333333）
     * @param a 透明度
     */
    private String alphaToHex(int a){
        String aStr;
        // Negative alpha is clamped to 0. Single hex digits get a leading zero, e.g. 10 becomes
        // "a" and then #0a333333, while 200 gives #c8333333.
        if(a < 0){
            a = 0;
        }
        aStr = Integer.toHexString(a);
        if(aStr.length() < 2){
            return "#0"+ aStr + "333333";
        }else{
            return "#"+ aStr + "333333";
        }
    }

    /**
     * 底部功能按钮
     */
    private void initFooterButtons() {
        initFooter();
        // The footer's refresh and share buttons are handled in onClick by their ids.
        mFooter.mRefreshBtn.setOnClickListener(this);
        mFooter.mShareBtn.setVisibility(View.VISIBLE);
        mFooter.mShareBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Default page name for action logs and sharing; bindContent replaces it with the content
        // keywords once loaded.
        pageName = "周周赢";

        //加载数据
        loadingView.start();
        //加载内容
        loadContent();
        //加载统计时间
        loadStatisticsTime();
        //加载我的积分和排名
        loadMyRank();
        //本地获取缓存，先显示缓存
        if(ObjTool.isNotNull(RankCache.loadRank(type))){
            PointUserRankBean userRankBean = RankCache.loadRank(type);
            bindMyRank(userRankBean);
        }

        //初始化Tab页导航
        initViewPager();
        // Each title adds one page and one tab title in array order, which keeps pageViews and
        // tabTitleList index-aligned for the adapter and the indicator.
        for (int i =0; i<tabTitles.length; i++) {
            if("上周获奖名单".equals(tabTitles[i])){
                // An existing list view is reused rather than replaced.
                if(!ObjTool.isNotNull(lastRankList)){
                    lastRankList = new LastRankListView(mContext);
                }
                lastRankList.setAppBar(appBar);
                //获取数据
                lastRankList.refresh(type, "", null);
                pageViews.add(lastRankList);
            }else if("本周排行榜".equals(tabTitles[i])){
                if(!ObjTool.isNotNull(rankList)){
                    rankList = new RankListView(mContext);
                }
                rankList.setAppBar(appBar);
                //获取数据
                rankList.reload(type, "", null);
                pageViews.add(rankList);
            }
            tabTitleList.add(tabTitles[i]);
        }
        // Built after the loop, because getCount and getTitleView read tabTitleList.
        initTabIndicator();
        pagerAdapter.notifyDataSetChanged();
        // Opens on this week's board at index 1.
        viewPager.setCurrentItem(1);
    }

    private void initViewPager(){
        // initData adds the pages after this call and then calls notifyDataSetChanged.
        pageViews = new ArrayList<>();
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * tab滑动组件
     */
    private void initTabIndicator() {
        //添加栏目按钮
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title is wrapped in a badge container, though no badge is set here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setPadding(ConvertToUtils.dipToPX(context, 24), 0, ConvertToUtils.dipToPX(context, 24), 0);
                simplePagerTitleView.setText(tabTitleList.get(index));
                // Unit 0 is pixels, which matches the pixel value that getDimension returns.
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.text_size_14));//用dp作单位会有坑
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches the page and logs the tab title as a nav_click
                        // action.
                        viewPager.setCurrentItem(index);
                        //动作日志记录
                        OnClickInfo clickInfo = new OnClickInfo();
                        clickInfo.setLabel(tabTitleList.get(index));
                        MATool.getInstance().sendActionLog(mContext, tabTitleList.get(index), "nav_click", JSONHelper.toJSON(clickInfo));
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ConvertToUtils.dipToPX(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return indicator;
            }
        });

        menuTabsIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // The dividers between titles act as spacing, and their width comes from getIntrinsicWidth
        // below.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The screen width left over beside the measured tab strip is split into size+1
                // gaps, e.g. width 1080, strip 600 px, two tabs and 13 dp = 39 px at density 3:
                // 3*39+600 = 717 fits, so each gap is 480/3 = 160 px. If it does not fit, every
                // gap is the 13 dp minimum.
                int width = PhoneUtil.getDMWidth(mContext);
                int indicatorWidth = getViewWidth(menuTabsIndicator);
                int marQueeWidth = (tabTitleList.size()+1) * ConvertToUtils.dipToPX(mContext, separatorWidthDp);
                if (width < marQueeWidth + indicatorWidth) {
                    return ConvertToUtils.dipToPX(mContext, separatorWidthDp);
                }
                return (width - indicatorWidth) / (tabTitleList.size()+1);
            }
        });
        ViewPagerHelper.bind(menuTabsIndicator, viewPager);
    }

    @Override
    public int getViewWidth(View view) {
        // UNSPECIFIED specs make this return the view's natural content width rather than its
        // laid-out width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    private void bindContent(ContentStruct content){
        // A null content leaves the title, image and pageName unchanged.
        if(ObjTool.isNotNull(content)){
            pageName = content.getKeywords_str();
            titleTxt.setText(content.getKeywords_str());
            ImageLoader2.getInstance().displayImage(mContext, activeBgImg, content.getThumb(), R.drawable.defaut_img_750_320);
        }
    }

    private void loadContent(){
        ContentApi.getInstance().loadContent("", catId, conId, new JsonObjectCallback(){
            @Override
            public void onResponse(Object obj) {
                handleContentResult((SingleResult<ContentStruct>)obj);
            }

            @Override
            public void onError(Call call, Exception e){
                // Stops any pull-to-refresh spinner and shows the error state with its reload
                // option.
                refreshLayout.refreshComplete();
                loadingView.error();
            }

            public void handleContentResult(SingleResult<ContentStruct> result) {
                // The spinner stops on both outcomes. Only this content request hides the loading
                // view, since the time and rank requests never touch it.
                refreshLayout.refreshComplete();
                if(ObjTool.isNotNull(result) && result.getCode() == 0
                        && ObjTool.isNotNull(result.getData())){
                    loadingView.stop();
                    // Kept so the share button can use its url, thumb, title and description.
                    content = result.getData();
                    bindContent(result.getData());
                }else{
                    loadingView.error();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //活动规则
            case R.id.rule_btn_txt:
            // Both rule buttons open the same rule page for singleWebCatId.
            case R.id.rule_btn_txt_in_title:
                Intent intent = new Intent(this, TxtImgNewActivity.class);
                intent.putExtra("catID", singleWebCatId);
                startActivity(intent);
                break;
            //登录
            case R.id.point_layout:
                // Only logged-out users are sent to login, and the outcome comes back in
                // onActivityResult under REQUEST_LOGIN.
                if(!UserSession.isLoggedIn()){
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_login, REQUEST_LOGIN);
                }
                break;
            //回到顶部并刷新
            case R.id.refresh_btn:
                //回到顶部
                View view = pagerAdapter.getPage(viewPager.getCurrentItem());
                if(view instanceof RankListView){
                    ((RankListView) view).scrollToTop();
                }else if(view instanceof LastRankListView){
                    ((LastRankListView) view).scrollToTop();
                }
                //展开顶部栏
                appBar.setExpanded(true, true);
                //等待完全展开后，刷新
                refreshLayout.setFocusable(true);
                // The 200 ms delay gives the app bar time to finish expanding, because the offset
                // listener disables the refresh layout while the offset is nonzero. Enabling it
                // again just before autoRefresh lets the refresh start.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setEnabled(true);
                        refreshLayout.autoRefresh();
                    }
                }, 200);
                break;
            //分享
            case R.id.share_btn:
                // Sharing does nothing until the content request has succeeded.
                if (ObjTool.isNotNull(content)) {
                    ShareHelper.showPopupShare(mContext, content.getUrl(),
                            content.getThumb(), content.getTitle(), content.getDescription(),
                            pageName, "content_view_share", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickReload() {
        // A reload retries only the content request; the statistics time and the rank are not
        // fetched again.
        loadingView.start();
        loadContent();
    }

    /**
     * 获取用户积分，用于显示我的积分，返回结果，若成功更新用户中心缓存的积分值
     */
    private void loadUserPoints(){
        PointApi.getInstance().getPointTotal(new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handlePointTotal((SingleResult<PointTotalBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure, the point value stored on the session user is shown, but only when
                // its money map has a "0" entry.
                if(ObjTool.isNotNull(UserSession.getCurrentUser().getMymoneyMap().get("0"))){
                    myPointNumTxt.setText(UserSession.getCurrentUser().getPoint());
                }
            }

            public void handlePointTotal(SingleResult<PointTotalBean> result){
                if(ObjTool.isNotNull(result) && result.getCode() == 0
                        &&  ObjTool.isNotNull(result.getData())){
                    // Shows weekly points and ranking, where a ranking of 0 or less reads as not
                    // ranked. The total is then saved to the session user.
                    myPointNumTxt.setText(result.getData().getWeek()+"");
                    if(result.getData().getWeekRanking() > 0){
                        myRankTxt.setText("第"+result.getData().getWeekRanking()+"名");
                    }else{
                        myRankTxt.setText("未上榜");
                    }
                    UserInfo userInfo = UserSession.getCurrentUser();
                    userInfo.setPoint(result.getData().getTotal());
                    UserSession.saveUser(userInfo);
                }
            }
        });
    }

    public void loadStatisticsTime(){
        PointApi.getInstance().getWeekWinTime(type, new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleWeekWinTime((SingleResult<WeekWinTimeBean>) obj);
            }

            // Failures are ignored, so the last shown period text stays.
            @Override
            public void onError(Call call, Exception e) {

            }

            public void handleWeekWinTime(SingleResult<WeekWinTimeBean> result){
                if(ObjTool.isNotNull(result) && result.getCode() == 0
                        &&  ObjTool.isNotNull(result.getData())){
                    // Times arrive in seconds. Multiplying by 1000L makes the product a long, so
                    // values such as 1,700,000,000 s do not overflow int when converted to
                    // milliseconds.
                    String startTime = TimeUtil.formatTime(result.getData().getEvent_time().getStart_time()*1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    String endTime = TimeUtil.formatTime(result.getData().getEvent_time().getEnd_time()*1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    statisticsTimeTxt.setText("统计时间：\n"+startTime+"-"+endTime);
                }
            }
        });
    }

    /**
     * 获取我的排名信息
     */
    private void loadMyRank(){
        PointApi.getInstance().getPersonalRank(type, new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleMyRank((SingleResult<PointUserRankBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Any request failure hides the whole points card.
                pointLayout.setVisibility(View.GONE);
            }

            public void handleMyRank(SingleResult<PointUserRankBean> result){
                // A successful reply is cached under type before binding, so the next visit can
                // show it immediately.
                if(ObjTool.isNotNull(result) && result.getCode() == 0
                        &&  ObjTool.isNotNull(result.getData())){
                    //保存缓存
                    RankCache.saveRank(type, result.getData());
                    //绑定数据
                    bindMyRank(result.getData());
                }else{
                    pointLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindMyRank(PointUserRankBean userRank){
        // The card is made visible even when userRank is null, in which case it keeps its previous
        // content.
        pointLayout.setVisibility(View.VISIBLE);
        if(ObjTool.isNotNull(userRank)){
            //设置背景
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pointLayout.getLayoutParams();
            // Server sizes map to dimen resources named "dp" plus the number, e.g. img_width 300
            // looks up R.dimen.dp300. Every value the server sends therefore needs a matching dpN
            // resource.
            int imgWidthId = getResources().getIdentifier("dp"+userRank.getImg_width(), "dimen", getPackageName());
            int imgHeightId = getResources().getIdentifier("dp"+userRank.getImg_height(), "dimen", getPackageName());
            lp.width = (int)getResources().getDimension(imgWidthId);
            lp.height = (int)getResources().getDimension(imgHeightId);
            pointLayout.setLayoutParams(lp);
            ImageLoader2.getInstance().loadBackground(mContext, pointLayout, userRank.getImg_url());

            //设置积分位于背景图中的位置
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) myPointLayout.getLayoutParams();
            // The lookup uses the absolute offset, and the sign only chooses the direction below.
            int offsetId = getResources().getIdentifier("dp"+Math.abs(userRank.getImg_v_offset()), "dimen", getPackageName());
            int offset = (int)getResources().getDimension(offsetId);
            // top centres a 100 dp block inside the card height. A positive offset moves it up by
            // half the offset and a negative one down, e.g. card 200 dp, offset 40: top 50 dp,
            // margin 30 dp; offset -40 gives 70 dp.
            int top = (int)((lp.height - getResources().getDimension(R.dimen.dp100))/2);
            if(userRank.getImg_v_offset() > 0){
                llp.topMargin = top - offset/2;
            }else{
                llp.topMargin = top + offset/2;
            }
            myPointLayout.setLayoutParams(llp);
            // Both colors must be strings that Color.parseColor accepts, such as #RRGGBB.
            myPointTitleTxt.setTextColor(Color.parseColor(userRank.getTitle_color()));
            myPointNumTxt.setTextColor(Color.parseColor(userRank.getNum_color()));

            // A negative num or rank marks the logged-out state: the title is hidden and the card
            // asks the user to log in. A rank of 0 means logged in but not ranked.
            if(userRank.getNum() >= 0 &&  userRank.getRank() >= 0){
                myPointTitleTxt.setVisibility(View.VISIBLE);
                myPointTitleTxt.setText(userRank.getTitle()+"");
                myPointNumTxt.setText(userRank.getNum()+"");
                if(userRank.getRank() > 0){
                    myRankTxt.setText("第"+userRank.getRank()+"名");
                }else{
                    myRankTxt.setText("未上榜");
                }
            }else{
                myPointTitleTxt.setVisibility(View.INVISIBLE);
                myPointNumTxt.setText("点击登录");
                myRankTxt.setText("未登录");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_LOGIN:
                // Shows the session points with a not-ranked placeholder, then fetches the rank
                // again, and that reply replaces these values.
                if(resultCode == Activity.RESULT_OK){
                    myPointTitleTxt.setVisibility(View.VISIBLE);
                    myPointNumTxt.setText("" + UserSession.getCurrentUser().getPoint());
                    myRankTxt.setText("未上榜");
                    //重新获取排名信息
                    loadMyRank();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
