/*
 * Holds one page of a content-list response, with the items in lists and the paging state in
 * pagebar. GovAffairContentListView appends lists to what it shows and reads pagebar's next-page
 * flag to decide whether load more stays available.
 */
package com.jalrirex.government.model;

import java.util.List;

public class GovAffairContentListDataBean extends GovBaseBean {

    private List<GovAffairContentBean> lists;
    private GovPagingBean pagebar;

    public List<GovAffairContentBean> getLists() {
        return lists;
    }

    public void setLists(List<GovAffairContentBean> lists) {
        this.lists = lists;
    }

    public GovPagingBean getPagebar() {
        return pagebar;
    }

    public void setPagebar(GovPagingBean pagebar) {
        this.pagebar = pagebar;
    }

    @Override
    public String toString() {
        return "GovAffairContentListDataBean{" +
                "lists=" + lists +
                ", pagebar=" + pagebar +
                '}';
    }
}
