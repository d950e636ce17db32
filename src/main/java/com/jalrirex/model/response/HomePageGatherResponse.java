/*
 * Holds a list of HomePageGather sections, one newsflash block and a Pagebar; every getter returns
 * its stored reference, which is null until the matching setter runs.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

public class HomePageGatherResponse implements Serializable{

    private List<HomePageGather> lists;
    /**
     * The field and its type share the name newsflash; Java resolves type names and field names
     * separately, and the accessors spell out the full class name
     * com.jalrirex.model.response.newsflash.
     */
    private newsflash newsflash;
    private Pagebar pagebar;

    public com.jalrirex.model.response.newsflash getNewsflash() {
        return newsflash;
    }

    public void setNewsflash(com.jalrirex.model.response.newsflash newsflash) {
        this.newsflash = newsflash;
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

    @Override
    public String toString() {
        return "HomePageGatherResponse{" +
                "lists=" + lists +
                ", newsflash=" + newsflash +
                ", pagebar=" + pagebar +
                '}';
    }
}
