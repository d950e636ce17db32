/*
 * Shows the signed-in user's comments as a paged pull-to-refresh list, with the loading done by
 * MyCommentPresenter and this activity acting as its view. A pull or the bottom bar's refresh
 * calls the presenter for page 1; scrolling to the end asks for the page after the last one shown.
 * The presenter answers through the contract methods here: showData, showNoData, showNoMoreData,
 * showLoadError and the finish calls that end the pull and footer indicators. Tapping a row opens
 * CommentDetailActivity for that comment.
 */
package com.jalrirex.mycomment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.msgCenter.commentdetail.CommentDetailActivity;
import com.jalrirex.mycomment.adapter.MyCommentAdapter;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.mycomment.presenter.MyCommentPresenter;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity implements MyCommentContract.CommentView2, LoadingView.OnClickReloadListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private DetailBottomView3 bottomView;
    private LoadingView loadingView;
    private LinearLayout noDataLayout;

    private MyCommentAdapter adapter;
    private List<MyCommentBean> dataList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerAdapterWithHF wrapperAdapter;
    /**
     * The last page shown. A refresh asks for 1, then load-more asks for the next page and moves
     * page on only when that page's rows arrive, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Created in initData, after initView; the pull and load-more handlers call it, so neither
     * gesture may run before initData. setPresenter can replace it.
     */
    MyCommentContract.CommentPresenter presenter;
    /**
     * True only until the first refresh has called the presenter; onRefreshBegin resets it to
     * false right after.
     */
    private boolean needRefresh = false;
    /**
     * Set by whichever gesture started the current request and read by showData to choose between
     * replacing and appending rows.
     */
    private boolean isRefreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        // pageName must be set before initView, whose last step, setTitle, writes it into the
        // header.
        pageName = getResources().getString(R.string.my_comment);
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.header_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.my_comment_recycler_view);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        bottomView = (DetailBottomView3) findViewById(R.id.bottom_view);
        bottomView.setShareEnable(false);
        noDataLayout = (LinearLayout)findViewById(R.id.no_data_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        setupListeners();
        setupAdapter();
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
                // Scrolls to the top first, so the list is at its start when ptrLayout.autoRefresh() runs.
                recyclerView.scrollToPosition(0);
                ptrLayout.autoRefresh();
            }

            @Override
            public void doClose() {

            }
        });
        setTitle();
    }

    @Override
    public void initData() {
        // The presenter must exist before ptrLayout.autoRefresh(), since the refresh handler wired in
        // initView calls it. needRefresh is set beforehand so that this first refresh passes true.
        presenter = new MyCommentPresenter(this);
        needRefresh = true;
        ptrLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setPresenter(MyCommentContract.CommentPresenter pressenter) {
        presenter = pressenter;
    }


    @Override
    public void setTitle() {
        titleView.setText(pageName);
    }

    @Override
    public void showLoading() {
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
    }

    @Override
    public void showLoadError() {
        loadingView.error();
    }


    @Override
    public void finishRefresh() {
        // A call that arrives while ptrLayout is still unassigned does nothing instead of failing.
        if (ObjTool.isNotNull(ptrLayout)) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    public void finishLoadMore(boolean isSuccess, String message) {
        if (ObjTool.isNotNull(ptrLayout)) {
            ptrLayout.loadMoreComplete(isSuccess, message);
        }
    }

    @Override
    public void showNoData() {
        // Hiding the footer keeps the load-more control out of view while the empty panel is
        // shown.
        noDataLayout.setVisibility(View.VISIBLE);
        ptrLayout.setFooterVisible(false);
    }

    @Override
    public void showData(List<MyCommentBean> msgBeans) {
        noDataLayout.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);
        // A refresh replaces the rows and keeps page at 1; a load-more appends and only then
        // advances page. Example: after a refresh page is 1, load-more asks for 2, and when those
        // rows arrive page becomes 2, so the next load-more asks for 3.
        if (isRefreshing) {
            dataList.clear();
        } else {
            page++;
        }
        dataList.addAll(msgBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Ends the footer's load with a failed status and the no-more-data text, rather than a
        // plain success.
        ptrLayout.loadMoreComplete(false, getResources().getString(R.string.no_more_data));
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void showProgressMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void jumpTo(Class clazz, Bundle bundle) {
        TranTool.toAct(mContext, clazz, bundle);
    }

    private void setupAdapter() {
        // The adapter keeps this exact list, so showData must clear and add into it rather than
        // assign a new list.
        dataList = new ArrayList<>();
        adapter = new MyCommentAdapter(dataList, mContext);
        layoutManager = new LinearLayoutManager(mContext);
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes dataList, the same list the adapter binds its rows from.
                MyCommentBean myCommentBean = dataList.get(position);
                // The detail screen receives the comment's id together with ApiConfig.cachedUrl
                // and a fixed activity_type of 2.
                bundle.putString("app_key", ApiConfig.cachedUrl);
                bundle.putString("comment_id", myCommentBean.getId());
                bundle.putInt("activity_type", 2);
                TranTool.toAct(mContext, CommentDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void setupListeners() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isRefreshing = true;
                // Only the first refresh after initData passes true; every later pull passes false
                // because the flag is cleared straight after the call.
                presenter.loadComments(needRefresh,page);
                needRefresh = false;
                if (!ptrLayout.isLoadMoreEnable()) {
                    ptrLayout.setLoadMoreEnable(true);
                }
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefreshing = false;
                // page itself is not changed here; showData advances it only when this page's rows
                // arrive.
                presenter.loadComments(false,page + 1);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Goes to the presenter directly instead of through ptrLayout, so this path leaves page
        // and isRefreshing as they were.
        showLoading();
        presenter.loadComments(true,1);
    }
}
