/*
 * Robolectric tests that open topic and column screens the way JumpRouter launches them, then
 * check that each screen lists the expected titles from StandIn's data and lays them out. Each
 * test starts StandIn first. bySwitch routes a switch type from a host activity, captures the
 * started intent, checks its target class and opens that screen. lists then polls until every
 * title shows at once, and checks the layout. The content-list tests also cover paging through the
 * footer, a failed next page and pull-to-refresh. The last test builds a two-column video grid
 * directly, without any routing.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.MediaScreens.host;
import static com.jalrirex.activity.MediaScreens.open;
import static com.jalrirex.activity.MediaScreens.shows;
import static com.jalrirex.activity.MediaScreens.started;
import static com.jalrirex.activity.MediaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.jump.JumpRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** Topics and column lists, opened through JumpRouter as a menu or a list row opens them, list the stand-in's contents. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    @Before
    public void start() {
        // Runs before every test, so each screen's requests find StandIn started.
        StandIn.start();
    }

    /**
     * Fails unless the intent JumpRouter starts names the expected screen class. value is split on
     * ";;", so "14;;60" passes the ids ["14", "60"] and "12" passes a one-element array.
     */
    static Activity bySwitch(String type, String value, Class<? extends Activity> screen) {
        Activity menu = host();
        // started runs the lambda against the host and returns the intent it started. The
        // remaining arguments are fixed for every switch test.
        Intent intent = started(menu, () -> JumpRouter.jumpBySwitchType(menu, type, value.split(";;"), "River", "topics", false, null));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Waits until all titles are on screen together, then checks them with laidOut. On a timeout,
     * the message carries the screen's class name and every text in its decor view.
     */
    static void lists(Activity a, String... titles) {
        assertTrue(a.getClass().getSimpleName() + ":\n" + MediaScreens.texts(a.getWindow().getDecorView()), until(() -> {
            // Returns false at the first missing title, so until keeps retrying until every title
            // is present in the same pass.
            for (String t : titles) if (!shows(a, t)) return false;
            return true;
        }));
        MediaScreens.laidOut(a, titles);
    }

    @Test
    public void bigTopic() {
        // Each column under the topic with its contents.
        lists(bySwitch("cat_big", "14;;60", ZhuanTiActivity.class), "River stories", "The ferryman's log", "River pictures");
    }

    @Test
    public void smallTopic() {
        lists(bySwitch("cat_small", "14;;60", ZhuanTiSmallActivity.class), "The river a century ago");
    }

    @Test
    public void programmeHome() {
        lists(bySwitch("program_home", "12", ZhuantiSmallNew.class), "Evening news", "Cooking with grandma");
    }

    @Test
    public void topicListLoadsMoreAndRefreshes() {
        Activity a = bySwitch("topic", "17", ContentListActivity.class);
        // The first page ends at note 3 and includes note 12 but not note 2, so note 1 and note 2
        // can only come from a later page.
        assertTrue(until(() -> shows(a, "Archive note 3"))); // the first page's last row
        lists(a, "Archive note 12");
        assertFalse(shows(a, "Archive note 2"));
        PtrClassicFrameLayout frame = (PtrClassicFrameLayout) a.findViewById(R.id.contentListView).findViewById(R.id.list_view_frame);
        frame.getFooterView().performClick(); // the "more" row at the end of the list
        assertTrue(until(() -> shows(a, "Archive note 1")));
        android.widget.ListView rows = a.findViewById(R.id.contentListView).findViewById(R.id.listView);
        // Runs the adapter updates posted to the main thread, so the appended rows exist before
        // scrolledTo looks for them.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the list takes in the new rows
        MediaScreens.scrolledTo(a, rows, "Archive note 1"); // and is scrolled to its end
        MediaScreens.laidOut(a, "Archive note 2");
        frame.autoRefresh(); // pulled down: the first page again
        // The refresh replaces the list with the first page, so note 2 from the second page must
        // disappear before note 12 is checked again.
        assertTrue(until(() -> !shows(a, "Archive note 2")));
        lists(a, "Archive note 12");
    }

    /** A next page that the server answers with a failure ends the load: the footer offers to load it again. */
    @Test
    public void aFailedNextPageOffersToLoadItAgain() {
        // Only page 2 of category 17 is rerouted, so the first page still loads and the failure
        // comes from the footer click.
        backend.StandInServer.route("/mobApi/api/categoryPage/17/2.html", req -> backend.State.fail(500, "busy"));
        Activity a = bySwitch("topic", "17", ContentListActivity.class);
        assertTrue(until(() -> shows(a, "Archive note 3")));
        PtrClassicFrameLayout frame = (PtrClassicFrameLayout) a.findViewById(R.id.contentListView).findViewById(R.id.list_view_frame);
        frame.getFooterView().performClick();
        // Polls the footer text until it becomes the reload prompt. If that never happens, the
        // assertion message shows whatever text the footer had.
        assertTrue(String.valueOf(frame.getFooterView().getText()),
                until(() -> "加载失败，点击重新加载".contentEquals(frame.getFooterView().getText())));
    }

    @Test
    public void entryList() {
        lists(bySwitch("activity_entry", "40", BigImageListActivity.class), "Lantern night, live");
    }

    @Test
    public void liveList() {
        lists(bySwitch("activity_live", "40", ActivityLiveListActivity.class), "Lantern night, live", "Marathon replay");
    }

    @Test
    public void columnWithChildren() {
        // A category built by hand with hasChild set. Routed through onCategoryClick, it has to
        // open CatConListActivity, which lists the child columns.
        CategoryStruct c = new CategoryStruct();
        c.setCatid("14");
        c.setCatname("Topic: city river");
        c.hasChild = true;
        Activity list = host();
        Intent intent = started(list, () -> JumpRouter.onCategoryClick(list, c, "River", "topics"));
        lists(open(CatConListActivity.class, intent), "River stories", "River pictures");
    }

    /** A topic column styled as videos (list_style 1) shows its contents two posters a row, each with its title. */
    @Test
    public void aVideoColumnShowsItsPostersTwoARow() {
        // Two contents that share the source "City TV", so the laid-out texts include the source
        // as well as both titles.
        java.util.List<com.jalrirex.model.ContentStruct> videos = new java.util.ArrayList<>();
        for (String title : new String[]{"River in 360", "Evening news"}) {
            com.jalrirex.model.ContentStruct c = new com.jalrirex.model.ContentStruct();
            c.setTitle(title);
            c.setCopyfrom("City TV");
            videos.add(c);
        }
        Activity a = host();
        com.jalrirex.view.NoScrollGridView grid = new com.jalrirex.view.NoScrollGridView(a);
        grid.setNumColumns(2); // as ZhuanTiView builds it
        grid.setAdapter(new com.jalrirex.adapter.VideoListAdapter(a, videos));
        a.setContentView(grid);
        MediaScreens.laidOut(a, "River in 360", "Evening news", "City TV");
        android.view.View poster = grid.getChildAt(1).findViewById(R.id.thumb_iv);
        testsupport.Screen.assertShown("the second poster", poster);
        // The poster's x inside the grid is its row cell's left plus its own left. At least 240
        // places it in the second column.
        assertTrue(poster.getLeft() + grid.getChildAt(1).getLeft() >= 240); // in the right column
    }
}
