/*
 * Groups a list of MoreLiveListItem entries with an Integer time and a GraphicLiveRefresh object,
 * which the field comments describe as the text-live refresh interval and refresh address. All
 * getters return the raw fields, and the one-argument constructor sets only lists, leaving time
 * and refresh null.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class MoreLive implements Serializable {

    public MoreLive() {
    }

    public MoreLive(List<MoreLiveListItem> lists) {
        this.lists = lists;
    }

    private List<MoreLiveListItem> lists;
    //文字直播刷新时间间隔
    private Integer time;
    //文字直播的刷新地址
    private GraphicLiveRefresh refresh;

    public List<MoreLiveListItem> getLists() {
        return lists;
    }

    public void setLists(List<MoreLiveListItem> lists) {
        this.lists = lists;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public GraphicLiveRefresh getRefresh() {
        return refresh;
    }

    public void setRefresh(GraphicLiveRefresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "MoreLive{" +
                "lists=" + lists +
                ", time=" + time +
                ", refresh=" + refresh +
                '}';
    }
}
