/*
 * Shows a paged credit ranking list inside a pull-to-refresh frame whose pull gesture is switched
 * off, so only the load-more footer fetches data. reload() and refresh() reset page to 1, clear
 * the shared rankList and call loadPage(), which asks PointApi for the ranking of the current type
 * and page. The callback appends the rows and advances page from the server's paging info. It then
 * either re-arms load-more or ends it with a no-more or no-data message, showing noDataView in the
 * no-data case. rankList is the same list object the inner adapter renders, so it is changed in
 * place and followed by notifyDataSetChanged().
 */
package com.jalrirex.point.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrirex.api.PointApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.point.adapter.PointRankAdapter;
import com.jalrirex.point.model.PointRankBean;
import com.jalrirex.util.JsonObjectCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Desc:   积分排行条显示的主界面
 */
public class RankListView extends FrameLayout {
    private Context context;

    /**
     * Query state kept for load-more calls, set only by reload(); of the two, only type is passed
     * to the request.
     */
    private String position = "";
    private String type = "";
    /**
     * 1-based number of the next page to request, reset to 1 by reload() and refresh() and set to
     * nowpage + 1 after each page that is not the last.
     */
    private int page = 1;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapterWithHF wrapperAdapter;

    /**
     * Shared by reference with PointRankAdapter, so replacing this object instead of clearing it
     * would leave the adapter showing a stale list.
     */
    private List<PointRankBean> rankList;
    private PointRankAdapter adapter;
    private AppBarLayout appBar;
    private LinearLayout noDataView;

    /**
     * Every constructor stores the context before initViews(), because inflation and the adapter
     * both need it.
     */
    public RankListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RankListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RankListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Passing this as root attaches the layout to this FrameLayout, so the returned mainView
        // is this view and the lookups below search it.
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_gov_service_list, this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull-down refresh never starts, which is why
                // onRefreshBegin can stay empty; refreshing happens only through refresh() or
                // reload().
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        // Each load-more request runs loadPage() again with the current type and page. The result
        // is appended after the rows already shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadPage();
            }
        });

        //排行列表
        recyclerView = (RecyclerView) mainView.findViewById(R.id.RecyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition == 0 && ObjTool.isNotNull(appBar)) {
                    }
                }
            }
        });
        // Must run after recyclerView is found, since initAdapter() sets the layout manager and
        // adapter on it.
        initAdapter();
        noDataView = (LinearLayout) mainView.findViewById(R.id.no_data_view);
    }

    private void initAdapter() {
        rankList = new ArrayList<>();
        adapter = new PointRankAdapter(context, rankList);
        // The RecyclerView is given this header/footer wrapper, while data changes are announced
        // on the inner adapter that owns rankList.
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void setAppBar(AppBarLayout appBar) {
        this.appBar = appBar;
    }


    public void reload(String type, String position, List<OfficialServiceBean> dataList) {
        page = 1;
        this.position = position;
        this.type = type;
        rankList.clear();
        adapter.notifyDataSetChanged();
        // Re-enabling load-more clears any earlier end-of-list state, so the footer can request
        // pages of the new query.
        refreshLayout.setLoadMoreEnable(true);
        loadPage();
    }

    //请求列表数据
    private void loadPage() {
        PointApi.getInstance().getCreditRank(type, page, new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((ListResult<PointRankBean>) response);
            }

            @Override
            public void onError(Call call, Exception exception) {
                // Ends the loading state, then closes load-more with a message: no-more when
                // rankList passes ObjTool.isNotNull, otherwise no-data with the empty view shown.
                refreshLayout.loadMoreComplete(true);
                if (ObjTool.isNotNull(rankList)) {
                    refreshLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    refreshLayout.loadMoreComplete(false, "暂无数据");
                    noDataView.setVisibility(VISIBLE);
                }
            }

            public void handleResult(ListResult<PointRankBean> pointRankBeanListResult) {
                // A page is accepted only when the result exists, its code is 0 and it carries
                // data; anything else ends paging the same way as a network error.
                if (ObjTool.isNotNull(pointRankBeanListResult) && pointRankBeanListResult.getCode() == 0
                        && ObjTool.isNotNull(pointRankBeanListResult.getData())) {
                    rankList.addAll(pointRankBeanListResult.getData());
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(GONE);
                    try {
                        Pagebar pagebar = pointRankBeanListResult.getPaging();
                        // Example: nowpage 2 of 3 pages sets page to 3 and keeps load-more on,
                        // while nowpage 3 of 3 ends it; the rankList check inside runs after the
                        // addAll above.
                        if (pagebar.getNowpage() >= pagebar.getPages()) {
                            if (ObjTool.isNotNull(rankList)) {
                                refreshLayout.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                refreshLayout.loadMoreComplete(false, "暂无数据");
                                noDataView.setVisibility(VISIBLE);
                            }
                        } else {
                            page = pagebar.getNowpage() + 1;
                            refreshLayout.loadMoreComplete(true);
                        }
                    } catch (Exception ex) {
                        // A missing paging object or any failure while reading it ends load-more
                        // instead of crashing, and the rows already appended stay shown.
                        ex.printStackTrace();
                        if (ObjTool.isNotNull(rankList)) {
                            refreshLayout.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            refreshLayout.loadMoreComplete(false, "暂无数据");
                            noDataView.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    if (ObjTool.isNotNull(rankList)) {
                        refreshLayout.loadMoreComplete(false, "暂无更多数据");
                    } else {
                        refreshLayout.loadMoreComplete(false, "暂无数据");
                        noDataView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Same reset as reload() but keeps the current type, so the last query is fetched again from
     * page 1.
     */
    public void refresh() {
        page = 1;
        rankList.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setLoadMoreEnable(true);
        loadPage();
    }

    //将列表滚动到顶部
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }
}
