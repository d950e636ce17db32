/*
 * Drives the comment detail screen by pairing requests to CommentDetailController with updates to
 * a list view and a loading-state view. requestComments stores the key, module and comment id,
 * then fetches the comment. On success, contentCallback shows the comment and starts the first
 * reply page (page 1, 15 per page) through requestCommentPage. That method records the page and
 * fetches replies into replyCallback. The stored key, module and id are shared with the callbacks,
 * and the recorded page decides between an empty list and an end-of-list state.
 */
package com.jalrirex.msgCenter.commentdetail.presenter;

import com.jalrirex.model.Pagebar;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.commentdetail.CommentDetailContract;
import com.jalrirex.msgCenter.commentdetail.model.async.CommentDetailController;
import com.jalrirex.msgCenter.commentdetail.model.bean.CommentReplyListData;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class CommentDetailPresenterImpl implements CommentDetailContract.CommentPresenter {
    private JsonObjectCallback<SingleResult<MsgCommentDetailBean>> contentCallback = new JsonObjectCallback<SingleResult<MsgCommentDetailBean>>() {

        @Override
        public void onResponse(SingleResult<MsgCommentDetailBean> r) {
            handleDetail(r);
        }

        @Override
        public void onError(Call call, Exception exception) {
            view.finishRefresh();
            // Both the error path and the response path end the refresh and reset the load-result
            // state before choosing what to show.
            view.showLoadResult(true, "");
            loadingView.showLoadError();
        }

        public void handleDetail(SingleResult<MsgCommentDetailBean> r) {
            view.finishRefresh();
            view.showLoadResult(true, "");
            // Only a non-null result with code 0 and non-null data counts as success; anything
            // else shows the load error.
            if (ObjTool.isNotNull(r) && r.getCode() == 0 && ObjTool.isNotNull(r.getData())) {
                loadingView.hideLoading();
                view.showDetail(r.getData());
                // Uses the fields stored by requestComments, so replies load for the same comment
                // just shown.
                requestCommentPage(key, module, commentId, 1, 15);
            } else {
                loadingView.showLoadError();
            }
        }

        ;
    };

    private JsonObjectCallback<SingleResult<CommentReplyListData>> replyCallback = new JsonObjectCallback<SingleResult<CommentReplyListData>>() {

        @Override
        public void onResponse(SingleResult<CommentReplyListData> r) {
            handleReplies(r);
        }

        @Override
        public void onError(Call call, Exception exception) {
            // A network error goes through the same path as an unusable response: page 1 shows the
            // empty-comments state and later pages show no more data.
            handleReplies(null);
        }

        public void handleReplies(SingleResult<CommentReplyListData> r) {
            if (ObjTool.isNotNull(r) && r.getCode() == 0 && ObjTool.isNotNull(r.getData()) && ObjTool.isNotNull(r.getData().getLists())) {
                view.showComments(r.getData().getLists());
                Pagebar pagebar = r.getData().getPagebar();
                try {
                    // With now page 3 of 3 pages, no-more-data is shown; with page 1 of 3, the
                    // list stays open for more. A null pagebar throws here, and the catch only
                    // logs it, so neither state is set.
                    if (pagebar.getNowpage() >= pagebar.getPages()) {
                        view.showNoMoreData();
                    } else {
                        view.showLoadResult(true, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // page holds the most recently requested page, which a newer request overwrites.
                if (page == 1) {
                    view.showEmptyComments();
                } else {
                    view.showNoMoreData();
                }
            }
        }

        ;
    };


    private CommentDetailContract.CommentListView view;
    private CommentDetailContract.LoadingStateView loadingView;
    private String module;
    private String key;
    private String commentId;
    private int page;

    public CommentDetailPresenterImpl(CommentDetailContract.CommentListView mLoadDataView, CommentDetailContract.LoadingStateView mLoadingView) {
        this.view = mLoadDataView;
        this.loadingView = mLoadingView;
    }


    @Override
    public void requestComments(String key, String module, String commentId) {
        this.key = key;
        this.module = module;
        this.commentId = commentId;

        CommentDetailController.getInstance().loadCommentContent(key, module, commentId, contentCallback);
    }

    @Override
    public void requestCommentPage(String key, String module, String commentId, int page, int pageSize) {
        this.page = page;

        CommentDetailController.getInstance().loadCommentReply(key, module, commentId, page, pageSize, replyCallback);
    }
}
