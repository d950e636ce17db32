/*
 * Shows the government-affairs categories under one category id as a pull-to-refresh list. The
 * host calls setData and then loadIfNeeded. loadData sends catId to GovAffairApi.getCategories,
 * and categoryCallback refills the shared categories list that the adapter displays. Pull-down
 * refresh, the loading view's reload click and the delayed auto-refresh in scrollToTop all clear
 * the list and call loadData again. Tapping a row sends a content_view action log, then opens
 * either the content screen or a deeper category screen, depending on whether the category is the
 * last level.
 */
package com.jalrirex.government.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.app.R;
import com.jalrirex.government.AffairContentActivity;
import com.jalrirex.government.GovDocCategoryActivity;
import com.jalrirex.government.adapter.GovDocAdapter;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 政府公开分类列表
 */
public class GovDocListView extends FrameLayout implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private Context context;
    /**
     * pageName and tab are used only to build the parent-page path in onItemClick.
     */
    private String pageName = "";
    private String tab = "";
    private String catId = "";//分类id（请求数据时使用）
    private GovDocAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadingView loadingView;//数据加载提示框
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned; a new list would not reach the adapter.
     */
    private List<GovAffairCategoryBean> categories;
    /**
     * needLoad makes loadIfNeeded a one-time first load; refresh and reload do not check it.
     */
    private boolean needLoad = true;

    public GovDocListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GovDocListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GovDocListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_gov_affair_list_view, this);
        refreshLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.pull_to_refresh);
        listView = (ListView) mainView.findViewById(R.id.affair_list_view);
        loadingView = (LoadingView) mainView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        // Load-more is switched off, so only pull-down refresh triggers requests from this layout.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The old rows are cleared before the request so stale categories do not stay
                // visible during the refresh.
                categories.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // initAdapter runs after the refresh handler is installed. This works because the handler
        // touches categories and adapter only when a refresh actually begins, and by then they
        // exist.
        initAdapter();
    }

    private void initAdapter(){
        categories = new ArrayList<>();
        adapter = new GovDocAdapter(context, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Call this before loadIfNeeded; until catId passes the check in loadData, no request is sent.
     */
    public void setData(String catID, String pageName, String tab) {
        this.catId = catID;
        this.pageName = pageName;
        this.tab = tab;
    }

    public void loadIfNeeded(){
        if (needLoad) {
            loadingView.start();
            loadData();
            // The flag is cleared as soon as the request starts, so later calls do nothing even if
            // that first load fails; recovery goes through reload or refresh.
            needLoad = false;
        }
    }

    public void scrollToTop(){
        listView.setSelection(0);
        // After jumping to the first row, autoRefresh is posted 200 ms later, and it ends in
        // onRefreshBegin above.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    private void loadData(){
        // A request is made only when ObjTool.isNotNull accepts catId.
        if(ObjTool.isNotNull(catId))
            GovAffairApi.getInstance().getCategories(catId, categoryCallback);
    }

    /**
     * The callback is created as a raw JsonObjectCallback, so onResponse receives an Object and
     * casts it to the list result.
     */
    JsonObjectCallback<ListResult<GovAffairCategoryBean>> categoryCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object response) {
            handleResult((ListResult<GovAffairCategoryBean>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.refreshComplete();
            loadingView.error();
        }

        public void handleResult(ListResult<GovAffairCategoryBean> result) {
            // The refresh indicator and loading view are stopped before the result is checked, so
            // they also close on a non-zero code or null data.
            refreshLayout.refreshComplete();
            loadingView.stop();
            if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
                LogUtils.e(result.getData().toString());
                // The list is replaced only when the result is non-null, has code 0 and has data;
                // otherwise the current rows stay as they are.
                categories.clear();
                categories.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClickReload() {
        // The same as pull-to-refresh, except that the loading view is shown instead of the pull
        // indicator.
        loadingView.start();
        categories.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GovAffairCategoryBean categoryBean = (GovAffairCategoryBean) parent.getAdapter().getItem(position);

        //内容点击埋点
        ContentView contentView = new ContentView();
        contentView.setCat_id(categoryBean.getCatid());//栏目
        contentView.setContent_title(categoryBean.getCatname());//新闻标题
        contentView.setIs_push("0");//是否是推送消息, 1:是, 0:否
        contentView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        // The path joins pageName, tab and the category name with underscores, for example
        // "A_B_C"; the same string names the page in the action log below.
        contentView.setPpage(pageName + "_" + tab + "_" + categoryBean.getCatname());//上级页面ID，需要单独拼接，比如:A_B_C
        contentView.setFromlocal("list-列表");//点击来源
        contentView.setFrom_relation(0);//是否是从关联内容点击进去
        LogUtils.e("normal contentview str: " + JSONHelper.toJSON(contentView));
        MATool.getInstance().sendActionLog(context, pageName + "_" + tab + "_" + categoryBean.getCatname(), "content_view", JSONHelper.toJSON(contentView));
        Bundle bundle = new Bundle();
        bundle.putString("catId", categoryBean.getCatid());
        bundle.putString("title", categoryBean.getCatname());
        // Both targets receive catId and title in the bundle; only the activity differs.
        if (categoryBean.is_last_level()) { //是否是最后一级分类 打开文章列表(内容)
            TranTool.toAct(context, AffairContentActivity.class, bundle);
        } else {//栏目分类列表
            TranTool.toAct(context, GovDocCategoryActivity.class, bundle);
        }
    }
}
