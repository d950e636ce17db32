/*
 * Generic form of the holder for a list, a Pagebar and a nowcat: T fixes the element type of
 * lists, while nowcat stays a single CategoryStruct.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

/**
 * T has no bound, so nothing at compile time makes the list elements Serializable, and writing an
 * instance whose elements are not Serializable fails at run time.
 */
public class ListDataResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> lists;

    private Pagebar pagebar;
    // 当前栏目
    private CategoryStruct nowcat;


    public ListDataResult() {
        super();
    }

    public ListDataResult(List<T> lists, Pagebar pagebar,
                          CategoryStruct nowcat) {
        super();
        this.lists = lists;
        this.pagebar = pagebar;
        this.nowcat = nowcat;
    }

    /**
     * Returns the held List<T> reference, which is null until set through the constructor or
     * setLists.
     */
    public List<T> getLists() {
        return lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    public CategoryStruct getNowcat() {
        return nowcat;
    }

    public void setNowcat(CategoryStruct nowcat) {
        this.nowcat = nowcat;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "ConListData [lists=" + lists + ", pagebar=" + pagebar
                + ", nowcat=" + nowcat + "]";
    }

}
