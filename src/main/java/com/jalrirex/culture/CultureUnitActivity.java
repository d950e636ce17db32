/*
 * Shows the child columns of one column as swipeable pages under a tab strip. initData reads the
 * column id and title from the intent extras and requests the child list. responseCallback saves a
 * successful reply to a file named after the id, and when the request errors it rebuilds the list
 * from that file. setupPages makes a CultureUnitView or XHomeViewNew for each child but loads data
 * only into the first; loadPage loads the others as PageChangeListener reports them selected. The
 * refresh button and the reload hook work from the currentPosition and catId that this path leaves
 * behind.
 */
package com.jalrirex.culture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.culture.adapter.PagerViewAdapter;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.view.CultureUnitView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.PagerSlidingTabStrip;
import com.jalrirex.view.XHomeViewNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * CultureUnitActivity
 * <p>
 * <p>
 * page:文化单位二级栏目
 */

public class CultureUnitActivity extends BaseActivity implements LoadingView.OnClickReloadListener {


    private TextView titleView;//标题
    private ViewPager viewPager;//栏目数据容器
    private LoadingView loadingView;//loading操作界面 和 异常处理界面(加载错误、没数据错误、网络错误)
    private PagerViewAdapter pagerAdapter;//viewpager的适配器

    private PagerSlidingTabStrip tabStrip;//tab标题

    /**
     * Required: without it initData exits, and it also names the cache file.
     */
    private String catId;//栏目id
    private CategoryStruct currentCategory;//当前栏目对象
    private List<View> views = new ArrayList<View>();//栏目视图集合

    /**
     * Set by loadPage, reset to 0 by setupPages and read by the refresh button.
     */
    private int currentPosition = 0;//当前栏目索引位置

    /**
     * Index i here matches index i in views and tab i; PagerViewAdapter takes page titles from
     * this list.
     */
    private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();

    /**
     * A single instance, so setupPages can remove it before adding it and a rebuild never
     * registers it twice.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_culture_unit);
        StatusBarUtil.setStatusBarColor( this, R.color.color_default_light_gray);
        initFooter();
        // initView must run first, since initData writes to titleView and loadingView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.top_layout);
    }

    @Override
    public void initData() {
        // Default page name; a non-null "title" extra replaces it, and makeLabel puts it in front
        // of action-log labels.
        pageName = "文化云大栏目";
        if(ObjTool.isNotNull(getIntent().getExtras())){
            pageName = ObjTool.isNotNull(getIntent().getExtras().getString("title")) ? getIntent().getExtras().getString("title") : pageName;
            if (ObjTool.isNotNull(pageName))
                titleView.setText(pageName);
           catId = getIntent().getExtras().getString("catId");
        }
        // With no column id there is nothing to request, so the activity exits before any listener
        // or request is set up.
        if (!ObjTool.isNotNull(catId)) {
            AppTool.tlMsg(mContext, "栏目ID为空");
            exit();
            return;
        }
        mFooter.mRefreshBtn.setOnClickListener(this);
        loadingView.setOnClickReloadListener(this);
        loadingView.start();
        // The field list includes itv_other, which setupPages uses to choose each page's view
        // type; onClickReload repeats this call.
        ContentApi.getInstance().loadColumnList(catId, "catid,catname,slide_catid,app_icon,itv_setting,itv_other,nowcat", responseCallback);
    }


    /**
     * Handles the column-list reply: a good reply replaces categories and builds the pages, and a
     * request error falls back to the cached copy.
     */
    JsonObjectCallback<SingleResult<ColumnListData>> responseCallback = new JsonObjectCallback<SingleResult<ColumnListData>>() {
        @Override
        public void onResponse(SingleResult<ColumnListData> response) {
            // A null reply returns without stopping loadingView, so the loading state stays on
            // screen.
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }

            // Any other code, or missing data or children, is ignored in the same way.
            if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                try {
                    // The whole reply is saved as JSON for onError to read back; a failed write is
                    // only printed and the pages are still built.
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId,
                            JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Title order: the server's current column name, then pageName, then blank.
                if (ObjTool.isNotNull(response.getData().getNow()) && ObjTool.isNotNull(response.getData().getNow().getCatname()))
                    titleView.setText(response.getData().getNow().getCatname());
                else if (ObjTool.isNotNull(pageName))
                    titleView.setText(pageName);
                else
                    titleView.setText("");
                // Clearing first keeps a reload from appending a second copy of the children.
                categories.clear();
                categories.addAll(response.getData().getChildren());
                setupPages();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // fall back to the cached column list
            String mTitleData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
            // The cached text is parsed with ApiConfig.categoryPath; pages are built only if both
            // the data and its children pass the null check, otherwise loadingView shows its error
            // state.
            if (ObjTool.isNotNull(((SingleResult) LocalDataParser.parseLocalData(ApiConfig.categoryPath, mTitleData)).getData())) {
                List<CategoryStruct> list = ((ColumnListData) ((SingleResult) LocalDataParser.parseLocalData(ApiConfig.categoryPath, mTitleData)).getData()).getChildren();
                if (ObjTool.isNotNull(list)) {
                    categories.addAll(list);
                    setupPages();
                } else {
                    loadingView.error();
                }
            } else {
                loadingView.error();
            }
        }
    };

