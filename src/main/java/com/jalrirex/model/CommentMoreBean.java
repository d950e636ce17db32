/*
 * List item model for the "more comments" row, holding the notice text and which of the two notice
 * states to show.
 */
package com.jalrirex.model;

public class CommentMoreBean extends BaseBean {

    public final static int MORE_COMMENT_NOTICE_TYPE_NOTICE = 1;    //显示“查看更多评论”字样
    public final static int MORE_COMMENT_NOTICE_TYPE_LOADING = 2;   //显示“正在加载更多评论...字样”

    /**
     * Starts in the NOTICE state, so a new bean shows the notice text until it is set to
     * MORE_COMMENT_NOTICE_TYPE_LOADING.
     */
    private int moreNoticeType = MORE_COMMENT_NOTICE_TYPE_NOTICE;
    private String mMoreCommentNotice;

    public String getmMoreCommentNotice() {
        return mMoreCommentNotice;
    }

    public void setmMoreCommentNotice(String mMoreCommentNotice) {
        this.mMoreCommentNotice = mMoreCommentNotice;
    }

    public int getMoreNoticeType() {
        return moreNoticeType;
    }

    public void setMoreNoticeType(int moreNoticeType) {
        this.moreNoticeType = moreNoticeType;
    }

    @Override
    public String toString() {
        // Prints only the notice text and leaves out moreNoticeType.
        return "CommentMoreBean{" +
                "mMoreCommentNotice='" + mMoreCommentNotice + '\'' +
                '}';
    }
}
