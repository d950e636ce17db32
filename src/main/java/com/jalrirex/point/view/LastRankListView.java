/*
 * Shows a paged list of previous-period point rankings, fetched with PointApi.getWeekWinList and
 * displayed through LastPointRankAdapter inside a RecyclerAdapterWithHF wrapper. Pull-to-refresh
 * is turned off, so further rows arrive only through the load-more callback, which calls loadPage.
 * Both refresh and reload set page back to 1, empty the list and re-enable load-more before
 * fetching. handleResult then appends each page and either advances page or ends loading.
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
import com.jalrirex.model.response.LastRankPointListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.point.adapter.LastPointRankAdapter;
import com.jalrirex.point.model.LastPointRankBean;
import com.jalrirex.util.JsonObjectCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LastRankListView extends FrameLayout {

    private Context context;
    private String position = "";
    private String type = "";
    /**
     * The next page number to request. It starts at 1, is reset by refresh and reload, and is
     * moved forward only from the server's pagebar in handleResult.
     */
    private int page = 1;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapterWithHF wrapperAdapter;
    private LastPointRankAdapter listAdapter;
    /**
     * Created once in initAdapter and handed to LastPointRankAdapter. It is cleared and appended
     * to in place, never replaced.
     */
    private List<LastPointRankBean> dataList;
    private AppBarLayout appBar;
    private LinearLayout noDataView;
    public LastRankListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LastRankListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LastRankListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_gov_service_list,this);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        // Returning false here means a pull-down gesture never starts a refresh.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadPage();
            }
        });
        recyclerView = (RecyclerView) mainView.findViewById(R.id.RecyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    //判断是否滚动到顶部
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if(firstVisiblePosition == 0){
                        if(ObjTool.isNotNull(appBar)){

                        }
                    }
                }
            }
        });

        initAdapter();

        noDataView = (LinearLayout)mainView.findViewById(R.id.no_data_view);
    }

    private void initAdapter(){
        dataList = new ArrayList<>();
        listAdapter = new LastPointRankAdapter(context,dataList);
        wrapperAdapter = new RecyclerAdapterWithHF(listAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void setAppBar(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    /**
     * Inside this method the bare name dataList refers to the parameter; the list being cleared is
     * the field, reached as this.dataList. The type argument is saved for the requests that
     * follow.
     */
    public void refresh(String type, String position, List<OfficialServiceBean> dataList) {
        page = 1;
        this.position = position;
        this.type = type;
        this.dataList.clear();
        listAdapter.notifyDataSetChanged();
        ptrLayout.setLoadMoreEnable(true);
        loadPage();
    }

    private void loadPage(){
        // Each call requests the saved type at the current page. page is not advanced here, only
        // after a response has been handled.
        PointApi.getInstance().getWeekWinList(type, page, new JsonObjectCallback() {

            @Override
            public void onResponse(Object o) {
                SingleResult<LastRankPointListData> result = (SingleResult<LastRankPointListData>) o;
                handleResult(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                ptrLayout.loadMoreComplete(true);
                if (ObjTool.isNotNull(dataList)) {
                    ptrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    ptrLayout.loadMoreComplete(false, "暂无数据");
                    noDataView.setVisibility(VISIBLE);
                }
            }

            public void handleResult(SingleResult<LastRankPointListData> result){
                // A null result, a nonzero code, missing data and missing lists are all handled
                // the same way: no rows are added and load-more is ended. Which message is shown,
                // and whether noDataView appears, depends on whether ObjTool.isNotNull accepts
                // dataList.
                if (!ObjTool.isNotNull(result) || result.getCode() !=0 || !ObjTool.isNotNull(result.getData())||!ObjTool.isNotNull(result.getData().getLists())) {
                    if (ObjTool.isNotNull(dataList)) {
                        ptrLayout.loadMoreComplete(false, "暂无更多数据");
                    } else {
                        ptrLayout.loadMoreComplete(false, "暂无数据");
                        noDataView.setVisibility(VISIBLE);
                    }
                    return;
                } else {
                    List<LastPointRankBean> data = result.getData().getLists();
                    dataList.addAll(data);
                    listAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(GONE);
                    try {
                        // Example: nowpage 2 of 5 pages sets page to 3 and leaves load-more on,
                        // while nowpage 5 of 5 ends it. A null pagebar throws here and falls into
                        // the catch, which ends loading the same way.
                        Pagebar pagebar = result.getData().getPagebar();
                        if (pagebar.getNowpage() >= pagebar.getPages()) {
                            //已经全部加载
                            if (ObjTool.isNotNull(dataList)) {
                                ptrLayout.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                ptrLayout.loadMoreComplete(false, "暂无数据");
                                noDataView.setVisibility(VISIBLE);
                            }
                        } else {
                            // The next page is taken from the server's nowpage rather than by
                            // incrementing the local page, so the next request follows what the
                            // server reported.
                            page = pagebar.getNowpage() + 1;
                            ptrLayout.loadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (ObjTool.isNotNull(dataList)) {
                            ptrLayout.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            ptrLayout.loadMoreComplete(false, "暂无数据");
                            noDataView.setVisibility(VISIBLE);
                        }
                    }

                }
            }
        });
    }

    public void reload(){
        page = 1;
        dataList.clear();
        listAdapter.notifyDataSetChanged();
        ptrLayout.setLoadMoreEnable(true);
        loadPage();
    }

    public void scrollToTop(){
        // Scrolls smoothly to adapter position 0 of the wrapped adapter instead of jumping there.
        recyclerView.smoothScrollToPosition(0);
    }
}
