/*
 * Groups the interfaces that split the comment detail screen into small views and a presenter. The
 * activity implements every view interface and holds a CommentPresenter. The presenter reports
 * results back through CommentListView, LoadingStateView and ProgressView2. CommentListView's
 * showDetail, showComments and the load-result methods carry the data flow, while the other
 * interfaces only cover header, bottom bar and progress display.
 */
package com.jalrirex.msgCenter.commentdetail;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;

import java.util.List;

public class CommentDetailContract {
    // 评论详情头部接口
    public interface HeaderView {

        /**
         * 初始化头部标题
         */
        void initTitle();

        /**
         * 显示或者隐藏头部
         */
        void setHeaderShown(boolean isShow);

        /**
         * 隐藏头部最后一个UI
         */
        void hideRightText();

    }

    //加载动画之间的切换变化
    public interface LoadingStateView {

        //显示加载动画
        void showLoading();

        //隐藏加载动画
        void hideLoading();

        //显示加载出错
        void showLoadError();
    }

    //底部互动条
    public interface BottomBarView {
        /**
         * Called once from initView to set up the bottom bar's click handling.
         */
        void initBottomBar();
    }

    //评论详情，可直接使用评论列表接口
    public interface CommentListView {
        //请求显示详情
        void showDetail(BaseBean bean);

        //显示评论列表
        void showComments(List<VideoCommentListStruct.ListsEntity> comments);

        //上拉加载结果
        void showLoadResult(boolean hasMore, String message);


        //刷新结束
        void finishRefresh();

        // 评论数据为空
        void showEmptyComments();

        //显示无更多评论提示
        void showNoMoreData();


    }

    /**
     * Modal progress display, separate from the in-page loading animation of LoadingStateView.
     */
    public interface ProgressView2 {
        void showProgressMessage(String msg);

        void showProgress();

        void hideProgress();

    }
    /**
     * The activity calls requestComments on pull-down and requestCommentPage on load-more. It
     * passes an empty summaryCatId to both, and 15 as pageCapacity for paging.
     */
    public interface CommentPresenter{
        /**
         * 获取详情和评论列表
         */
        void requestComments(String appKey, String summaryCatId, String commentId);

        /**
         * 分页获取评论列表
         */
        void requestCommentPage(String appKey, String summaryCatId, String commentId, int page, int pageCapacity);
    }

    /**
     * Declares no methods and is not implemented by any type in this document.
     */
    public interface CommentDetailCallback{
    }
}
