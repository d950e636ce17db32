package com.jalrirex.util;

import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The "jump to comments" button of the detail screens. Their list holds the article (or player
 * details) as header row 0 and the comments below it. From the article the list jumps to the comments
 * (to where the reader last left them, or to their start); from the comments it jumps back to where
 * the article was being read. When the comments are already in sight, or there are none to jump to,
 * the result asks the caller to open the comment box (status 1), after delayMillis when the list has
 * to scroll first.
 */
public class ListPositionHelper {

    /** Time given to the list to settle after a jump before the comment box opens, in ms. */
    static final int SETTLE_DELAY = 300;

    public static class ScrollResult {
        /** 1: open the comment box; 0: nothing more to do. */
        public int status;
        public int delayMillis;
    }

    /**
     * @param record       how far the list has scrolled, in px (ListScrollTracker)
     * @param firstPos     position the article was last read at (row 0 while in the article)
     * @param firstTop     top of that row then
     * @param lastPos      position the comments were last read at (0: never)
     * @param lastTop      top of that row then
     * @param bottomBy     where the comments begin inside the header row, in px (0: below the header)
     * @param headBottom   bottom of the header row in the screen's coordinates
     * @param notpicHeight height of the bottom bar that covers the list
     * @param mainBottom   bottom of the screen's main layout
     * @param titleHeight  height of the floating comment title
     */
    public static ScrollResult computeScrollResult(ListView listView, long record, int firstPos, int firstTop,
                                                   int lastPos, int lastTop, int bottomBy, int headBottom,
                                                   int notpicHeight, int mainBottom, int titleHeight) {
        ScrollResult result = new ScrollResult();
        int pos = listView.getFirstVisiblePosition();
        int firstBottom = listView.getChildAt(0) == null ? 0 : listView.getChildAt(0).getBottom();
        boolean inArticle = pos == 0 && (record == 0 || firstBottom > titleHeight + 5);
        if (!inArticle) {
            // In the comments: back to the article.
            listView.setSelectionFromTop(firstPos, firstTop);
            return result;
        }
        if (headBottom <= mainBottom - notpicHeight) {
            // The end of the article is in sight above the bottom bar: the comments already show.
            result.status = 1;
            return result;
        }
        if (lastPos > 0) {
            listView.setSelectionFromTop(lastPos, lastTop);
            return result;
        }
        if (bottomBy > 0) {
            listView.setSelectionFromTop(0, titleHeight - bottomBy);
        } else {
            listView.setSelectionFromTop(1, titleHeight);
        }
        ListAdapter adapter = listView.getAdapter();
        int rows = adapter == null ? 0 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (rows <= 0) {
            // No comment to read yet: open the box once the list has moved.
            result.status = 1;
            result.delayMillis = SETTLE_DELAY;
        }
        return result;
    }
}
