/*
 * Holds one page of award entries: a list of AwardStruct items plus the Pagebar that goes with it,
 * each set and read through plain accessors.
 */
package com.jalrirex.model.newhttp;

import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

public class AwardList implements Serializable{

    /**
     * Null until setLists is called, and getLists hands back this same list reference rather than
     * a copy.
     */
    private List<AwardStruct> lists;
    private Pagebar pagebar;

    public List<AwardStruct> getLists() {
        return lists;
    }

    public void setLists(List<AwardStruct> lists) {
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
        return "AwardList{" +
                "lists=" + lists +
                ", pagebar=" + pagebar +
                '}';
    }
}
