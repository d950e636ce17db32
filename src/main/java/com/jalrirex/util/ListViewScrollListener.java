/*
 * Estimates how far a ListView has scrolled vertically. On each scroll callback, the first visible
 * row's height is cached once per position. A total offset is built from those cached heights and
 * handed to the subclass through dispatchScrollOffset.
 */
package com.jalrirex.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public abstract class ListViewScrollListener implements AbsListView.OnScrollListener {

    private ListView listView;
    private Map<Integer,Integer> positionCache = new HashMap<>();

    public ListViewScrollListener(ListView listView) {
        this.listView = listView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView != null && listView.getAdapter() != null){
            View firstVisibleChild = listView.getChildAt(0);
            if (firstVisibleChild != null){
                if (!positionCache.containsKey(firstVisibleItem)){
                    // Only the first height seen for a position is kept, so later size changes of
                    // that row are ignored.
                    positionCache.put(firstVisibleItem,firstVisibleChild.getHeight());
                }
                int scrollY = computeScrollY(firstVisibleItem, firstVisibleChild);
                dispatchScrollOffset(scrollY);
            }
        }
    }

    // 用已记录的条目高度估算未记录条目的高度，得出整体滚动距离
    private int computeScrollY(int firstVisibleItem, View firstVisibleChild) {
        int count = 0;
        int height = 0;
        for (int i = 0; i <= firstVisibleItem ; i++) {
            Integer itemH = positionCache.get(i);
            if (itemH != null){
                height += itemH;
                count++;
            }
        }
        int scrollY = 0;
        if (count == 0){
            scrollY =0;
        }else {
            int avarage = height / count;
            // Rows with no cached height count as the integer average. Example: row 3 is first,
            // with cached heights 100, 100 and 120 for rows 0, 1 and 3 and a bottom of 40, giving
            // 320 + 1*106 - 40 = 386.
            scrollY = height + (firstVisibleItem + 1 - count) * avarage - firstVisibleChild.getBottom();
        }
        return scrollY;
    }

    protected abstract void dispatchScrollOffset(int y);

}
