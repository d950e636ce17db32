/*
 * Displays one category's article list as a paged RecyclerView with a loading view,
 * pull-to-refresh and a load-more footer. setCategory stores the category id and sends the first
 * request. Refresh, load-more and reload each call requestList, which asks ReadilyShootApi for 15
 * items of page pageNo. dataCallback handles every reply: page one clears the adapter, items are
 * appended, pageNo advances only after a full page, and the footer text or the empty view shows
 * when data runs out. Errors show the loading view's reload state until a first reply has arrived,
 * and a load-more failure after that.
 */
package com.jalrirex.readilyshoot;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.app.R;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.readilyshoot.adpter.ArticleListAdapter;
import com.jalrirex.readilyshoot.adpter.viewholder.ArticleItemHolder;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.BaseEntity;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class MyReadliyshootView extends BaseFrameLayout implements LoadingView.OnClickReloadListener {
    private LoadingView loadingView;
    private String pageTitle;
    private RecyclerView recyclerView;
    private ArticleListAdapter listAdapter;
    private RecyclerAdapterWithHF loadMoreWrapper;
    /**
     * Next 1-based page to request. Refresh and reload reset it to 1, and only onResponse raises
     * it, after a full page.
     */
    private int pageNo = 1;

    private Context context;

    private PtrClassicFrameLayout refreshLayout;
    public long lastUpdateTime = 0;

    private View emptyView;

    private String categoryId = "";

    /**
     * Set by the first reply; before it, errors go to the full-screen loading view, and after it
     * to the load-more footer.
     */
    private boolean hasLoaded = false;

    public MyReadliyshootView(Context context) {
        super(context);
        initView(context);
    }

    public MyReadliyshootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyReadliyshootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssp_myreadilyshoot_view, this);
        this.context = context;
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        loadingView.start();

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_frame);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh restarts at page one, and dataCallback then clears the old items
                // before appending.
                pageNo = 1;
                requestList(dataCallback);
                // Load-more is turned back on so a list that reached its end can page again after
                // a refresh.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requestList(dataCallback);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_lv);
        recyclerView.setFocusable(false);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter = new ArticleListAdapter(getContext());
        // Wraps the list adapter so the pull-to-refresh layout can attach its load-more footer.
        loadMoreWrapper = new RecyclerAdapterWithHF(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(loadMoreWrapper);
        emptyView = view.findViewById(R.id.no_data_view);

    }

    /**
     * Sets the category id that requestList sends and starts the first load, so the list shows no
     * data before this call.
     */
    public void setCategory(String name, String type) {
        pageName = name;
        this.categoryId = type;
        refreshLayout.setLoadMoreEnable(true);
        reloadFirstPage();
    }



    private void reloadFirstPage() {
        loadData();
    }


    public void loadData() {
        requestList(dataCallback);
    }

    JsonObjectCallback<ListResult<AticleBean>> dataCallback = new JsonObjectCallback<ListResult<AticleBean>>() {
        @Override
        public void onError(Call call, Exception e) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            if (hasLoaded) {
                refreshLayout.setLoadMoreFail();
            } else {
                loadingView.error();
            }
        }

        @Override
        public void onResponse(ListResult<AticleBean> response) {
            hasLoaded = true;
            // Any reply, even a null one, ends the loading animation and a running refresh.
            loadingView.stop();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            if (response != null) {
                // On page one the old items are cleared, so a refresh replaces the list instead of
                // adding to it.
                if (pageNo == 1) {
                    listAdapter.clearData();
                }
                // Items are appended only when the code is 0 and data is present.
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    emptyView.setVisibility(GONE);
                    appendItems(response.getData());
                }

                // A reply of 15 items, the page size in requestList, means more may follow: pageNo
                // goes from 1 to 2 and load-more stays on. A shorter reply, such as 7 items,
                // leaves pageNo unchanged and sets the footer to 暂无更多数据, or to 暂无数据 when the list
                // is empty. This test looks only at the data size, not at the code.
                if (ObjTool.isNotNull(response.getData()) && response.getData().size() >= 15) {
                    pageNo++;
                    refreshLayout.loadMoreComplete(true);
                }else{
                    if(listAdapter.getDataCount()>0) {
                        refreshLayout.loadMoreComplete(false,"暂无更多数据");
                    }else{
                        refreshLayout.loadMoreComplete(false,"暂无数据");
                    }
                }


                // An empty list hides the footer and shows the empty view.
                if (listAdapter.getItemCount() == 0) {
                    refreshLayout.setFooterVisible(false);
                    emptyView.setVisibility(VISIBLE);
                } else {
                    refreshLayout.setFooterVisible(true);
                }

            }
        }

    };

    private void requestList(JsonObjectCallback<ListResult<AticleBean>> netCallBack) {
        // The page size is fixed at 15, matching the full-page test in onResponse.
        ReadilyShootApi.getInstance().fetchArticlesByStatus(categoryId, 15, pageNo, netCallBack);
    }


    public void appendItems(List<AticleBean> items) {
        if (ObjTool.isNotNull(items)) {
            listAdapter.notifyDataSetChanged();
            // Copies the items into a BaseEntity array and passes it to addData as a list.
            listAdapter.addData(Arrays.asList(items.toArray(new BaseEntity[items.size()])));
        }
        LogUtils.e("btmlist=" + items);
    }


    @Override
    public void onClickReload() {
        // Shows the loading view again and restarts from page one.
        loadingView.start();
        pageNo = 1;
        reloadFirstPage();
    }


    public void autoRefresh() {
        refreshLayout.autoRefresh(true);
    }

    public void setOnButtonClickListener(ArticleItemHolder.ArticleActionListener onButtonClickListener){
        // A null listener is ignored, which leaves any listener set earlier in place.
        if (ObjTool.isNotNull(listAdapter)&&ObjTool.isNotNull(onButtonClickListener)){
            listAdapter.setOnButtonClickListener(onButtonClickListener);
        }
    }

}
