/*
 * Shows the sub-categories of one parent category as swipeable pages, with a tab strip above them.
 * onCreate reads catId and title from the intent extras and builds an empty pager. initData then
 * starts the loading view and asks GovAffairApi for the categories of catId. When categoryCallback
 * gets a usable result, populateCategories turns each category into a GovAffairContentListView
 * page and records its name. initIndicator then builds one tab per name and binds the tabs to the
 * pager. views and categoryNames are filled in the same loop, so tab index i always matches page
 * index i.
 */
package com.jalrirex.government;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.government.view.GovAffairContentListView;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.LogUtils;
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

import okhttp3.Call;

public class GovDocCategoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoadingView.OnClickReloadListener {
    /**
     * Minimum gap between tabs, and at each outer edge, in dp; it is turned into pixels with
     * dipToPX wherever it is used.
     */
    private static final int DIVIDER_WIDTH_DP = 13;
    private LoadingView loadingView;

    private TextView headerTitle;
    /**
     * Header text; onCreate replaces it with the fixed default when the "title" extra fails
     * ObjTool.isNotNull.
     */
    private String title = "";
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Parent category id; while it fails ObjTool.isNotNull, loadCategories sends nothing and
     * loadingView stays started.
     */
    private String catId = "";
    /**
     * Pager pages, one per category, in server order; initPager hands this list to pagerAdapter,
     * and populateCategories adds to it and then notifies the adapter.
     */
    private List<View> views = null;
    private PageViewAdapter pagerAdapter = null;

    /**
     * Categories from the server; handleResult appends with addAll rather than replacing the list.
     */
    private List<GovAffairCategoryBean> categories = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_category);
        // getExtras() returns null when the intent carries no extras, so the activity must be
        // started with a bundle holding catId.
        catId = getIntent().getExtras().getString("catId");
        title = ObjTool.isNotNull(getIntent().getExtras().getString("title")) ? getIntent().getExtras().getString("title") : "事务分类";
        // initView must come before initPager, which calls setAdapter on the viewPager that
        // initView looks up; initData runs last because it starts the request whose result fills
        // views.
        initView();
        initPager();
        initFooter();
        initData();
    }

    @Override
    public void initView() {
        headerTitle = (TextView) findViewById(R.id.header_title_txt);
        headerTitle.setText(title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.menu_tabs_indicator);
    }

    @Override
    public void initData() {
        // The footer refresh button is routed to this activity's onClick, which scrolls the
        // current page back to the top.
        mFooter.mRefreshBtn.setOnClickListener(this);
        // categoryCallback later ends this loading state, with stop() on success or error()
        // otherwise.
        loadingView.start();
        loadCategories();
    }

    private void initPager() {
        views = new ArrayList<View>();
        pagerAdapter = new PageViewAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void loadCategories() {
        if(ObjTool.isNotNull(catId)) {
            GovAffairApi.getInstance().getCategories(catId, categoryCallback);
        }
    }

    /**
     * This is a field initializer, so the callback exists before onCreate sends any request. Every
     * response ends in either stop or error, and error lets the user retry through onClickReload.
     */
    JsonObjectCallback<ListResult<GovAffairCategoryBean>>  categoryCallback = new JsonObjectCallback<ListResult<GovAffairCategoryBean>>() {
        @Override
        public void onResponse(ListResult<GovAffairCategoryBean> response) {
            handleResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
        }

        // A result counts as usable only if the object is non-null, its code is 0 and its data
        // passes isNotNull; for example, code 1 with data present still shows the error state.
        public void handleResult(ListResult<GovAffairCategoryBean> categoryBeanList) {
            if(ObjTool.isNotNull(categoryBeanList) && categoryBeanList.getCode() == 0 && ObjTool.isNotNull(categoryBeanList.getData())) {
                loadingView.stop();
                LogUtils.e(categoryBeanList.getData().toString());
                categories.addAll(categoryBeanList.getData());
                populateCategories();
            } else {
                loadingView.error();
            }
        }
    };

    /**
     * For each category, a list view is built from its catid, the activity title and its name, and
     * is added as a page, with the adapter notified after each add. The indicator is built once,
     * after the loop, because its getCount reads categoryNames.size().
     */
    private void populateCategories() {
        for(int i=0; i< categories.size(); i++) {
            GovAffairCategoryBean categoryBean = categories.get(i);
            GovAffairContentListView categoryListView = new GovAffairContentListView(mContext);
            categoryListView.setData(categoryBean.getCatid(), title, categoryBean.getCatname());
            views.add(categoryListView);
            pagerAdapter.notifyDataSetChanged();
            categoryNames.add(categoryBean.getCatname());
        }
        initIndicator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Before categories arrive, views is empty while getCurrentItem() is 0, so
                // views.get would throw without this check.
                if (views.isEmpty()) break;
                View view =  views.get(viewPager.getCurrentItem());
                ((GovAffairContentListView)view).scrollToTop();
                break;
        }
    }

    /**
     * Retries the same catId request after an error, showing the loading state again.
     */
    @Override
    public void onClickReload() {
        loadingView.start();
        loadCategories();
    }

    /**
     * ViewPager reports here the index of the leftmost visible page, many times during one swipe;
     * each call asks that page to load.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        View view =  views.get(i);
        ((GovAffairContentListView)view).loadIfNeeded();
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each tab's title fades between the normal and selected colours as the pager scrolls. A click
     * selects the page at the same index and sends a "nav_click" action log labelled with the
     * category name.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setText(categoryNames.get(index));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
                // pixels.
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.text_size_14));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        OnClickInfo onClickInfo = new OnClickInfo();
                        onClickInfo.setLabel(categoryNames.get(index));
                        MATool.getInstance().sendActionLog(mContext, categoryNames.get(index),  "nav_click", JSONHelper.toJSON(onClickInfo));
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, 2.0F));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(-com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, 6.0F));
                indicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws a divider only between tabs, so n tabs get n-1 gaps.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Spreads the free screen width evenly between the tabs, but never below 13dp per gap.
        titleContainer.setDividerDrawable(new ColorDrawable(){
            // The layout queries this width and re-measures magicIndicator each time. Example: a
            // 1080px screen, 4 names, and an indicator measuring 600px, with 13dp being 39px:
            // 600+39*5=795 is under 1080, so each gap is (1080-600)/5=96px. If the indicator
            // measures 900px, then 900+195=1095 exceeds the screen, so each gap is 39px.
            @Override
            public int getIntrinsicWidth() {
                int dmWidth = PhoneUtil.getDMWidth(mContext);
                int dividerWidth =0;
                if(dmWidth < getViewWidth(magicIndicator) + com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, DIVIDER_WIDTH_DP)*(categoryNames.size()+1)){
                    dividerWidth = com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, DIVIDER_WIDTH_DP);
                } else {
                    dividerWidth = (dmWidth - getViewWidth(magicIndicator)) / (categoryNames.size()+1);
                }
                return dividerWidth;
            }
        });
        // Links the two widgets so that scrolling the pager moves the tabs, and selecting a tab
        // moves the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * UNSPECIFIED specs let the view take its full desired width, with no parent limit; that width
     * is what initIndicator subtracts from the screen width.
     */
    @Override
    public int getViewWidth(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return width;
    }
}
