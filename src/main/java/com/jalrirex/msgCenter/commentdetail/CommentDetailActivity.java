/*
 * Screen that shows one comment's detail followed by its replies, in a pull-to-refresh list.
 * onCreate reads the target appKey and commentId from intent extras, or from a MsgBean when one is
 * passed, then builds the views and creates the presenter. The presenter calls back through the
 * contract view methods: showDetail and showComments fill the shared dataList that the adapter
 * renders. The refreshing flag decides whether incoming data replaces the list or is appended.
 * Pull-down resets page to 1 and asks for detail and comments, and load-more increments page and
 * asks for 15 more.
 */
package com.jalrirex.msgCenter.commentdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.msgCenter.commentdetail.model.bean.TitleBean;
import com.jalrirex.msgCenter.commentdetail.presenter.CommentDetailPresenterImpl;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends BaseActivity
        implements CommentDetailContract.BottomBarView, CommentDetailContract.HeaderView,
        CommentDetailContract.CommentListView, CommentDetailContract.ProgressView2, CommentDetailContract.LoadingStateView{

    /**
     * 互动消息
     */
    public static final int TYPE_INTERACTION = 1;
    /**
     * 评论详情
     */
    public static final int TYPE_COMMENT = 2;

    /**
     * 消息实体参数
     */
    public static final String EXTRA_MSG_BEAN = "msg_bean";
    /**
     * appkey
     */
    public static final String EXTRA_APP_KEY = "app_key";
    /**
     * 评论id
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";
    /**
     * 页面类型，1为互动消息，2为评论详情
     */
    public static final String EXTRA_ACTIVITY_TYPE = "activity_type";

    /**
     * Filled by the ViewBinder during ButterKnife.bind in onCreate, so these must stay non-private
     * and are null before that call.
     */
    @Bind(R.id.headTitle) TextView mTitleTxt;
    @Bind(R.id.headRight) TextView mRightTxt;
    @Bind(R.id.bottom_view) DetailBottomView3 mBottomView;
    @Bind(R.id.loading_view) LoadingView mLoadingView;
    @Bind(R.id.ptr_layout) PtrClassicFrameLayout mPtrLayout;
    @Bind(R.id.msg_recycler_view)
    RecyclerView mMsgRecyclerView;

    /**
     * Optional message passed in; when present it overrides the appKey and commentId extras.
     */
    private MsgBean msgBean;

    private CommentDetailContract.CommentPresenter presenter;

    private CommentDetailAdapter commentAdapter;

    /**
     * Same list instance handed to CommentDetailAdapter, so every add or clear here is what the
     * adapter draws after notifyDataSetChanged.
     */
    private List<BaseBean> dataList;

    private LinearLayoutManager layoutManager;

    private RecyclerAdapterWithHF wrapperAdapter;

    /**
     * Last detail received; showComments re-adds it at the top after a refresh and copies its
     * audio-comment setting into each reply.
     */
    private MsgCommentDetailBean commentDetailBean;

    /**
     * 用于请求分页数据
     */
    private int page = 1;

    /**
     * 加载更多标志
     */
    private boolean loadingMore = false;

    /**
     * 刷新标志
     */
    private boolean refreshing = false;



    /**
     * appKey，从前页面传入
     */
    private String appKey = "";
    /**
     * 评论id，从前页面传入
     */
    private String commentId = "";

    /**
     * Defaults to TYPE_INTERACTION when the extra is absent; only TYPE_COMMENT changes the title.
     */
    private int activityType = TYPE_INTERACTION;

    /**
     * 占位文字
     */
    private String placeholderText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_comment_details);
        // Must follow setContentView because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // The extras are read first, then overwritten by msgBean's app id and uitype_id whenever a
        // MsgBean was supplied.
        msgBean = (MsgBean) getIntent().getSerializableExtra(EXTRA_MSG_BEAN);
        appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
        commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        activityType = getIntent().getIntExtra(EXTRA_ACTIVITY_TYPE, TYPE_INTERACTION);
        
        if(ObjTool.isNotNull(msgBean)){
            appKey = msgBean.getAppid();
            commentId = msgBean.getBody().getUitype_id();
        }

        // Any activityType other than TYPE_COMMENT, including unknown values, gets the interaction
        // title.
        if(TYPE_COMMENT == activityType){
            pageName = "评论详情";
        }else {
            pageName = "互动消息";
        }
        // initView installs the refresh handler, and initData creates the presenter that the
        // handler calls. The handler only runs after autoRefresh in initData, by which time the
        // presenter exists.
        initView();
        initData();
    }

    @Override
    public void initView() {
        initTitle();
        hideRightText();
        initBottomBar();
        initPtrLayout();
        initRecyclerView();

    }

    @Override
    public void initData() {
        presenter = new CommentDetailPresenterImpl(this, this);
        // Starts the first load by triggering the pull-down handler, which sets page 1 and
        // refreshing before calling requestComments.
        mPtrLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initTitle() {
        mTitleTxt.setText(pageName);
    }

    @Override
    public void hideRightText() {
        mRightTxt.setText("");
        mRightTxt.setVisibility(View.GONE);
    }

    @Override
    public void setHeaderShown(boolean isShow) {

    }

    @Override
    public void showLoading() {
        mLoadingView.start();
    }

    @Override
    public void hideLoading() {
        mLoadingView.stop();
    }

    @Override
    public void showLoadError() {
        mLoadingView.error();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void showProgressMessage(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void initBottomBar() {
        mBottomView.setShareEnable(false);
        mBottomView.setClickListener(new DetailBottomView3.DetailBottomClike() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void doShear() {
            }

            @Override
            public void doRefresh() {
                // Scrolls to the top before triggering autoRefresh, so the refresh runs with the
                // list at its first row.
                mMsgRecyclerView.scrollToPosition(0);
                mPtrLayout.autoRefresh();
            }

            @Override
            public void doClose() {
            }
        });
    }

    @Override
    public void finishRefresh() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void showLoadResult(boolean hasMore, String message) {
        // Passes the presenter's hasMore flag and message directly to the footer; false stops
        // further load-more calls.
        mPtrLayout.loadMoreComplete(hasMore, message);
    }

    /**
     * Only appends a title row and never clears, so after a refresh that already added the detail,
     * the list reads detail, then the title with no replies. The footer is then closed with the
     * no-comment text.
     */
    @Override
    public void showEmptyComments() {
        TitleBean bean = new TitleBean();
        bean.setTitle("回复我的");
        dataList.add(bean);
        commentAdapter.notifyDataSetChanged();
        mPtrLayout.loadMoreComplete(false, getResources().getString(R.string.no_comment_data));
    }

    @Override
    public void showNoMoreData() {
        mPtrLayout.loadMoreComplete(false, getResources().getString(R.string.no_more_data));
    }

    @Override
    public void showComments(List<VideoCommentListStruct.ListsEntity> beans) {
        mPtrLayout.setVisibility(View.VISIBLE);
        // On a refresh the list is rebuilt in the order detail, title, then replies. If showDetail
        // runs first, its clear and add are undone here and the stored commentDetailBean is added
        // again, so the detail appears once.
        if (refreshing) {
            dataList.clear();
        }

        if (refreshing && ObjTool.isNotNull(commentDetailBean)) {
            dataList.add(commentDetailBean);
        }
        //判断是否需要显示标题
        if(refreshing && ObjTool.isNotNull(beans)){
            TitleBean bean = new TitleBean();
            bean.setTitle("回复我的");
            dataList.add(bean);
        }
        //回复条目沿用内容的音频评论设置
        for(VideoCommentListStruct.ListsEntity entity : beans){
            if (ObjTool.isNotNull(commentDetailBean)) {
                entity.setAllow_audio_comment(commentDetailBean.getContent().getAllow_audio_comment());
            }
        }
        // On load-more, refreshing is false, so these replies are appended after the existing rows
        // with no new title.
        dataList.addAll(beans);

        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(BaseBean bean) {
        if (refreshing) {
            dataList.clear();
        }
        // The cast assumes the presenter passes a MsgCommentDetailBean; any other BaseBean fails
        // here.
        commentDetailBean = (MsgCommentDetailBean) bean;
        dataList.add(bean);
        commentAdapter.notifyDataSetChanged();
    }

    /**************************************************************************************/
    /*******************************************private method ************************************/
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The list is created once, and the adapter keeps this reference, so dataList must never
        // be reassigned elsewhere.
        dataList = new ArrayList<>();
        commentAdapter = new CommentDetailAdapter(dataList, mContext);
        layoutManager = new LinearLayoutManager(mContext);
        // Wrapped in RecyclerAdapterWithHF so the pull-to-refresh layout can add its load-more
        // footer around the comment adapter.
        wrapperAdapter = new RecyclerAdapterWithHF(commentAdapter);
        mMsgRecyclerView.setLayoutManager(layoutManager);
        mMsgRecyclerView.setAdapter(wrapperAdapter);

    }

    /**
     * 初始化下拉容器
     */
    private void initPtrLayout(){
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the request so callbacks arriving afterwards see refreshing true and
                // replace rather than append.
                page = 1;
                refreshing = true;
                //请求数据
                presenter.requestComments(appKey, "", commentId);
                loadingMore = false;

                // Load-more is re-enabled on every refresh in case a previous showLoadResult or
                // showNoMoreData turned it off.
                if (!mPtrLayout.isLoadMoreEnable()) {
                    mPtrLayout.setLoadMoreEnable(true);
                }
            }
        });

        /**
         * 加载更多
         */
        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After a refresh page is 1, so the first load-more asks for page 2 with 15 items,
                // the next for page 3, and so on. refreshing false keeps those results appended.
                page += 1;
                refreshing = false;
                presenter.requestCommentPage(appKey, "", commentId, page, 15);
            }
        });

    }
}
