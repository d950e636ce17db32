/*
 * Drives the readily-shoot lists under Robolectric. The first test builds a category's activity
 * list from an Intent carrying an id, clicks its first row, and builds the next screen from the
 * Intent that click recorded. It then checks the articles RecyclerView by binding every row
 * through its adapter with the shared rows and titles helpers. Other tests open the article list
 * directly with id "11", bind rows themselves to reach the comment button or share icon, click it
 * and inspect the latest PopupWindow. One test checks how the photo grid adapter sizes a reused
 * cell. Each test relies on StandIn.start in the @Before method; the comment test also signs in
 * before it opens the screen.
 */
package com.jalrirex.readilyshoot;

import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.rows;
import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.viewholder.PicGridAdapter;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.ScreenUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import testsupport.Screen;
import testsupport.StandIn;

/** A category's activities (JumpRouter "shot_activity"), and an activity's articles opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootListsTest {

    @Before
    public void start() {
        // Called before each test, so it runs ahead of every activity built here, and each of
        // those activities starts loading during setup.
        StandIn.start();
    }

    /** Signs in as the seed's first user, through the login the app makes. */
    static void signIn() {
        // Passes a fixed phone number and password to StandIn.login. The comment test calls this
        // before it builds its screen, so the comment is sent while signed in.
        StandIn.login("13800000001", "pass1234");
    }

    @Test
    public void activitiesOfACategoryThenTheArticlesOfOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadilyshootCategoryListAct.class);
        intent.putExtra("id", "1");
        // Android requires this flag when an activity is started from a non-Activity context, and
        // this Intent is built from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ReadilyshootCategoryListAct acts = Robolectric.buildActivity(ReadilyshootCategoryListAct.class, intent).setup().get();
        // The ListView's adapter is a HeaderViewListAdapter. Counts are read from the wrapped
        // adapter, because the wrapper's own count also includes the footer.
        ListView list = (ListView) acts.findViewById(R.id.listview);
        // The load-more footer wraps the activities' adapter.
        assertTrue(StandIn.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2));
        // Passing a null convertView makes the adapter inflate a fresh row for position 0, so its
        // texts can be read without the list laying it out.
        assertTrue(titles(list.getAdapter().getView(0, null, list)).contains("最美街景|"));
        Screen.assertShown("the first activity", ReadilyshootHomeTest.text(list, "最美街景"));

        shadowOf(list).performItemClick(0);
        // Robolectric records the started activity instead of launching it. The test takes the
        // recorded Intent and builds that screen itself, with whatever extras the click put on it.
        Intent next = shadowOf(acts).getNextStartedActivity();
        ReadilyshootConListAct con = Robolectric.buildActivity(ReadilyshootConListAct.class, next).setup().get();
        RecyclerView articles = (RecyclerView) con.findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> rows(articles).contains("傍晚灯笼一盏盏亮起来。")));
        // The next screen's title shows the clicked activity's name, which proves the name
        // travelled from the row.
        assertEquals("最美街景", ((TextView) con.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(rows(articles).contains("六点半的春熙路，只有扫地的阿姨和鸽子。"));
        Screen.assertShown("the activity's first article", ReadilyshootHomeTest.text(articles, "傍晚灯笼一盏盏亮起来。"));
        // This text is checked as absent, so the test fails if the list holds articles beyond
        // those of the opened activity.
        assertTrue(!rows(articles).contains("地面像镜子一样"));
    }

    /** A row's comment button (评论) opens the comment box for its article; what is written there is posted on it. */
    @Test
    public void aRowsCommentButtonOpensTheCommentBoxForItsArticle() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadilyshootConListAct.class);
        intent.putExtra("id", "11"); // as an activity's row opens it
        // visible() attaches the activity's window so that a PopupWindow can show over it. setup()
        // alone leaves no visible window.
        ReadilyshootConListAct con = Robolectric.buildActivity(ReadilyshootConListAct.class, intent).setup().visible().get();
        RecyclerView articles = (RecyclerView) con.findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> rows(articles).contains("六点半的春熙路")));
        RecyclerView.Adapter adapter = articles.getAdapter();
        android.view.View button = null;
        // Every row is bound, and the loop does not stop at a match. If several rows matched, the
        // last one's button would be clicked.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(articles, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            if (titles(row.itemView).contains("六点半的春熙路")) button = row.itemView.findViewById(R.id.tv_commentcount);
        }
        button.performClick();
        // Robolectric's application shadow keeps the most recently created PopupWindow, which is
        // how the test reaches the comment box without a reference from the activity.
        android.widget.PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(box != null && box.isShowing());
        ((android.widget.EditText) box.getContentView().findViewById(R.id.v_b_edittext)).setText("早上的春熙路真安静");
        box.getContentView().findViewById(R.id.send).performClick();
        assertTrue(StandIn.waitFor(() -> !box.isShowing())); // the box closes on the answer
        // The comment is looked up among those stored for article "501", the article of the row
        // whose button was clicked.
        assertTrue(backend.ContentHandlerView.comments("501").toString().contains("早上的春熙路真安静"));
    }

    /** A row's photo grid, told that its files changed, gives a reused cell the size for the new count (1 file: 2/3 of the width; 3: a third). */
    @Test
    public void aReusedPhotoCellTakesTheSizeForTheNewFileCount() {
        // The list must be mutable because the test later grows the same list it passed to the
        // adapter.
        ArrayList<FileItem> files = new ArrayList<>(Collections.singletonList(new FileItem()));
        PicGridAdapter grid = new PicGridAdapter(RuntimeEnvironment.getApplication(), files);
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a new cell. The test passes that cell back
        // below as the reused view.
        android.view.View cell = grid.getView(0, null, parent);
        int width = ScreenUtil2.getScreenWidth(RuntimeEnvironment.getApplication());
        // With one file the image takes two thirds of the screen width. For example, a 480 px
        // screen gives 480 * 2 / 3 = 320.
        assertEquals(width * 2 / 3, cell.findViewById(R.id.item_img).getLayoutParams().width);
        files.add(new FileItem());
        files.add(new FileItem());
        grid.notifyDataSetChanged();
        // With three files, the same reused cell must be resized. 18 px are taken off before
        // dividing by three, so a 480 px screen gives (480 - 18) / 3 = 154.
        assertEquals((width - 18) / 3, grid.getView(0, cell, parent).findViewById(R.id.item_img).getLayoutParams().width);
    }

    /** A row's share icon opens the share box. */
    @Test
    public void aRowsShareIconOpensTheShareBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadilyshootConListAct.class);
        intent.putExtra("id", "11");
        ReadilyshootConListAct con = Robolectric.buildActivity(ReadilyshootConListAct.class, intent).setup().visible().get();
        RecyclerView articles = (RecyclerView) con.findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> rows(articles).contains("六点半的春熙路")));
        RecyclerView.Adapter adapter = articles.getAdapter();
        android.view.View share = null;
        // The loop stops at the first bound row that has an iv_share view. Rows of other view
        // types may lack that view, and findViewById then returns null.
        for (int i = 0; share == null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(articles, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            share = row.itemView.findViewById(R.id.iv_share);
        }
        share.performClick();
        android.widget.PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The box is recognised by its type, PopupWindowShare, and it must also be showing.
        assertTrue(box instanceof com.jalrirex.view.popupwindow.PopupWindowShare && box.isShowing());
    }
}
