/*
 * Shows the signed-in user's comments in a pull-to-refresh list that loads more pages at the
 * bottom, calling CommentApi directly. onCreate wires the views, then initData triggers a refresh
 * whose handler resets paging and calls loadData. The API callback appends rows into dataList, the
 * same list the adapter was built with, and advances page only when rows arrive. The isRefresh
 * flag, set by whichever gesture started the request, tells addData whether to replace the list or
 * extend it.
 */
package com.jalrirex.mycomment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.response.ListDataResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.mycomment.adapter.MyCommentAdapter;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCommentActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    private TextView headerTitle;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private DetailBottomView3 bottomView;
    private LoadingView loadingView;

    private MyCommentAdapter adapter;
    private List<MyCommentBean> dataList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerAdapterWithHF wrapperAdapter;
    /**
     * Next page to request: a refresh sets it to 1, and each response that carries rows adds one.
     * A failed or empty load-more therefore asks for the same page again.
     */
    private int page = 1;

    private boolean hasError = false;
    /**
     * True for a pull-to-refresh and false for a load-more, so addData knows whether to clear the
     * rows it already has.
     */
    private boolean isRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        initView();
        // Must run after initView, because initData's autoRefresh fires the handler that
        // setupRefresh installs.
        initData();
    }

    @Override
    public void initView() {
        headerTitle = (TextView) findViewById(R.id.header_title_tv);
        recyclerView = (RecyclerView)findViewById(R.id.my_comment_recycler_view);
        ptrLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_layout);
        bottomView = (DetailBottomView3)findViewById(R.id.bottom_view);
        bottomView.setShareEnable(false);
        bottomView.setClickListener(new DetailBottomView3.DetailBottomClike() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void doShear() {

            }

            @Override
            public void doRefresh() {
                // Goes through the layout's own refresh, so the same handler resets page and
                // isRefresh as with a manual pull.
                ptrLayout.autoRefresh();
            }

            @Override
            public void doClose() {

            }
        });
        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        setupRecycler();
        setupRefresh();
    }

    @Override
    public void initData() {
        loadingView.start();
        // Starts the first load through onRefreshBegin rather than calling loadData directly, so
        // page and isRefresh are set first.
        ptrLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the adapter around dataList; later changes reach the screen only by mutating this
     * same list instance and notifying the adapter.
     */
    private void setupRecycler(){
        dataList = new ArrayList<>();
        adapter = new MyCommentAdapter(dataList, mContext);
        layoutManager = new LinearLayoutManager(mContext);
        // The adapter is wrapped so the pull-to-refresh layout can add its load-more footer around
        // the rows.
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    private void setupRefresh() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isRefresh = true;
                loadData();
                // Each refresh switches load-more back on if the layout currently has it off.
                if(!ptrLayout.isLoadMoreEnable()) {
                    ptrLayout.setLoadMoreEnable(true);
                }
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Leaves page as the last successful response set it, so this request asks for the
                // page after the rows already shown.
                isRefresh = false;
                loadData();
            }
        });
    }

    private void addData(List<MyCommentBean> comments){
        // a refresh starts again from the first page
        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(comments);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClickReload() {
        // Runs the same start-up path, so a reload after an error shows the loading view again and
        // refreshes from page 1.
        initData();
    }

    private void loadData(){
        CommentApi.getInstance().getMyComments(page, new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                // The callback hands back an untyped object; it is cast to the paged comment
                // result before any field is read.
                handleResult((SingleResult<ListDataResult<MyCommentBean>>)response);
            }

            @Override
            public void onError(Call call, Exception e) {
                ptrLayout.refreshComplete();
                ptrLayout.loadMoreComplete(true, "");
                hasError = true;
                if(hasError){
                    loadingView.error();
                }else{
                    loadingView.stop();
                }
            }

            public void handleResult(SingleResult<ListDataResult<MyCommentBean>> model){
                // The success path and the error path both call ptrLayout.refreshComplete() and loadMoreComplete(true, ""), so
                // the layout is treated the same however the request ends.
                loadingView.stop();
                ptrLayout.refreshComplete();
                ptrLayout.loadMoreComplete(true, "");
                // Rows are added and page advanced only when the result, its data and its list are
                // all present. Example: after a refresh page is 2; if the next load-more returns
                // no list, page stays 2 and the following load-more asks for 2 again.
                if (ObjTool.isNotNull(model) && ObjTool.isNotNull(model.getData())
                        && ObjTool.isNotNull(model.getData().getLists())) {
                    addData(model.getData().getLists());
                    page++;
                }
                if (ObjTool.isNotNull(model) && ObjTool.isNotNull(model.getData())
                        && ObjTool.isNotNull(model.getData().getPagebar())) {

                }
            }
        });
    }

}
