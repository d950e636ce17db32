/*
 * A ListView that fetches one content item's comments page by page through CommentApi, keeps them
 * in a list it shares with a CommentListAdapter, and reports progress to a PullRefreshListener.
 * Call addHeaderView first, because it builds the adapter, then initData, then getCommentList for
 * page 1 and loadMoreCommentList for the pages after it. The two loaders share currentPage and the
 * isLoading guard, so only one request runs at a time. Each response changes the list inside a
 * posted Runnable. Saving a comment reloads page 1 and can fetch an app-right record, which may
 * open replying and show a one-time notice popup.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.model.AppRightResultStruct;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowCdtv5OneButton;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description 自定义的评论列表
 **/

public class MyCommentListView extends ListView {

    /**
     * Handed to the adapter in initAdapter and only ever changed in place, never replaced, so the
     * adapter reads the same list and sees changes after notifyDataSetChanged.
     */
    private List<BaseBean> commentList = new ArrayList<>();

    /**
     * Each constructor casts its context to Activity, so creating this view with any other context
     * throws ClassCastException; the popup later uses this Activity's decor view as its anchor.
     */
    private Activity mContent;
    protected CommentListAdapter mAdapter;

    /**
     * Only the long initData sets these; checkRight reads them, and it clears isFirstCheck once
     * the notice has been shown.
     */
    protected boolean isCdtv5, isFirstCheck, isAward, isTopic, isTxtImg;

    private ScrollViewListener listener;
    private String module, catid, contentid, allowAudioComment;
    /**
     * Starts at 1; getCommentList resets it to 1 and loadMoreCommentList raises it by one before
     * each request.
     */
    private int currentPage = 1;
    /**
     * Set before a request is sent and cleared in the callbacks' onAfter; while it is true, both
     * loaders return without sending anything or calling any listener.
     */
    private boolean isLoading = false;
    private AppRightResultStruct appRightResultStruct;
    private PopupWindowCdtv5OneButton pop;
    private OnReplyListener replyListener;
    private OnZanListener zanListener;
    private CommentNumberListener commentNumberListener;
    private PullRefreshListener pullRefreshListener;

