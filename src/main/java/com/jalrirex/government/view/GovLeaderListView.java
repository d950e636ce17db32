/*
 * Shows a paged list of content items for one category, with pull-down refresh and load-more.
 * currentPage is shared by every path. Refresh and reload reset it to 1, load-more increments it,
 * and a failed load-more rolls it back. loadData sends currentPage with catId to getContentList.
 * contentCallback replaces the rows for page 1 and appends them for later pages, then uses the
 * pagebar's hasNextPage to decide whether more pages may be requested. Tapping an item sends a
 * content_view action log and opens the item's URL in WebInnerOpenActivity.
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

import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.app.R;
import com.jalrirex.government.adapter.GovLeaderAdapter;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairContentBean;
import com.jalrirex.government.model.GovAffairContentListDataBean;
import com.jalrirex.government.model.GovPagingBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 领导信息列表
 */
public class GovLeaderListView extends FrameLayout implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private Context context;
    private String pageName = "";
    private String tab = "";
    private String catId = "";//分类id（请求数据时使用）
    private GovLeaderAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadingView loadingView;//数据加载提示框
    private List<GovAffairContentBean> contents;
    /**
     * needLoad makes loadIfNeeded a one-time first load; refresh, load-more and reload do not
     * check it.
     */
    private boolean needLoad = true;
    /**
     * Page numbers start at 1. The value is incremented before a load-more request and restored if
     * that request fails.
     */
    private int currentPage = 1;// 默认请求第1页数据

    public GovLeaderListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GovLeaderListView(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GovLeaderListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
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
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh drops all rows and restarts from page 1. currentPage must be reset
                // before loadData, because loadData reads it.
                contents.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadData();
                // Load-more is switched back on in case it was off, so paging can resume after a
                // refresh.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request. For example, with page 2 shown, load-more
                // asks for "3", and onError brings it back to 2.
                currentPage++;
                loadData();
            }
        });
        initAdapter();
    }

    private void initAdapter(){
        contents = new ArrayList<>();
        adapter = new GovLeaderAdapter(context, contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setData(String catID, String pageName, String tab) {
        this.catId = catID;
        this.pageName = pageName;
        this.tab = tab;
    }

    /**
     * The flag is cleared as soon as the request starts, so later calls do nothing even if that
     * first load fails.
     */
    public void loadIfNeeded(){
        if (needLoad) {
            loadingView.start();
            loadData();
            needLoad = false;
        }
    }

    public void scrollToTop(){
        listView.setSelection(0);
        // After jumping to the first row, autoRefresh is posted 200 ms later, and it ends in
        // onRefreshBegin, which resets to page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    private void loadData(){
        if(ObjTool.isNotNull(catId))
            GovAffairApi.getInstance().getContentList(catId, ""+currentPage, contentCallback);
    }

    JsonObjectCallback<SingleResult<GovAffairContentListDataBean>> contentCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object response) {
            handleResult((SingleResult<GovAffairContentListDataBean>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.refreshComplete();
            // Only load-more failures (page above 1) are rolled back. loadMoreComplete(true)
            // leaves load-more available so the same page can be tried again.
            if (currentPage > 1) {
                currentPage--;
                refreshLayout.loadMoreComplete(true);
            }
            loadingView.error();
        }

        public void handleResult(SingleResult<GovAffairContentListDataBean> listResult) {
            // The refresh indicator and loading view are stopped before the result is checked, so
            // they close whatever the outcome.
            refreshLayout.refreshComplete();
            loadingView.stop();
            if (ObjTool.isNotNull(listResult) && listResult.getCode() == 0 && ObjTool.isNotNull(listResult.getData()) && ObjTool.isNotNull(listResult.getData().getLists())) {
                LogUtils.e(listResult.getData().toString());
                // Page 1 replaces the current rows and any later page is appended, so a refresh
                // never shows old rows alongside new ones.
                if (currentPage == 1) contents.clear();
                contents.addAll(listResult.getData().getLists());
                adapter.notifyDataSetChanged();
            } else if(currentPage == 1 && !ObjTool.isNotNull(contents)){
                loadingView.error();
            }

            // The paging state is checked separately from the result code, so a pagebar alone
            // decides whether load-more stays on. Without a pagebar, loadMoreComplete is not
            // called here.
            if(ObjTool.isNotNull(listResult) && ObjTool.isNotNull(listResult.getData()) && ObjTool.isNotNull(listResult.getData().getPagebar())){
                GovPagingBean paging =  listResult.getData().getPagebar();
                if (!paging.isHasNextPage()) {
                    refreshLayout.loadMoreComplete(false);
                } else {
                    refreshLayout.loadMoreComplete(true);
                }
            }
        }
    };

    @Override
    public void onClickReload() {
        loadingView.start();
        contents.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GovAffairContentBean categoryBean = (GovAffairContentBean) parent.getAdapter().getItem(position);

        //内容点击埋点
        ContentView contentView = new ContentView();
        contentView.setCat_id(categoryBean.getCatid());//栏目
        contentView.setContent_id(categoryBean.getId());//文章id
        contentView.setContent_title(categoryBean.getTitle());//新闻标题
        contentView.setIs_push("0");//是否是推送消息, 1:是, 0:否
        contentView.setSwitch_type(categoryBean.getSwitch_type());
        contentView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        // The parent-page path here is the item's own full path joined to its title with an
        // underscore, not the pageName and tab from setData; the same string names the page in the
        // action log.
        contentView.setPpage(categoryBean.getFull_path() + "_" + categoryBean.getTitle());//上级页面ID，需要单独拼接，比如:A_B_C
        contentView.setFromlocal("list-列表");//点击来源
        contentView.setFrom_relation(0);//是否是从关联内容点击进去
        LogUtils.e("normal contentview str: " + JSONHelper.toJSON(contentView));
        MATool.getInstance().sendActionLog(context, categoryBean.getFull_path() + "_" + categoryBean.getTitle(), "content_view", JSONHelper.toJSON(contentView));
        Bundle bundle = new Bundle();
        bundle.putString("catId", categoryBean.getCatid());
        bundle.putString("title", categoryBean.getTitle());
        // Every tap opens the item's URL in the in-app web screen, whatever the item's switch
        // type.
        bundle.putString("webUrl", categoryBean.getUrl());
        TranTool.toAct(context, WebInnerOpenActivity.class, bundle);
    }
}
