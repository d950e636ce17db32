/*
 * Holds one page of comment replies as decoded from the reply list response: the reply entries
 * plus a Pagebar that describes where this page sits among all pages.
 */
package com.jalrirex.msgCenter.commentdetail.model.bean;

import com.jalrirex.model.Pagebar;
import com.jalrirex.model.VideoCommentListStruct;

import java.io.Serializable;
import java.util.List;

public class CommentReplyListData implements Serializable {

    private  List<VideoCommentListStruct.ListsEntity>  lists;

    /**
     * The presenter compares this object's current page with its page count to decide whether more
     * replies remain.
     */
    private Pagebar  pagebar;

    public CommentReplyListData() {
    }

    public CommentReplyListData(List<VideoCommentListStruct.ListsEntity> lists, Pagebar pagebar) {
        this.lists = lists;
        this.pagebar = pagebar;
    }

    public List<VideoCommentListStruct.ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<VideoCommentListStruct.ListsEntity> lists) {
        this.lists = lists;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }
}
