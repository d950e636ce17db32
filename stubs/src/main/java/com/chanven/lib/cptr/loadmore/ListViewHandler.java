/* Working replacement (written for this build): the list side of load-more. PtrFrameLayout watches a
   ListView/GridView content's scrolling and hands every scroll on to the OnScrollListener that callers set
   with setOnScrollListenner. */
package com.chanven.lib.cptr.loadmore;

import android.widget.AbsListView;

public interface ListViewHandler {
    interface OnScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
