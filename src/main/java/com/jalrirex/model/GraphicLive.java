/*
 * Groups a Pagebar with a list of GrphicLiveCommentStuct entries; the no-argument constructor
 * leaves both null, and the list is stored and returned by reference, not copied.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class GraphicLive implements Serializable{

    private Pagebar pagebar;

    public GraphicLive() {
    }

    public GraphicLive(Pagebar pagebar, List<GrphicLiveCommentStuct> lists) {
        this.pagebar = pagebar;
        this.lists = lists;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    public List<GrphicLiveCommentStuct> getLists() {
        return lists;
    }

    public void setLists(List<GrphicLiveCommentStuct> lists) {
        this.lists = lists;
    }

    /**
     * Declared last but set by the two-argument constructor above.
     */
    private List<GrphicLiveCommentStuct> lists;
}
