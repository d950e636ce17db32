/*
 * Shows the sub-categories of one category as a tab strip over a ViewPager, with one XHomeViewNew
 * page per sub-category. The category id and title come from the launching Intent. A cached JSON
 * file named after the category id is parsed first so the pages appear at once, then a network
 * request rewrites that file. setupColumns builds the pages once, and only the selected page loads
 * content: on first build, on tab or swipe selection, and again in onResume. currentIndex and
 * currentCategory hold the selection shared by these paths.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.ColumnItemView;
import com.jalrirex.view.XHomeViewNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 栏目列表数据逻辑处理
 */
public class NXJRCDActivity extends BaseActivity {
    private ColumnItemView columnView = null;
    private ViewPager viewPager = null;
    private List<View> pageViews = null;
    private PageViewAdapter pagerAdapter = null;

    /**
     * Set only in columnCallback, which runs asynchronously, so it is still false when initData
     * checks it and the request runs at each creation.
     */
    private boolean dataLoaded = false;

    private String catId = "";// 栏目Id
    /**
     * Holds the cache read in initData; columnCallback builds pages from fresh data only when this
     * is empty, so a cached start keeps its pages and the fresh data is only written for later
     * launches.
     */
    private String cachedJson = "";// 数据缓存
    private String title = "";
    private int currentIndex = 0;// 当前选中
    private CategoryStruct currentCategory = null;
    private List<CategoryStruct> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jrcd_new);

        init();
    }

    private void init() {
        mContext = this;
        title = getIntent().getStringExtra("title");
        // catId names both the cache file and the request; title also serves as the analytics page
        // name.
        catId = getIntent().getStringExtra("catId");
        pageName = title;
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initView() {
        columnView = (ColumnItemView) findViewById(R.id.columnItemView);
        viewPager = (ViewPager) findViewById(R.id.vpViewPager);
    }

    @Override
    public void initData() {
        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headTitleTv.setText(title);

        pageViews = new ArrayList<View>();
        viewPager.addOnPageChangeListener(new PageChangeListener());

        cachedJson = FileTool.readFile(AppConstants.CACHE_DIR + catId);
        if (ObjTool.isNotNull(cachedJson)) {
            parseCategories(cachedJson);
        }

        if (!dataLoaded) {
            LogUtils.i("TabDjActivity:刷新了栏目");
            loadData2();
        }
    }

    @Override
    public void onClick(View paramView) {
    }

    private void parseCategories(String json) {
        // parseLocalData with ApiConfig.categoryPath pulls the category list out of the JSON;
        // nothing is built when ObjTool reports the result missing.
        List<CategoryStruct> columnModels = JumpRouter.parseCategoryList(LocalDataParser.parseLocalData(ApiConfig.categoryPath, json));
        if(ObjTool.isNotNull(columnModels)) {
            setupColumns(columnModels);
        }
    }

    private void setupColumns(List<CategoryStruct> columnModels) {

        // categories is replaced but pageViews is appended to, so this must run once per activity;
        // columnCallback keeps that true by parsing only when no cache was read.
        categories.clear();
        categories.addAll(columnModels);
        // The first category starts selected, matching currentIndex 0.
        currentCategory = categories.get(0);
        // The dp35 size is read in pixels and converted back to dp before it is passed to
        // initColumn.
        int panelHeight = PhoneUtil.px2dip(mContext,
                getResources().getDimensionPixelOffset(R.dimen.dp35));
        columnView.initColumn(categories, panelHeight, new ColumnSelectListener());
        for (int i = 0; i < categories.size(); i++) {
            XHomeViewNew xpListView = new XHomeViewNew(mContext);
            xpListView.init();
            // Only page 0 loads now; the other pages load when they are selected.
            if (i == 0) {
                xpListView.loadData(categories.get(i).getCatid(), getGalleryId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()), pageName, "", false);
            }
            pageViews.add(xpListView);
        }
        refreshAdapter();
    }

    //取轮播catgoryId
    private String getGalleryId(CategoryStruct cs) {
        // Returns the value of the first itv_other entry typed slide_catid, or an empty string
        // when cs or the list is missing or no entry matches.
        String galleryId = "";
        if (ObjTool.isNotNull(cs) && ObjTool.isNotNull(cs.getItv_other())) {
            for (ItvOther other : cs.getItv_other()) {
                if ("slide_catid".equals(other.getType())) {
                    galleryId = other.getValue();
                    break;
                }
            }
        }
        return galleryId;
    }

    private void loadData2() {
        // This local copy shadows the field and only decides the spinner: with cached data the
        // pages are already shown, so the request runs without a dialog.
        String cachedJson = FileTool.readFile(AppConstants.CACHE_DIR + catId);
        if (!ObjTool.isNotNull(cachedJson)) {
            showProgressDialog();
        }
        ContentApi.getInstance().loadColumnList(catId,
                "catid,catname,child,description,image,itv_setting,itv_other,full_path", columnCallback);
    }

    JsonObjectCallback<SingleResult<ColumnListData>> columnCallback = new JsonObjectCallback<SingleResult<ColumnListData>>() {
        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        @Override
        public void onResponse(SingleResult<ColumnListData> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                try {
                    // The cache is rewritten on every successful response; a write failure is only
                    // printed and the data is still used.
                    FileTool.writeFileSdcardFile(AppConstants.CACHE_DIR + catId, JSONHelper.toJSON(response.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dataLoaded = true; // 标记栏目数据已加载
                if (!ObjTool.isNotNull(cachedJson)) {
                    parseCategories(JSONHelper.toJSON(response.getData()));
                }
            } else {
                AppTool.tlMsg(mContext, response.getMessage());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // currentCategory is set only after setupColumns has run, and setupColumns creates
        // pagerAdapter, so the adapter exists here; on the first resume after a cached build, page
        // 0 loads a second time.
        if (ObjTool.isNotNull(currentCategory)) {
            ((XHomeViewNew) pagerAdapter.getPage(currentIndex)).loadData(categories.get(currentIndex).getCatid(),
                    getGalleryId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName,
                    "", false);
        }
    }

    private void refreshAdapter() {
        // The adapter is created once; later calls only notify it of changes to the same pageViews
        // list.
        if (pagerAdapter == null) {
            pagerAdapter = new PageViewAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private String buildTitle(String catName) {
        // E.g. title "News" and catName "Sports" give "News_Sports", used as both the log label
        // and the page name.
        return title + "_" + catName;
    }

    private void selectPage(int pos) {
        currentIndex = pos;
        currentCategory = categories.get(pos);
        ((XHomeViewNew) pagerAdapter.getPage(pos))
                .loadData(categories.get(pos).getCatid(), getGalleryId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName,
                        "", false);
        // The nav_click log is sent only here, so only a page change through onPageSelected is
        // logged.
        onClickInfo.setLabel(buildTitle(currentCategory.getCatname()));
        MATool.getInstance().sendActionLog(mContext, buildTitle(currentCategory.getCatname()), "nav_click", JSONHelper.toJSON(onClickInfo));
    }

    public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener {
        @Override
        public void onItemSelected(View paramView, CategoryStruct paramChannel, int pos) {
            // 跳转到指定页面
            viewPager.setCurrentItem(pos);
            // setCurrentItem has already fired onPageSelected if the page changed, running
            // selectPage with its load and log; the lines below repeat that load, and on their own
            // cover a tap on the tab already shown.
            currentIndex = pos;
            currentCategory = categories.get(pos);
            ((XHomeViewNew) pagerAdapter.getPage(pos))
                    .loadData(categories.get(pos).getCatid(), getGalleryId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName,
                            "", false);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int pos) {
            LogUtils.e(title + "----" + pos);
            // Keeps the tab strip in step with swipes before the page is loaded.
            columnView.slidingAround(pos);// 栏目标签跟随滑动
            selectPage(pos);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
