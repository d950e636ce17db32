package com.jalrirex.mycomment;

import android.os.Bundle;

import com.jalrirex.mycomment.model.MyCommentBean;

import java.util.List;

/** My comments: what the list screen shows (CommentView2) and what its presenter loads. */
public interface MyCommentContract {

    interface CommentView2 {
        void setPresenter(CommentPresenter presenter);

        void setTitle();

        void showLoading();

        void hideLoading();

        void showLoadError();

        void finishRefresh();

        void finishLoadMore(boolean isSuccess, String message);

        void showNoData();

        void showData(List<MyCommentBean> comments);

        void showNoMoreData();

        void showProgress();

        void showProgressMessage(String message);

        void hideProgress();

        void jumpTo(Class clazz, Bundle bundle);
    }

    interface CommentPresenter {
        /** Page {@code page} of the user's comments; first shows the loading state. */
        void loadComments(boolean first, int page);
    }
}
