/*
 * Holds a page of LastPointRankBean entries with its Pagebar and the current CategoryStruct in
 * nowcat, following the same layout as ConListData but with a different element type.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.point.model.LastPointRankBean;

import java.io.Serializable;
import java.util.List;

/**
 * 最后排列返回的数据集
 *
 */
public class LastRankPointListData implements Serializable {

    /**
     * Set to 1 so serialized instances stay compatible across compatible edits;
     * getSerialversionuid returns this value.
     */
    private static final long serialVersionUID = 1L;

    private List<LastPointRankBean> lists;

    private Pagebar pagebar;
    // 当前栏目
    private CategoryStruct nowcat;


    public LastRankPointListData() {
        super();
    }

    /**
     * Stores all three arguments as given, with no null check; the no-argument form leaves them
     * all null.
     */
    public LastRankPointListData(List<LastPointRankBean> lists, Pagebar pagebar,
                         CategoryStruct nowcat) {
        super();
        this.lists = lists;
        this.pagebar = pagebar;
        this.nowcat = nowcat;
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<LastPointRankBean> getLists() {
        return lists;
    }

    public void setLists(List<LastPointRankBean> lists) {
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
