/*
 * Opens PopupWindowVideoSequence on four categories, of which the drag list shows three. It moves
 * one adapter row and dismisses the popup, then checks that the dismiss listener got the three in
 * their new order. The listener clears the caller's list as soon as it is called. The size and
 * order checks can pass only if the list handed back is a separate list, not the caller's own.
 */
package com.jalrirex.view.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.view.listview.DragListAdapter;
import com.jalrirex.view.listview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The video tab's column order: a dragged row moves, the fixed first column stays out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupWindowVideoSequenceTest {

    /**
     * Builds a category with only its name set, which is all the assertions read.
     */
    private static CategoryStruct cat(String name) {
        CategoryStruct c = new CategoryStruct();
        c.setCatname(name);
        return c;
    }

    @Test
    public void dismissHandsBackTheDraggedOrderAsItsOwnList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CategoryStruct> categorys = new ArrayList<>();
        for (String n : new String[]{"精选", "新闻", "综艺", "体育"}) categorys.add(cat(n));
        final List<List<CategoryStruct>> result = new ArrayList<>();

        PopupWindowVideoSequence popup = new PopupWindowVideoSequence(activity, categorys);
        popup.setOnPopDismissListener(new PopupWindowVideoSequence.OnPopDismissListener() {
            @Override
            public void onPopDismiss(List<CategoryStruct> list) {
                result.add(list);
                categorys.clear(); // the caller rebuilds its columns from the result
            }
        });
        DragListView listView = (DragListView) popup.getContentView().findViewById(R.id.drag_list_view);
        // Three rows for four categories: the first category is not offered for reordering.
        assertEquals(3, listView.getAdapter().getCount());
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ((DragListAdapter) listView.getAdapter()).exchange(2, 0);
        popup.dismiss();

        // No looper idle comes between dismiss and this read, so the listener must have been
        // called synchronously for result to hold an entry.
        List<CategoryStruct> list = result.get(0);
        assertEquals(3, list.size());
        assertEquals("体育", list.get(0).getCatname());
        assertEquals("新闻", list.get(1).getCatname());
        assertEquals("综艺", list.get(2).getCatname());
    }
}
