/*
 * Requests one page of comments from CommentApi.getMyComments and turns the answer into view
 * states: loading, list data, empty, end of list or error. The constructor stores the view and
 * immediately hands itself to it through setPresenter, so the view must already exist.
 * loadComments shows the spinner only for a first load; the anonymous callback routes a response
 * into handleResult and a failure into onError. Both paths always end the refresh and load-more
 * indicators before deciding what else to show, and page 1 is the only page that can produce the
 * empty or error screen.
 */
package com.jalrirex.mycomment.presenter;

import com.jalrirex.api.CommentApi;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ListDataResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.mycomment.MyCommentContract;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class MyCommentPresenter implements MyCommentContract.CommentPresenter {

    MyCommentContract.CommentView2 view;
    public MyCommentPresenter(MyCommentContract.CommentView2 commentView) {
        this.view = commentView;
        this.view.setPresenter(this);
    }

    @Override
    public void loadComments(boolean first, final int page) {
        if(first){
            view.showLoading();
        }

        CommentApi.getInstance().getMyComments(page, new JsonObjectCallback() {

            @Override
            public void onResponse(Object response) {
                // Unchecked cast: the callback must deliver this exact result shape, or the cast
                // throws before handleResult runs.
                SingleResult<ListDataResult<MyCommentBean>> resultBean = (SingleResult<ListDataResult<MyCommentBean>>) response;
                handleResult(resultBean);
            }

            @Override
            public void onError(Call call, Exception e) {
                view.finishRefresh();
                view.finishLoadMore(true, "");
                if(page == 1){
                    view.showLoadError();
                }
            }

            public void handleResult(SingleResult<ListDataResult<MyCommentBean>> resultBean){
                view.hideLoading();
                view.finishRefresh();
                view.finishLoadMore(true, "");
                // Each level is null-checked; an empty but non-null list still reaches showData,
                // and only a missing list falls to the else branch.
                if(ObjTool.isNotNull(resultBean) && ObjTool.isNotNull(resultBean.getData()) && ObjTool.isNotNull(resultBean.getData().getLists())){
                    view.showData(resultBean.getData().getLists());
                    Pagebar pagebar = resultBean.getData().getPagebar();
                    // A null pagebar throws inside the try and is only logged, leaving the data
                    // shown and the more-data state unchanged.
                    try {
                        // Example: nowpage 3 of 3 pages shows the end-of-list state, while nowpage
                        // 2 of 3 keeps load-more open.
                        if(pagebar.getNowpage() >= pagebar.getPages()){
                            view.showNoMoreData();
                        }else{
                            view.finishLoadMore(true, "");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // With no list, page 1 means there is nothing at all, while a later page only
                    // means the list has ended.
                    if(page == 1){
                        view.showNoData();
                    }else{
                        view.showNoMoreData();
                    }
                }
            }
        });
    }
}
