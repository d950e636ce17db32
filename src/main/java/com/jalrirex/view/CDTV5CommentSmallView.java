/*
 * Shows the first page of comments for one piece of content on a detail screen, with a link to the
 * full list and a fallback for when there are none. initData passes the content ids to the adapter
 * and starts the request. The shared callback either fills commentList and notifies the adapter or
 * falls back to showEmpty, and the loading view is dismissed in onAfter. After the adapter reports
 * a saved comment, the same page is fetched again and the reply listener is told. An optional
 * CommentNumberListener receives the total count, or zero when nothing is shown.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频详情页评论新控件
 */
public class CDTV5CommentSmallView extends BaseFrameLayout {

    protected NoScrollListView mListView;//列表
    private List<BaseBean> commentList = new ArrayList<>();//评论数据
    protected CommentListAdapter mAdapter;//适配器

    protected Activity activity;
    protected LayoutInflater inflater;

    protected TextView tvNocomment;//暂无评论

    /**
     * Nothing in this class changes it from 1, so every fetch, including the one after a saved
     * comment, reads the first page.
     */
    private int currentPage = 1;
    private String catid, contentid, module,allowAudioComment;

    /**
     * 是否首次加载
     */
    private boolean isFirst = true;
    protected TextView tvMore;//查看更多
    private OnReplyListener replyListener;//回复监听
    /**
     * Only the one-argument constructor sets this to true; views built with attributes hide
     * themselves entirely when there are no comments.
     */
    private boolean isNeedtext;//无评论是否需要提示文字

    public CDTV5CommentSmallView(Context context) {
        this(context, null);
        // Set after the chained constructors finish, so init runs with isNeedtext still false; it
        // is only read later, in showEmpty.
        isNeedtext = true;
    }

    public CDTV5CommentSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CDTV5CommentSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // activity stays null when the context is not an Activity, and the adapter is then built
        // with null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        inflater = LayoutInflater.from(getContext());

        init();
    }

    /**
     * 重试回复评论
     */
    public void retryReply() {
        mAdapter.submitPendingComment();
    }

    private void init() {

        inflater.inflate(R.layout.view_cdtv5_comment_small, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        mListView = (NoScrollListView) findViewById(R.id.listview);

        loadingView = findViewById(R.id.loading_view);
        tvMore = (TextView) findViewById(R.id.tv_more);

        mAdapter = new CommentListAdapter(activity, commentList, true);
        mListView.setAdapter(mAdapter);
        mAdapter.setCommentCallback(new CommentListAdapter.CommentCallback() {
            @Override
            public void onCommentSaved() {
                // Re-fetches with the ids stored by initData, so initData must run before a saved
                // comment for the refresh to target the right content.
                CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, callback);
                if (null != replyListener) {
                    replyListener.onReplaySuccess();
                }
            }
        });


    }

    /**
     * 获得Adapter
     *
     * @return
     */
    public CommentListAdapter getAdapter() {
        // Equivalent to returning mAdapter, which init always sets.
        return null != mAdapter ? mAdapter : null;
    }

    /**
     * 进入详情页调用 初始化
     *
     * @param catid
     * @param contentid
     */
    public void initData(String module, String catid, String contentid,String allowComment) {
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment=allowComment;

        mAdapter.setCommentParams(catid, contentid, module,allowComment);

        currentPage = 1;
        //isFirst判断如果是第一次进入详情页，显示loading动画；不是返回刷新，隐藏loading

        if (isFirst) {
            showLoading(loadingView);
            isFirst = false;
        }

        CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, callback);
    }


    //评论接口监听
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {


        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> result) {
            handleCommentResponse(result);
        }

        public void handleCommentResponse(SingleResult<VideoCommentListStruct> result) {
            if (null == result) {
                showEmpty();
                return;
            }
            // A null result, a non-zero code, missing data or an empty list all take the
            // empty-state path.
            if (0 == result.getCode() && null != result.getData() && result.getData().getLists().size() > 0) {
               mListView.setVisibility(VISIBLE);
                // Detaches the placeholder if an earlier empty result added it.
                if (null != tvNocomment && null != tvNocomment.getParent()) {
                    ((ViewGroup) tvNocomment.getParent()).removeView(tvNocomment);
                }
                // The list is replaced, not appended, since this view holds a single page.
                commentList.clear();
                List<VideoCommentListStruct.ListsEntity> lists = result.getData().getLists();
                commentList.addAll(lists);
                mAdapter.notifyDataSetChanged();

                if (null != listener) {
                    // The count reported comes from the pagebar, not from the size of lists.
                    listener.getNowCount(result.getData().getPagebar().getCount());
                    listener.setVisibility();
                }

                //当显示评论的条数大于或等于15条，显示查看更多
                if (lists.size() >= 15) {
                    tvMore.setVisibility(VISIBLE);
                    tvMore.setOnClickListener(clickListener);

                } else {
                    tvMore.setVisibility(GONE);

                }

            } else {
                showEmpty();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            //出错时显示暂无评论
            showEmpty();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Loading is dismissed here rather than in onResponse or onError.
            disLoading(loadingView);
        }
    };
    /**
     * 查看更多
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full comment screen with the ids and comment setting stored by initData.
            JumpRouter.toVideoCommentWithTitle(getContext(), catid, contentid, module,allowAudioComment, "", false);
        }
    };

    /**
     * 显示暂无评论
     */
    private void showEmpty() {
        // Listeners get a count of zero on every empty path, including network errors.
        if (null != listener) {
            listener.getNowCount(0);
        }
        if (isNeedtext) {
            mListView.setVisibility(GONE);
            // The placeholder text is built only once and added whenever it is not attached.
            if (null == tvNocomment) {
                tvNocomment = new TextView(getContext());
                tvNocomment.setText("暂无评论");
                tvNocomment.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp20), 0,
                        getResources().getDimensionPixelOffset(R.dimen.dp20));
                tvNocomment.setTextColor(ContextCompat.getColor(getContext(), R.color.cwzx_gray));
                // setTextSize(float) takes scaled-pixel units, so the pixel dimension goes through
                // PhoneUtil.px2dip first.
                tvNocomment.setTextSize(PhoneUtil.px2dip(getContext(), getResources().getDimensionPixelOffset(R.dimen.dp14)));
                tvNocomment.setGravity(Gravity.CENTER);
            }
            // Checking the parent keeps the placeholder from being added twice, which would throw
            // because a view can have only one parent.
            if (null == tvNocomment.getParent()) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(tvNocomment, lp);
                tvMore.setVisibility(GONE);
            }
        } else {
            // This class never sets itself back to VISIBLE; a later success only makes mListView
            // visible and calls listener.setVisibility().
            this.setVisibility(GONE);
        }
    }

    /**
     * 释放适配器的播放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mAdapter) {
            mAdapter.releasePlayer();
        }
    }

    private CommentNumberListener listener;

    /**
     * 设置评论个数监听
     *
     * @param listener
     */
    public void setCommentNumberListener(CommentNumberListener listener) {
        this.listener = listener;
    }


    /**
     * 评论个数接口
     */
    public interface CommentNumberListener {

        void setVisibility();

        /**
         * 获取评论个数
         *
         * @param nun
         */
        void getNowCount(int nun);

    }

    /**
     * 回复监听
     */
    public interface OnReplyListener {

        void onReplaySuccess();
    }

    /**
     * 设置监听
     *
     * @param replyListener
     */
    public void setOnReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }
}
