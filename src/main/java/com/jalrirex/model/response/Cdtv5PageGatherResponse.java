/*
 * Combines a list of Cdtv5Menu links, a list of HomePageGather sections, a Pagebar and a topbanner
 * string. Only getTopbanner goes through StringTool.getNoNullString; the list and Pagebar getters
 * return the stored references, which are null until set.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.Cdtv5Menu;
import com.jalrirex.model.Pagebar;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class Cdtv5PageGatherResponse implements Serializable{

    private List<Cdtv5Menu> link;
    /**
     * Each HomePageGather in this list carries its own ContentStruct list, so this response nests
     * two levels of lists.
     */
    private List<HomePageGather> lists;
    private Pagebar pagebar;
    private String topbanner;

    public List<Cdtv5Menu> getLink() {
        return link;
    }

    public void setLink(List<Cdtv5Menu> link) {
        this.link = link;
    }

    public List<HomePageGather> getLists() {
        return lists;
    }

    public void setLists(List<HomePageGather> lists) {
        this.lists = lists;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    public String getTopbanner() {
        return StringTool.getNoNullString(topbanner);
    }

    public void setTopbanner(String topbanner) {
        this.topbanner = topbanner;
    }

    /**
     * Uses the raw topbanner field, not getTopbanner.
     */
    @Override
    public String toString() {
        return "Cdtv5PageGatherResponse{" +
                "link=" + link +
                ", lists=" + lists +
                ", pagebar=" + pagebar +
                ", topbanner='" + topbanner + '\'' +
                '}';
    }
}
