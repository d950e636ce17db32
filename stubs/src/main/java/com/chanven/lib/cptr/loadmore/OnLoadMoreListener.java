/* Working replacement (written for this build) of CommonPullToRefresh's load-more callback. */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
