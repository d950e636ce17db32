/*
 * Shows the content items of one catId as a paged pull-to-refresh list and opens a tapped item's
 * URL in WebInnerOpenActivity. The page field is shared state: pull refresh and reload set it to
 * 1, load more raises it by one, and loadData sends its current value to
 * GovAffairApi.getContentList. dataCallback reads page when the response arrives to choose between
 * replacing and appending the rows. It also reads the response's pagebar to tell the refresh
 * layout whether more pages exist. setData must supply catId before the first loadIfNeeded, which
 * shows the loader and fetches page 1.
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
import com.jalrirex.government.adapter.GovAffairContentAdapter;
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

public class GovAffairContentListView extends FrameLayout
        implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener{

    private String pageName = "";
    private String tab = "";

    private Context context;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private GovAffairContentAdapter adapter;

    private List<GovAffairContentBean> contents;
    private LoadingView loadingView;
    private String catId = "";
    /**
     * 1-based number of the last page requested; dataCallback reads it at response time, not at
     * send time.
     */
    private int page = 1;

    private boolean needLoad = true;

    public GovAffairContentListView(@NonNull Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public GovAffairContentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public GovAffairContentListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_gov_affair_list_view, this);
        refreshLayout = (PtrClassicFrameLayout)mainView.findViewById(R.id.pull_to_refresh);
        listView = (ListView)mainView.findViewById(R.id.affair_list_view);
        loadingView = (LoadingView) mainView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        // Load more starts on; dataCallback later completes it with false when pagebar reports no
        // next page.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                contents.clear();
                adapter.notifyDataSetChanged();
                // Reset before loadData, which sends whatever page holds, so a refresh after
                // paging to 3 asks for page 1 again.
                page = 1;
                loadData();
                // Turns load more back on if it was switched off, so the fresh first page can page
                // forward again.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raised before loadData, so after page 1 this sends "2", and its items are
                // appended.
                page++;
                loadData();
            }
        });
        initAdapter();
    }

    private void initAdapter(){
        contents = new ArrayList<>();
        adapter = new GovAffairContentAdapter(context, contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Only stores the values and sends nothing; call it before loadIfNeeded so the first load uses
     * this catId.
     */
    public void setData(String catID, String pageName, String tab){
        catId = catID;
        this.pageName = pageName;
        this.tab = tab;

    }

    /**
     * needLoad is cleared even if loadData sent nothing, so only the first call can load.
     */
    public void loadIfNeeded(){
        if(needLoad){
            loadingView.start();
            loadData();
            needLoad = false;
        }
    }

    /**
     * Besides jumping to the first row, asks the refresh layout for an automatic refresh 200 ms
     * later.
     */
    public void scrollToTop(){
        listView.setSelection(0);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    JsonObjectCallback<SingleResult<GovAffairContentListDataBean>> dataCallback =
            new JsonObjectCallback<SingleResult<GovAffairContentListDataBean>>() {

                @Override
                public void onResponse(SingleResult<GovAffairContentListDataBean> govAffairContentBeanListResult) {
                    // Both run first, so the pull header and the loader close whatever the
                    // response holds.
                    refreshLayout.refreshComplete();
                    loadingView.stop();
                    // Items are appended, so page 2 lands after page 1. Page 1 replaces the list, so
                    // a refresh sent while an earlier page 1 was pending shows it once.
                    if(ObjTool.isNotNull(govAffairContentBeanListResult)
                            && govAffairContentBeanListResult.getCode() == 0
                            && ObjTool.isNotNull(govAffairContentBeanListResult.getData())
                            && ObjTool.isNotNull(govAffairContentBeanListResult.getData().getLists())){
                        LogUtils.e(govAffairContentBeanListResult.getData().getLists().toString());
                        if(page == 1) contents.clear();
                        contents.addAll(govAffairContentBeanListResult.getData().getLists());
                        adapter.notifyDataSetChanged();
                    }else if(page == 1 && !ObjTool.isNotNull(contents)){
                        loadingView.error();
                    }
                    // Paging is read separately from the code check above, so even a rejected
                    // response that has a pagebar updates load more; without a pagebar,
                    // loadMoreComplete is not called here.
                    if(ObjTool.isNotNull(govAffairContentBeanListResult)
                            && ObjTool.isNotNull(govAffairContentBeanListResult.getData())
                            && ObjTool.isNotNull(govAffairContentBeanListResult.getData().getPagebar())){
                        GovPagingBean paging = govAffairContentBeanListResult.getData().getPagebar();
                        // Example: hasNextPage false on page 4 gives loadMoreComplete(false),
                        // which ends load more until a refresh turns it back on.
                        if(!paging.isHasNextPage()){
                            refreshLayout.loadMoreComplete(false);
                        }else{
                            refreshLayout.loadMoreComplete(true);
                        }
                    }

                }

                @Override
                public void onError(Call call, Exception e) {
                    // The error state covers whatever rows are shown; its reload restarts from
                    // page 1, and page keeps its value until then.
                    refreshLayout.refreshComplete();
                    loadingView.error();
                }
            };

    private void loadData(){
        if(ObjTool.isNotNull(catId)) {
            // The page number is turned into text for the URL; for example, page 3 becomes "3",
            // and the path ends in "/3.html".
            GovAffairApi.getInstance().getContentList(catId, "" + page, dataCallback);
        }
    }

    /**
     * Resets to page 1 like a pull refresh, but does not re-enable load more.
     */
    @Override
    public void onClickReload() {
        loadingView.start();
        contents.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item at position i is read through the clicked view's adapter.
        GovAffairContentBean categoryBean = (GovAffairContentBean) adapterView.getAdapter().getItem(i);

        ContentView contentView = new ContentView();
        contentView.setCat_id(categoryBean.getCatid());
        contentView.setContent_id(categoryBean.getId());
        contentView.setContent_title(categoryBean.getTitle());
        contentView.setIs_push("0");
        contentView.setSwitch_type(categoryBean.getSwitch_type());
        contentView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        // The label joins the item's full path and title; for example, "a/b" and "Notice" give
        // "a/b_Notice", and the same label is sent as the action name below.
        contentView.setPpage(categoryBean.getFull_path() + "_" + categoryBean.getTitle());
        contentView.setFromlocal("list-\u5217\u8868");
        contentView.setFrom_relation(0);
        LogUtils.e("normal contentview str: " + JSONHelper.toJSON(contentView));
        MATool.getInstance().sendActionLog(context, categoryBean.getFull_path() + "_" + categoryBean.getTitle(),
                "content_view", JSONHelper.toJSON(contentView));

        final Bundle bundle = new Bundle();
        bundle.putString("catId", categoryBean.getCatid());
        bundle.putString("title", categoryBean.getTitle());
        // webUrl carries the item's url to WebInnerOpenActivity, along with catId and title.
        bundle.putString("webUrl", categoryBean.getUrl());

        TranTool.toAct(context, WebInnerOpenActivity.class, bundle);
    }
}