    public MyCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContent = (Activity) context;
    }

    public MyCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = (Activity) context;
    }

    public MyCommentListView(Context context) {
        super(context);
        mContent = (Activity) context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null){
            mAdapter.releasePlayer();
        }
    }

    /**
     * mAdapter must already exist, or the last line throws NullPointerException; this form leaves
     * the five flags as they were.
     */
    public void initData(String module, String catid, String contentid, String allowAudioComment, PullRefreshListener pullRefreshListener) {
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        this.pullRefreshListener = pullRefreshListener;
        mAdapter.setCommentParams(catid, contentid, module, allowAudioComment);
    }

    /**
     * Same as the short form, and also sets the flags that decide whether checkRight grants a
     * reply.
     */
    public void initData(String module, String catid, String contentid, String allowAudioComment,
                         boolean isTopic,
                         boolean isTxtImg,
                         boolean isFirstCheck,
                         boolean isCdtv5,
                         boolean isAward,
                         PullRefreshListener pullRefreshListener) {
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        this.pullRefreshListener = pullRefreshListener;

        this.isTopic = isTopic;
        this.isTxtImg = isTxtImg;
        this.isFirstCheck = isFirstCheck;
        this.isCdtv5 = isCdtv5;
        this.isAward = isAward;
        mAdapter.setCommentParams(catid, contentid, module, allowAudioComment);
    }

    public void getCommentList() {
        // If ObjTool rejects any of the three keys, no request is made and the refresh is only
        // reported as complete.
        if (!ObjTool.isNotNull(module) || !ObjTool.isNotNull(catid) || !ObjTool.isNotNull(contentid)) {
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefreshComplete();
            }
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // A refresh always restarts from the first page, whatever has been loaded before.
            currentPage = 1;
            CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, getList);
        }

    }

    public void loadMoreCommentList() {
        if (!ObjTool.isNotNull(module) || !ObjTool.isNotNull(catid) || !ObjTool.isNotNull(contentid)) {
            if (pullRefreshListener != null) {
                pullRefreshListener.onLoadMoreComplete(false);
            }
            return;
        }
        if (!isLoading) {
            isLoading = true;
            currentPage++;
            LogUtils.e("loadMore Tid: " + Process.myTid());
            CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, loadMord);
        }
    }

    /**
     * Handles the page-1 reply; it is declared with the raw JsonObjectCallback type, so onResponse
     * casts the Object it receives.
     */
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> getList = new JsonObjectCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((SingleResult<VideoCommentListStruct>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefreshComplete();
            }
        }

        public void handleResponse(SingleResult<VideoCommentListStruct> response) {
            // A null reply, a non-zero code or missing data ends the refresh and leaves the
            // current comments on screen.
            if (!(response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData()))) {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onRefreshComplete();
                }
                return;
            }
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefreshComplete();
            }
            // Data with no list ends the refresh and turns off load-more, but does not clear the
            // comments already shown.
            if (!ObjTool.isNotNull(response.getData().getLists())) {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onLoadMoreComplete(false);
                }
            } else {
                final List<VideoCommentListStruct.ListsEntity> lists = response.getData().getLists();
                // The total from the pagebar, or 0 when the reply has no pagebar.
                final int count = ObjTool.isNotNull(response.getData().getPagebar()) ? response.getData().getPagebar().getCount() : 0;
                // The list is changed inside post, so the change runs on the UI thread together
                // with the adapter's notify calls.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        commentList.clear();
                        mAdapter.notifyDataSetChanged();
                        commentList.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                        if (commentNumberListener != null) {
                            // Prefers the server's total; with a total of 0 and 20 loaded rows,
                            // the listener gets 20.
                            commentNumberListener.getNowCount(count > 0 ? count : commentList.size());
                        }
                        LogUtils.e("child count: " + getChildCount());
                    }

                });

                if (pullRefreshListener != null) {
                    // Runs at once, possibly before the posted Runnable: a page of 15 or more rows
                    // keeps load-more on, and 14 turns it off.
                    pullRefreshListener.onLoadMoreComplete(lists.size() >= 15);
                }

            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Lets a new request through once the callback has finished.
            isLoading = false;
        }
    };

    /**
     * Handles later pages; it appends rows after the ones already shown rather than replacing
     * them.
     */
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> loadMord = new JsonObjectCallback() {

        @Override
        public void onResponse(Object response) {
            handleLoadMore((SingleResult<VideoCommentListStruct>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (pullRefreshListener != null) {
                pullRefreshListener.onLoadMoreComplete(false);
            }
        }

        public void handleLoadMore(SingleResult<VideoCommentListStruct> response) {
            // Unlike the page-1 handler, a missing list is treated as a failed reply here, which
            // turns off load-more.
            if (!(response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists()))) {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onLoadMoreComplete(false);
                }
                return;
            }
            final List<VideoCommentListStruct.ListsEntity> lists = response.getData().getLists();
            final int count = ObjTool.isNotNull(response.getData().getPagebar()) ? response.getData().getPagebar().getCount() : 0;

            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("onResponse Tid: " + Process.myTid());
                    // Rows are appended as they arrive and are not checked against rows already in
                    // the list.
                    commentList.addAll(lists);
                    getAdapter().notifyDataSetChanged();
                    if (commentNumberListener != null) {
                        commentNumberListener.getNowCount(count > 0 ? count : commentList.size());
                    }
                }
            });

            if (pullRefreshListener != null) {
                // Uses the same cut-off of 15 rows as the page-1 handler.
                pullRefreshListener.onLoadMoreComplete(lists.size() >= 15);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            isLoading = false;
        }
    };

    /**
     * Every call builds a new adapter, so adding a second header replaces the adapter and its
     * callbacks; the new adapter wraps the same commentList.
     */
    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        initAdapter();
    }

    public void initAdapter() {
        mAdapter = new CommentListAdapter(mContent, commentList, false);
        setAdapter(mAdapter);

        // After a comment is saved: page 1 is reloaded, the app right is fetched unless checkRight
        // already passes, and for the "suishoupai" module the article info is fetched again (the
        // reply is ignored).
        mAdapter.setCommentCallback(new CommentListAdapter.CommentCallback() {
            @Override
            public void onCommentSaved() {
                getCommentList();
                // checkRight runs on the record held from an earlier fetch; when it passes, it may
                // fire the reply listener and the popup at once, and no new fetch is made.
                if (!checkRight()) {/*没达到回复要求时，才获取appright*/
                    appright();
                }
                if ("suishoupai".equals(module)) {
                    ReadilyShootApi.getInstance().fetchArticleInfo(contentid, new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleResult((SingleResult<String>) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        public void handleResult(SingleResult<String> response) {
                        }
                    });
                }
            }
        });
        mAdapter.setZanCallback(new CommentListAdapter.ZanCallback() {
            @Override
            public void onZanComplete() {
                // Tells the outside listener first, then, for "suishoupai", fetches the article
                // info again just as a saved comment does.
                if (ObjTool.isNotNull(zanListener)) {
                    zanListener.onZanSuccess();
                }

                if ("suishoupai".equals(module)) {
                    ReadilyShootApi.getInstance().fetchArticleInfo(contentid, new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleResult((SingleResult<String>) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        public void handleResult(SingleResult<String> response) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing for a logged-out user; the key is built as "content_" + catid + "-" +
     * contentid, so catid 7 and contentid 42 give "content_7-42".
     */
    private void appright() {
        if (UserSession.isLoggedIn()) {
            ShakeApi.getInstance().getAppRight("content_" + catid + "-" + contentid, new JsonObjectCallback() {
                @Override
                public void onResponse(Object response) {
                    handleAppRight((SingleResult<AppRightResultStruct>) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleAppRight(SingleResult<AppRightResultStruct> response) {
                    // A failed reply keeps any record fetched earlier, so later checks keep using
                    // it.
                    if (!ObjTool.isNotNull(response) || response.getCode() != 0 || !ObjTool.isNotNull(response.getData())) {
                        return;
                    }
                    // The record is stored before checking, so a later checkRight call can pass
                    // without fetching again.
                    appRightResultStruct = response.getData();
                    checkRight();
                }
            });
        }
    }

    /**
     * Returns true only when a record is present, isCdtv5 and isAward are both set, and getIs_take
     * equals "1"; in every other case it returns false and has no effects.
     */
    private boolean checkRight() {
        boolean isGetRight = false;
        if (!ObjTool.isNotNull(appRightResultStruct)) {
            return false;
        }
        if (isCdtv5 && isAward && "1".equals(appRightResultStruct.getIs_take())) { /**检查是否可领奖*/

            if (replyListener != null) {/*打开回复*/
                replyListener.onReplaySuccess();
            }

            // isFirstCheck is cleared just below, so the notice appears at most once per initData
            // call, while the reply listener fires on every check that passes.
            if (isFirstCheck) { /*只弹出一次提示框*/
                showNoticePop(appRightResultStruct.getMessage());
            }

            isFirstCheck = false;
            isGetRight = true;
        }

        return isGetRight;
    }

    /**
     * 清空数据
     ***/
    public void clearData() {
        // Safe to call before the adapter exists; clearCommentData below does the same but needs
        // mAdapter to be set.
        commentList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞失败重试
     ***/
    public void retryZan() {
        if (mAdapter != null) {
            mAdapter.retryLike();
        }
    }

    /**
     * 评论重试
     ***/
    public void retryReply() {
        if (mAdapter != null) {
            mAdapter.submitPendingComment();
        }
    }

    @Override
    public CommentListAdapter getAdapter() {
        // Returns null until initAdapter has run.
        return mAdapter != null ? mAdapter : null;
    }

    private void showNoticePop(String message) {

        // The popup is built on first use and reused afterwards; only its text is replaced.
        if (!ObjTool.isNotNull(pop)) {
            pop = new PopupWindowCdtv5OneButton(mContent, "温馨提示", message, "确认", new PopupWindowListener() {
                @Override
                public void rightButListener(float saleNumTrue, float totalPrice) {
                }

                @Override
                public void leftButListener(float saleNumTrue, float totalPrice, Object result) {
                }

                @Override
                public void forkListener(float saleNumTrue, float totalPrice) {
                }
            });
        } else {
            pop.setContent("温馨提示", message, "确认");
        }
        // Anchored to the Activity's decor view at the bottom center with no offset.
        pop.showAtLocation(mContent.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Estimates how far the list has scrolled from the first visible child and treats every row as
     * that child's height.
     */
    public int getScroll() {
        View c = getChildAt(0);
        int scroll = 0;
        if (ObjTool.isNotNull(c)) {
            int firstVisiblePosition = getFirstVisiblePosition();
            int top = c.getTop();

            // With first visible position 2, a child top of -30, a child height of 100 and a view
            // height of 800, the result is 30 + 200 + 800 = 1030; at position 0 the view height is
            // not added.
            scroll = -top + firstVisiblePosition * c.getHeight()+(firstVisiblePosition >=1? getHeight() : 0);
        }
        return scroll;
    }

    public void setScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    public void setOnReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    public void setOnZanListener(OnZanListener listener) {
        this.zanListener = listener;
    }

    public void setCommentNumberListener(CommentNumberListener commentNumberListener) {
        this.commentNumberListener = commentNumberListener;
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's data.
     */
    public List<BaseBean> getCommentData() {
        List<BaseBean> commentList = new ArrayList<BaseBean>();
        commentList.addAll(this.commentList);
        return commentList;
    }

    public void clearCommentData() {
        commentList.clear();
        // Throws NullPointerException if called before the adapter exists.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the rows already loaded rather than replacing them; a null list only triggers a
     * redraw.
     */
    public void setCommentData(List<VideoCommentListStruct.ListsEntity> list) {
        if (ObjTool.isNotNull(list)) {
            commentList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * getNowCount is called from the posted Runnables with either the server total or the number
     * of loaded rows.
     */
    public interface CommentNumberListener {
        public void getNowCount(int number);

        public void setVisibility();
    }

    public interface ScrollViewListener {

        public void onScrollChanged(int x, int y, int oldx, int oldy);

    }

    public interface OnZanListener {
        public void onZanSuccess();
    }

    public interface OnReplyListener {
        public void onReplaySuccess();
    }

    /**
     * onLoadMoreComplete(false) means there is nothing more to load or the request failed; true
     * means the last page held at least 15 rows.
     */
    public interface PullRefreshListener {
        public void onRefreshComplete();

        public void onLoadMoreComplete(boolean canLoadMore);
    }

}
