/*
 * Drives the sport and health screens under Robolectric, with the user signed in before each test.
 * It covers binding through a scanned code, the sport messages, my ranks and a game's rankings,
 * unbinding, refused scans, and a content adapter's type icon on recycled rows. The bind state
 * shows in the left button's text, which switches between btn_left_text_1 and btn_left_text_2 and
 * is awaited after each change. A scan is simulated by answering the scanner's for-result intent
 * through the activity's shadow, with a data extra built by RoutingScreensTest.appCode.
 */
package com.jalrirex.services;

import static com.jalrirex.services.Screens.routed;
import static com.jalrirex.services.Screens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.activity.sport.LeaderBoardActivity;
import com.jalrirex.activity.sport.RankingDetailActivity;
import com.jalrirex.activity.sport.SportActivity;
import com.jalrirex.activity.sport.SportMessageActivity;
import com.jalrirex.app.R;
import com.jalrirex.util.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testsupport.StandIn;

/** Sport and health: binding by the scanned code, messages, my ranks and a game's rankings, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    @Before
    public void start() {
        StandIn.start();
        // Every test here acts as a signed-in user, logged in right after StandIn.start().
        MessageScreensTest.login();
    }

    @After
    public void logout() {
        UserSession.clearUser();
    }

    static String started(Activity a) {
        // Peeks rather than pops, so the caller can still take the intent with
        // getNextStartedActivity. If nothing starts, the failure message carries the latest toast.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scannedCodeBindsThenMessagesRanksAndRankingsThenUnbind() {
        // the scanned code "sport" 1;;qr-123 reaches SportActivity through JumpRouter
        ActivityController<SportActivity> screen = Robolectric.buildActivity(SportActivity.class, routed("sport", "1;;qr-123")).setup();
        SportActivity sport = screen.get();
        // bound: the messages open
        assertEquals(SportMessageActivity.class.getName(), started(sport));
        SportMessageActivity m = Robolectric.buildActivity(SportMessageActivity.class, shadowOf(sport).getNextStartedActivity()).setup().get();
        waitShows(m, "运动消息", "一小时跑成绩已上传");
        Screens.laidOut(m, "一小时跑成绩已上传");
        // back on the sport screen the button offers to unbind
        screen.pause().resume();
        Button bind = (Button) sport.findViewById(R.id.btn_left);
        assertTrue(StandIn.waitFor(() -> sport.getString(R.string.btn_left_text_2).equals(bind.getText().toString())));
        // under the buttons, the sport column's news (its refresh starts 200 ms after the screen opens)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitShows(sport, "一小时跑报名开启");
        Screens.laidOut(sport, "一小时跑报名开启");

        sport.findViewById(R.id.btn_right).performClick();
        Intent ranks = shadowOf(sport).getNextStartedActivity();
        assertEquals(LeaderBoardActivity.class.getName(), ranks.getComponent().getClassName());
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, ranks).setup().get();
        waitShows(board, "我的排行榜", "春季健步走", "一小时跑");
        Screens.laidOut(board, "春季健步走", "一小时跑");
        ListView list = (ListView) board.findViewById(R.id.leadboard_listview);
        // The first row is clicked through the list, so the list's item listener opens its game.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(board).getNextStartedActivity();
        assertEquals(RankingDetailActivity.class.getName(), detail.getComponent().getClassName());
        RankingDetailActivity rankings = Robolectric.buildActivity(RankingDetailActivity.class, detail).setup().get();
        // the screen starts its refresh 200 ms after it opens
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitShows(rankings, "春季健步走", "赛事类型：里程赛", "跑者甲");
        Screens.laidOut(rankings, "赛事类型：里程赛", "跑者甲");

        // The same bind button now unbinds, turning its text back to btn_left_text_1.
        bind.performClick();
        assertTrue(StandIn.waitFor(() -> sport.getString(R.string.btn_left_text_1).equals(bind.getText().toString())));
    }

    @Test
    public void aScanWithoutDataIsRefused() {
        // An empty route value leaves the user unbound, so the button offers to bind.
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, routed("sport", "")).setup().get();
        Button bind = (Button) sport.findViewById(R.id.btn_left);
        assertTrue(StandIn.waitFor(() -> sport.getString(R.string.btn_left_text_1).equals(bind.getText().toString())));
        bind.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(sport).getNextStartedActivityForResult();
        // The scanner started for a result is answered with RESULT_OK and a null data extra, which
        // must be refused with a toast.
        shadowOf(sport).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("data", (String) null));
        assertEquals("未扫描到数据", ShadowToast.getTextOfLatestToast());
    }

    /** The sport screen's bind button scans the app's own code ("sport" 1;;qr-123): the user is bound and the messages open. */
    @Test
    public void theBindButtonScansTheAppsCodeAndBinds() throws Exception {
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, routed("sport", "")).setup().get();
        Button bind = (Button) sport.findViewById(R.id.btn_left);
        assertTrue(StandIn.waitFor(() -> sport.getString(R.string.btn_left_text_1).equals(bind.getText().toString())));
        bind.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(sport).getNextStartedActivityForResult();
        // A for-result start also sits in the plain started queue. Popping it here leaves
        // started() to find only what the scan result starts.
        assertEquals(scan.intent, shadowOf(sport).getNextStartedActivity()); // the scanner
        // Built from the same type and value that the first test routes, so this scan binds in the
        // same way.
        String code = com.jalrirex.activity.RoutingScreensTest.appCode("t=sport&v=1;;qr-123");
        shadowOf(sport).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("data", code));
        assertEquals(SportMessageActivity.class.getName(), started(sport));
    }

    /** A tap on the list's header row, and a scanned "sport" code holding the bind flag alone, leave the sport screen as it is. */
    @Test
    public void aTapOnTheHeaderAndACodeWithoutBindKeyLeaveTheScreenOpen() throws Exception {
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, routed("sport", "")).setup().get();
        Button bind = (Button) sport.findViewById(R.id.btn_left);
        assertTrue(StandIn.waitFor(() -> sport.getString(R.string.btn_left_text_1).equals(bind.getText().toString())));
        ListView list = (ListView) sport.findViewById(R.id.channel_lv);
        // getView(0, ...) builds the header row fresh, and the click goes to position 0. Nothing
        // may start.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(null, shadowOf(sport).peekNextStartedActivity());

        bind.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(sport).getNextStartedActivityForResult();
        shadowOf(sport).getNextStartedActivity(); // the scanner
        // This code's value is 1 alone, with nothing after ";;", so no bind may follow.
        String code = com.jalrirex.activity.RoutingScreensTest.appCode("t=sport&v=1");
        shadowOf(sport).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("data", code));
        // Runs the main looper so that any posted reaction to the result has happened before the
        // queue and the button are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(sport).peekNextStartedActivity());
        assertEquals(sport.getString(R.string.btn_left_text_1), bind.getText().toString());
    }

    /** A recycled row shows the topic icon for a topic item and the layout's picture icon again for a picture item. */
    @Test
    public void aRecycledRowShowsEachItemsOwnTypeIcon() {
        java.util.List<com.jalrirex.model.ContentStruct> items = new java.util.ArrayList<>();
        // Three items: type 4 not a topic, type 2 a topic, and type 2 not a topic, each with two
        // pictures.
        for (String[] t : new String[][]{{"4", "0"}, {"2", "1"}, {"2", "0"}}) {
            com.jalrirex.model.ContentStruct c = new com.jalrirex.model.ContentStruct();
            c.setContenttype(t[0]);
            c.setIsTopic(t[1]);
            c.setPictureurls(new java.util.ArrayList<>(java.util.Arrays.asList(new com.jalrirex.model.PicStruct(), new com.jalrirex.model.PicStruct())));
            items.add(c);
        }
        com.jalrirex.adapter.sport.ContentAdapter adapter = new com.jalrirex.adapter.sport.ContentAdapter(items, RuntimeEnvironment.getApplication());
        // Row 0 is built once and then handed back as convertView for rows 1 and 2, as a scrolling
        // list recycles it.
        android.view.View row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        ImageView type = row.findViewById(R.id.type);
        adapter.getView(1, row, null);
        assertEquals(android.view.View.VISIBLE, type.getVisibility());
        // The topic item must leave the type icon visible with the bs_icon_ht drawable.
        assertEquals(R.drawable.bs_icon_ht, shadowOf(type.getDrawable()).getCreatedFromResId());
        adapter.getView(2, row, null);
        // The third item, again type 2 but not a topic, must bring back conner_red_bg instead of
        // keeping the topic icon.
        assertEquals(R.drawable.conner_red_bg, shadowOf(type.getDrawable()).getCreatedFromResId());
    }
}
