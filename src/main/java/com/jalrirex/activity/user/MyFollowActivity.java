/*
 * Shows the user's followed accounts as two swipeable pages, one per entry in the tab title array,
 * with a tab strip above them and a header button that switches the page in view into or out of
 * edit mode. onCreate builds the header, footer and pager, then setupPages creates or reuses each
 * page view, asks it to load, registers it with the adapter and rebuilds the indicator. Each page
 * reports back through a load-over listener, which, together with the videoLoaded and
 * officialLoaded flags, decides whether the header's right button is shown and what it says. Page
 * switches, header clicks and the footer refresh button all fetch the current page from the
 * adapter and keep the button label matched to that page's edit status.
 */
package com.jalrirex.activity.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.MyOfficialFollowView;
import com.jalrirex.view.MyVideoFollowView;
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

/**
 * 关注页
 */

public class MyFollowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private MyVideoFollowView videoFollowView;  //频道号
    private MyOfficialFollowView officialFollowView;   //政务号
    private static final int REQUEST_CODE = 13;

    /**
     * The order here fixes the page order: setupPages adds pages in this order, so index 0 is the
     * 频道号 page and index 1 the 政务号 page, which the two load listeners' getCurrentItem checks rely
     * on.
     */
    private String[] tabTitles = new String[]{"频道号", "政务号"};
    /**
     * Refilled by setupPages alongside pageViews; the indicator adapter takes its count and titles
     * from this list, so the tabs follow whatever it holds when setupIndicator runs.
     */
    private List<String> tabTitleList = new ArrayList<String>();
    /**
     * The same list instance is handed to the adapter in setupViewPager; setupPages clears and
     * refills it in place and then notifies the adapter, so the field must not be reassigned after
     * that.
     */
    private List<View> pageViews = null;
    private PageViewAdapter pagerAdapter = null;

    /**
     * Set true only by a successful load and never reset; together with officialLoaded it keeps a
     * failed load from hiding the button once either page has loaded.
     */
    private boolean videoLoaded = false;      //频道号是否已加载
    private boolean officialLoaded = false;   //政务号是否已加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_follow);
        initPage();
    }

    /**
     * 初始化界面
     */
    private void initPage() {
        // mContext must be set before initData, because setupPages builds the page views with it.
        mContext = this;
        pageName = getResources().getString(R.string.MyAttentionActivity);
        // initView must run first: setupViewPager and setupIndicator use the viewPager and
        // magicIndicator looked up there.
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeaderView();
        initFooterView();
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator)findViewById(R.id.menu_tabs_indicator);
    }

    /**
     * 初始化底部工具栏
     */
    private void initFooterView() {
        initFooter();
        // Clicks go to this activity's onClick, which switches on the view id.
        mFooter.mRefreshBtn.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderView() {
        initHeader();
        header.headTitleTv.setText(getResources().getString(R.string.my_concern));
        header.headLeftTv.setOnClickListener(this);
        header.headRightTv.setOnClickListener(this);
        header.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_black));
        // The edit button starts hidden and labelled 编辑; it becomes visible only after a page
        // reports a successful load while selected, or when a page with data is selected.
        header.headRightTv.setVisibility(View.GONE);
        updateEditButton(false);
    }

    /**
     * 更新编辑按钮状态
     * @param isEdit
     */
    private void updateEditButton(boolean isEdit){
        // The label names the action a tap will take: 取消 while the page is in edit mode, 编辑
        // otherwise.
        if(isEdit){
            header.headRightTv.setText("取消");
        }else{
            header.headRightTv.setText("编辑");
        }
    }


    @Override
    public void initData() {
        // Order matters: setupViewPager creates pageViews and pagerAdapter, which setupPages
        // clears and fills; the other way round, setupPages would dereference a null list.
        setupViewPager();   //加载ViewPager
        setupPages();       //加载子view
    }

    /**
     * 加载子view
     */
    private void setupPages(){
        // Clearing first lets a repeat call rebuild both lists instead of appending duplicates;
        // the page views themselves are reused through the null checks below.
        pageViews.clear();
        tabTitleList.clear();
        for(int i = 0;i < tabTitles.length;i++){
            if("频道号".equals(tabTitles[i])){
                // The view and its listener are created once, so each view keeps a single
                // listener; initData is still called on every pass, so each call reloads the page.
                if(!ObjTool.isNotNull(videoFollowView)){
                    videoFollowView = new MyVideoFollowView(mContext);
                    videoFollowView.setLoadOverListener(new MyVideoFollowView.LoadOverListener() {
                        @Override
                        public void onLoadOver(boolean result,boolean isEdit) {
                            if(result){
                                //加载完成
                                videoLoaded = true;
                                // The label follows the page's reported edit state, but the button
                                // is only made visible if page 0 is in view; otherwise
                                // onPageSelected shows it when the user reaches this page.
                                updateEditButton(isEdit);
                                //如果已有数据且在当前页，显示编辑按钮
                                if(viewPager.getCurrentItem() == 0){
                                    header.headRightTv.setVisibility(View.VISIBLE);
                                }
                            }else{
                                //加载失败
                                header.headRightTv.setText("编辑");
                                // On failure the label resets to 编辑, yet the button stays visible
                                // if either page has ever loaded, since both flags only ever go
                                // from false to true.
                                if(!videoLoaded && !officialLoaded) {
                                    header.headRightTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                videoFollowView.initData();
                pageViews.add(videoFollowView);
            }else if("政务号".equals(tabTitles[i])){
                if(!ObjTool.isNotNull(officialFollowView)){
                    officialFollowView = new MyOfficialFollowView(mContext);
                    officialFollowView.setLoadOverListener(new MyOfficialFollowView.LoadOverListener() {
                        @Override
                        public void onLoadOver(boolean result,boolean isEdit) {
                            if(result){
                                //加载完成
                                officialLoaded = true;
                                //如果已有数据且在当前页，显示编辑按钮
                                if(1 == viewPager.getCurrentItem()){
                                    header.headRightTv.setVisibility(View.VISIBLE);
                                }
                                updateEditButton(isEdit);
                            }else{
                                //加载失败
                                header.headRightTv.setText("编辑");
                                if(!videoLoaded && !officialLoaded) {
                                    header.headRightTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                officialFollowView.initData();
                pageViews.add(officialFollowView);
            }
            tabTitleList.add(tabTitles[i]);
        }
        // Built after the loop because getCount and getTitleView read tabTitleList, which is only
        // complete here.
        setupIndicator();
        pagerAdapter.notifyDataSetChanged();
        // Starting on index 0 puts the 频道号 page first, the index its load listener checks before
        // showing the button.
        viewPager.setCurrentItem(0);
    }


    /**
     * 加载viewPage控件
     */
    private void setupViewPager() {
        pageViews = new ArrayList<View>();
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Page changes come back to this activity, where onPageSelected updates the header button
        // for the new page.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 加载indicator控件
     */
    private void setupIndicator() {
        // A new navigator is made on every call and replaces any earlier one on the indicator.
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setPadding(ConvertToUtils.dipToPX(context, 24.0F), 0, ConvertToUtils.dipToPX(context, 24.0F), 0);
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.text_size_14));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager to that tab and logs an action with the tab title,
                        // "nav_click" and the JSON of an OnClickInfo labelled with the same title.
                        viewPager.setCurrentItem(index);
                        OnClickInfo info = new OnClickInfo();
                        info.setLabel(tabTitleList.get(index));
                        MATool.getInstance().sendActionLog(mContext, tabTitleList.get(index), "nav_click", JSONHelper.toJSON(info));
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ConvertToUtils.dipToPX(context, 2.0F));
                indicator.setMode(0);
                indicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers sit only between title views; a ColorDrawable with no colour set draws
        // transparent, so it acts as spacing whose width comes from getIntrinsicWidth below.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // Takes the screen width left after the indicator's measured width and shares it
                // across tab count + 1 gaps, falling back to a fixed 13dp gap when the screen
                // cannot fit that many fixed gaps plus the indicator.
                int screenWidth = PhoneUtil.getDMWidth(mContext);
                int w = getViewWidth(magicIndicator);
                // If that share would be narrower than ConvertToUtils.dipToPX(mContext, 13.0F), the fixed value is
                // used. Example: a 1080 screen, a 600 measured width and two tabs give (1080 -
                // 600) / 3 = 160 per gap, as long as 160 is not below the fixed value.
                if (screenWidth < (tabTitleList.size() + 1) * ConvertToUtils.dipToPX(mContext, 13.0F) + w) {
                    return ConvertToUtils.dipToPX(mContext, 13.0F);
                } else {
                    return (screenWidth - w) / (tabTitleList.size() + 1);
                }
            }
        });
        // Binding forwards the pager's scroll and selection events to the indicator, so the line
        // and title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * 获取view的宽度
     */
    @Override
    public int getViewWidth(View view) {
        // UNSPECIFIED on both axes asks for the view's natural size with no parent limit, so the
        // result can exceed the screen; measure runs on the spot, so a width is returned even
        // before layout.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int measuredWidth = view.getMeasuredWidth();
        return measuredWidth;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // headLeft closes the screen, headRight toggles edit mode and refresh_btn reloads;
            // each acts only on the page in view.
            case R.id.headLeft:
                exit();
                break;
            case R.id.headRight:
                View view = pagerAdapter.getPage(viewPager.getCurrentItem());
                if(view instanceof MyVideoFollowView){
                    // The status is read before the toggle, so the label comes from the new state:
                    // not editing before means editing now, so the button shows 取消.
                    boolean isEdit = ((MyVideoFollowView) view).getEditStatus();
                    ((MyVideoFollowView) view).changeEditStatus(!isEdit);
                    updateEditButton(isEdit?false:true);

                }else if(view instanceof MyOfficialFollowView){
                    boolean isEdit = ((MyOfficialFollowView) view).getEditStatus();
                    ((MyOfficialFollowView) view).changeEditStatus(!isEdit);
                    updateEditButton(isEdit?false:true);
                }
                break;
            case R.id.refresh_btn:
                view = pagerAdapter.getPage(viewPager.getCurrentItem());
                if(view instanceof MyVideoFollowView){
                    // Refresh keeps the edit status read before refreshData and relabels the
                    // button from it.
                    boolean isEdit = ((MyVideoFollowView) view).getEditStatus();
                    ((MyVideoFollowView) view).refreshData();
                    updateEditButton(isEdit);

                }else if(view instanceof MyOfficialFollowView){
                    boolean isEdit = ((MyOfficialFollowView) view).getEditStatus();
                    ((MyOfficialFollowView) view).refreshData();
                    updateEditButton(isEdit);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // On a page switch, visibility depends only on whether the new page has data, not on the
        // loaded flags; the label follows that page's own edit status.
        View view = pagerAdapter.getPage(position);
        if(view instanceof MyVideoFollowView){
            boolean isEdit = ((MyVideoFollowView) view).getEditStatus();
            boolean hasData = ((MyVideoFollowView) view).hasData();
            if(hasData){
                updateEditButton(isEdit);
                header.headRightTv.setVisibility(View.VISIBLE);
            }else{
                header.headRightTv.setVisibility(View.GONE);
            }
        }else if(view instanceof MyOfficialFollowView){
            boolean isEdit = ((MyOfficialFollowView) view).getEditStatus();
            boolean hasData = ((MyOfficialFollowView) view).hasData();
            if(hasData){
                updateEditButton(isEdit);
                header.headRightTv.setVisibility(View.VISIBLE);
            }else{
                header.headRightTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