    /**
     * Builds one view per category, in the same order. Precondition: categories is not empty,
     * because index 0 is read first.
     */
    private void setupPages() {
        currentCategory = categories.get(0);
        views.clear();

        // Only the page at index 0 loads data here; the rest stay empty until loadPage runs on
        // their selection.
        for (int i = 0; i < categories.size(); i++) {
            CategoryStruct data = categories.get(i);
            if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getItv_other())) {
                for (ItvOther mItvOther : data.getItv_other()) {
                    // Only the first entry is used: a "list_style" entry gets a CultureUnitView.
                    // Any other entry, or a column without itv_other, gets an XHomeViewNew.
                    if (ObjTool.isNotNull(mItvOther) && "list_style".equals(mItvOther.getType())) {
                        CultureUnitView view = new CultureUnitView(mContext);
                        if (i == 0) {
                            view.loadData(data.getCatid(), data.getSlide_catid(), "文化" + pageName);
                        }
                        views.add(view);
                    } else {
                        XHomeViewNew xpListView = new XHomeViewNew(mContext, true);
                        xpListView.init();
                        if (i == 0) {
                            xpListView.loadData(data.getCatid(), data.getSlide_catid(), "文化" + pageName, makeLabel(currentCategory.getCatname()), "", false);
                        }
                        views.add(xpListView);
                    }
                    break;
                }
            } else {
                XHomeViewNew xpListView = new XHomeViewNew(mContext, true);
                xpListView.init();
                if (i == 0) {
                    xpListView.loadData(data.getCatid(), data.getSlide_catid(), "文化" + pageName, makeLabel(currentCategory.getCatname()), "", false);
                }
                views.add(xpListView);
            }

        }
        pagerAdapter = new PagerViewAdapter(views, categories);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side attached, so swiping among nearby pages doesn't make
        // PagerViewAdapter remove and re-add them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
        // Reset together with the tab, so the refresh button targets the first page.
        currentPosition = 0;
        loadingView.stop();
    }

    /**
     * Only onPageSelected acts; the other two callbacks are empty.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            if (categories.size() > pos) {
                // loadPage sends its own nav_click log first; the label is then replaced for this
                // btn_click log, so each valid selection sends two logs.
                loadPage(pos);
                onClickInfo.setLabel("文化_" + categories.get(pos).getCatname());
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            }
        }

    }

    /**
     * Load page.
     *
     * @param pos the pos
     */
    private void loadPage(int pos) {
        LogUtils.e("+++++++++++++++点击请求数据次数");
        currentPosition = pos;
        currentCategory = categories.get(pos);
        // A page reloads on every selection, not only its first. CultureUnitView gets a title
        // built from pageName and XHomeViewNew one built from the column's own name, and the last
        // argument is true only at index 1.
        if (pagerAdapter.getViewAt(pos) instanceof CultureUnitView) {
            ((CultureUnitView) pagerAdapter.getViewAt(pos)).loadData(currentCategory.getCatid(), currentCategory.getSlide_catid(), "文化" + pageName);
        } else if (pagerAdapter.getViewAt(pos) instanceof XHomeViewNew) {
            ((XHomeViewNew) pagerAdapter.getViewAt(pos)).loadData(currentCategory.getCatid(), currentCategory.getSlide_catid(), "文化" + currentCategory.getCatname(),makeLabel(currentCategory.getCatname()), null, pos == 1 ? true : false);
        }
        onClickInfo.setLabel(makeLabel(currentCategory.getCatname()));
        MATool.getInstance().
                sendActionLog(mContext, makeLabel(currentCategory.getCatname()), "nav_click"
                        , JSONHelper.toJSON(onClickInfo));
    }
    /**
     * Joins with an underscore, e.g. pageName "Drama" and catName "Opera" give "Drama_Opera"; a
     * null catName gives "Drama_null" through string concatenation.
     */
    private String makeLabel(String catName) {
        return pageName + "_" + catName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Does nothing before pages exist, when pagerAdapter is null, or when
                // currentPosition is past the end of the list.
                if (pagerAdapter == null || categories.size() <= currentPosition)
                    break;
                currentCategory = categories.get(currentPosition);
                // Views of any other type are left alone.
                if (pagerAdapter.getViewAt(currentPosition) instanceof CultureUnitView)
                    ((CultureUnitView) pagerAdapter.getViewAt(currentPosition)).refresh();
                else if (pagerAdapter.getViewAt(currentPosition) instanceof XHomeViewNew)
                    ((XHomeViewNew) pagerAdapter.getViewAt(currentPosition)).refresh();
                break;
        }
    }

    /**
     * Repeats the first request; the reply goes through responseCallback again, which clears
     * categories before rebuilding.
     */
    @Override
    public void onClickReload() {
        loadingView.start();
        ContentApi.getInstance().loadColumnList(catId, "catid,catname,slide_catid,app_icon,itv_setting,itv_other,nowcat", responseCallback);
    }
}
