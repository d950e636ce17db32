/*
 * Estimates how far a ListView has scrolled vertically. Each call records the height and top of
 * the first visible child under its adapter position in a sparse array. It then adds up the
 * recorded heights of all earlier positions and subtracts that child's top. A position that has
 * never been the first visible child adds zero, so the total is exact only once every earlier item
 * has been recorded. Records persist between calls, so one tracker belongs to one list.
 */
package com.jalrirex.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

/**
 * ListView 滚动距离追踪器
 * 
 */
public class ListScrollTracker
{
    /**
     * This array maps an adapter position to the last height and top seen for that item, and it
     * keeps the entries of items that have scrolled off screen.
     */
    private SparseArray itemRecords = new SparseArray(0);

    private int firstPosition = 0;

    private int scrollY;

    public ListScrollTracker()
    {
    }

    /**
     * 
     * 获得listView的滚动距离
     * 
     * @param listView
     * @return
     */
    public int getScrollDistance(ListView listView)
    {
        firstPosition = listView.getFirstVisiblePosition();
        View firstView = listView.getChildAt(0);// 获取屏幕内的第一个itemView
        // When the list has no children, no record is made and the previous scrollY is returned
        // unchanged, which is 0 before any successful call.
        if (firstView != null)
        {
            ItemRecord itemRecord = (ItemRecord) itemRecords.get(firstPosition);
            if (itemRecord == null)
            {
                itemRecord = new ItemRecord();
            }
            // 获取view的高度。
            itemRecord.height = firstView.getHeight();
            // 获取view的top离listview顶部的距离。
            itemRecord.top = firstView.getTop();
            // 记录不再屏幕中的ItemView的高度和top。
            itemRecords.append(firstPosition, itemRecord);
            // 记录ListView的滚动距离。
            scrollY = computeScrollOffset();
        }
        return scrollY;
    }

    /**
     * 主要的计算算法。
     * 
     * @return
     */
    private int computeScrollOffset()
    {
        // 返回总高度。
        int height = 0;
        // Positions that have not been recorded are skipped and add nothing to the total.
        for (int i = 0; i < firstPosition; i++)
        {
            ItemRecord itemRecod = (ItemRecord) itemRecords.get(i);
            if (itemRecod != null)
            {
                height += itemRecod.height;
            }
        }
        ItemRecord itemRecod = (ItemRecord) itemRecords.get(firstPosition);
        if (itemRecod == null)
        {
            itemRecod = new ItemRecord();
        }
        // For example, if items 0 and 1 were recorded at 100 px each and item 2 is now first with
        // top -30, the result is 200 - (-30) = 230.
        return height - itemRecod.top;
    }

    /**
     * 
     * 临时记录ListView Item的数据结构。
     * 
     */
    class ItemRecord
    {

        int height = 0;

        int top = 0;
    }

}
