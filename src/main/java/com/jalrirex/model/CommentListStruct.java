/*
 * Serializable page of comment entries typed as VideoCommentListStruct.ListsEntity, with a boolean
 * more flag; both fields are stored and returned as given.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any field
 * change alters it.
 */
public class CommentListStruct implements Serializable {

    private List<VideoCommentListStruct.ListsEntity> lists;
    private boolean more;

    public List<VideoCommentListStruct.ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<VideoCommentListStruct.ListsEntity> lists) {
        this.lists = lists;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    @Override
    public String toString() {
        return "CommentListStruct{" +
                "lists=" + lists +
                ", more=" + more +
                '}';
    }
}
