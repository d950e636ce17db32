package com.jalrirex.readilyshoot;

import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.rows;
import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;


import testsupport.Screen;
import testsupport.StandIn;

/** A category's activities (JumpRouter "shot_activity"), and an activity's articles opened from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the 480x800 screen that testsupport.Screen lays out
public class ReadilyshootListsTest {

    @Before
    public void start() {
        StandIn.start();
    }

    /** Signs in as the seed's first user, through the login the app makes. */
    static void signIn() {
        StandIn.login("13800000001", "pass1234");
    }

    @Test
    public void activitiesOfACategoryThenTheArticlesOfOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadilyshootCategoryListAct.class);
        intent.putExtra("id", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ReadilyshootCategoryListAct acts = Robolectric.buildActivity(ReadilyshootCategoryListAct.class, intent).setup().get();
        ListView list = (ListView) acts.findViewById(R.id.listview);
        // The load-more footer wraps the activities' adapter.
        assertTrue(StandIn.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));
        assertTrue(titles(list.getAdapter().getView(0, null, list)).contains("最美街景|"));
        Screen.assertShown("the first activity", ReadilyshootHomeTest.text(list, "最美街景"));

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(acts).getNextStartedActivity();
        ReadilyshootConListAct con = Robolectric.buildActivity(ReadilyshootConListAct.class, next).setup().get();
        RecyclerView articles = (RecyclerView) con.findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> rows(articles).contains("傍晚灯笼一盏盏亮起来。")));
        assertEquals("最美街景", ((TextView) con.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(rows(articles).contains("六点半的春熙路，只有扫地的阿姨和鸽子。"));
        Screen.assertShown("the activity's first article", ReadilyshootHomeTest.text(articles, "傍晚灯笼一盏盏亮起来。"));
        assertTrue(!rows(articles).contains("地面像镜子一样"));
    }
}
