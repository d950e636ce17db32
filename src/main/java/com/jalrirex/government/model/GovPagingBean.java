package com.jalrirex.government.model;

/** The paging bar of a content list: whether another page follows. */
public class GovPagingBean extends GovBaseBean {

    private boolean hasNextPage;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

}
