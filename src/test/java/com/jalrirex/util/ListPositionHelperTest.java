package com.jalrirex.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The detail screens' "jump to comments" button: where the list goes and when the comment box opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListPositionHelperTest {

    /** A list 800 px high whose header (the article) is articleHeight px, with that many comments below. */
    static ListView list(int articleHeight, int comments) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        View header = new View(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, articleHeight));
        listView.addHeaderView(header);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < comments; i++) rows.add("comment " + i);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(listView);
        layout(listView);
        return listView;
    }

    static void layout(ListView listView) {
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    static ListPositionHelper.ScrollResult jump(ListView listView, long record, int firstPos, int firstTop, int articleBottom) {
        ListPositionHelper.ScrollResult r = ListPositionHelper.computeScrollResult(listView, record, firstPos, firstTop, 0, 0, 0, articleBottom, 100, 800, 0);
        layout(listView);
        return r;
    }

    @Test
    public void fromTheArticleTheListGoesToTheCommentsAndBack() {
        ListView listView = list(2000, 30);
        ListPositionHelper.ScrollResult r = jump(listView, 0, 0, 0, 2000);
        assertEquals(0, r.status);
        assertEquals(1, listView.getFirstVisiblePosition());

        r = jump(listView, 2000, 0, -300, 2000);
        assertEquals(0, r.status);
        assertEquals(0, listView.getFirstVisiblePosition());
        assertEquals(-300, listView.getChildAt(0).getTop());
    }

    @Test
    public void theCommentBoxOpensWhenTheCommentsShowOrThereAreNone() {
        // The article ends above the bottom bar: the comments are in sight, the box opens at once.
        ListPositionHelper.ScrollResult r = jump(list(300, 5), 0, 0, 0, 300);
        assertEquals(1, r.status);
        assertEquals(0, r.delayMillis);

        // A long article without comments: the list moves to its end, then the box opens.
        r = jump(list(2000, 0), 0, 0, 0, 2000);
        assertEquals(1, r.status);
        assertEquals(ListPositionHelper.SETTLE_DELAY, r.delayMillis);
    }
}
