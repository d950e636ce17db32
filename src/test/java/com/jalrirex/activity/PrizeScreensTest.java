/*
 * Drives the prize, channel-home and one-stop-service screens under Robolectric, with StandIn
 * started before each test. A test logs in if it needs to, then builds an activity from an intent
 * routed the way JumpRouter routes it. It waits with StandIn.waitFor until asynchronous replies
 * reach the views, and only then asserts on them. Each screen that a tap starts is taken from the
 * host's shadow with getNextStartedActivity and built in turn, so a test follows the flow from one
 * activity to the next through those captured intents. The shake detector and the tap guard read
 * the wall clock, so the shake, tapUntilStarted and pause helpers sleep for real as well as idling
 * the main looper.
 */
package com.jalrirex.activity;

import static com.jalrirex.point.PointScreensTest.login;
import static com.jalrirex.point.PointScreensTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import testsupport.Screen;
import testsupport.StandIn;

/**
 * Prize screens against the stand-in: the shake for prizes of Cdtv5HomeActivity (opened as
 * JumpRouter opens "cdtv5", shaken through its ShakeDetector with accelerometer events), the won
 * prizes listed in UserAwardActivity, claimed by mail (with and without an address) and to a
 * place, and the prize's detail; the channel home's menus and gathers and its video page
 * (Cdtv5VideoListActivity); the one-stop service's block of menus (OneServiceActivity, opened
 * as JumpRouter opens "sys_block_children").
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeScreensTest {

    @Before
    public void start() {
        // Runs before each @Test method, ahead of every login, route change and activity build in
        // the test body.
        StandIn.start();
    }

    /** Feeds the accelerometer's listeners (the screen's detector) a still sample, then 100 ms later a sharp jolt. */
    public static void shake() {
        // sendSensorEventToListeners reaches only listeners registered on this manager, so the
        // screen must already be set up, with its detector registered, before shake is called.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(sm);
        // The first sample is at rest, with about 9.8 on z from gravity only. The second has
        // magnitude sqrt(30²+30²+40²) = sqrt(3400) ≈ 58.3, roughly six times the resting value.
        for (float[] v : new float[][]{{0, 0, 9.8f}, {30, 30, 40}}) {
            // The detector reads the clock: 100 ms pass between the samples, on the looper's and on the wall clock.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            pause(100);
            // getDefaultSensor finds an accelerometer only if shakablePhone added one, so that
            // call must come first.
            shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(v).build());
        }
    }

    /** A phone with an accelerometer, and sounds that play for 100 ms. */
    public static void shakablePhone() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor the screen would find no accelerometer to register its detector on,
        // and shake would have no sensor to put in its events.
        Shadows.shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The provider answers for any data source with a 100 ms duration and no preparation
        // delay, so the sounds played around a shake finish quickly.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Taps until the screen starts the next one: the app's lists ignore a tap within 500 ms of the
     * last one (ClickUtil, on the wall clock), so a tap is retried every 200 ms.
     */
    public static Intent tapUntilStarted(Activity from, Runnable tap) {
        // There are at most 20 tries spaced 200 ms apart, about 4 s of wall clock. The pause also
        // comes before the first tap, so after a tap at t=0 the tries fall at 200 and 400 ms, both
        // inside the 500 ms guard, and the one at 600 ms is accepted.
        for (int i = 0; i < 20; i++) {
            pause(200);
            tap.run();
            // getNextStartedActivity removes the intent it returns, so each call sees only what
            // was started since the last call, and null means this tap started nothing.
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("the tap started nothing");
    }

    /** Lets the wall clock run on (the app's double-tap guard and the shake detector read it). */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test outright instead of letting the wait end early.
            throw new AssertionError(e);
        }
    }

    static boolean shown(View popup, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown. The id must exist in
        // the popup's view, or findViewById yields null.
        return popup.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void shakeWinsPrizesClaimedByMailAndAtThePlace() {
        // The accelerometer has to be present before the home screen is built, so that its
        // detector can register.
        shakablePhone();
        // Logs in through PointScreensTest's helper, with this user's mobile number and password.
        login("13800000008", "pass8");
        Cdtv5HomeActivity home = Robolectric.buildActivity(Cdtv5HomeActivity.class, routed("cdtv5")).setup().get();
        final TextView entry = (TextView) home.findViewById(R.id.shakeImage);
        // Waiting for this text means the shake-rights reply has reached the screen before the
        // first shake is made.
        assertTrue(StandIn.waitFor(() -> "有摇奖资格".equals(entry.getText().toString())));

        android.widget.PopupWindow popup = null;
        java.util.List<String> won = new java.util.ArrayList<>();
        // Shakes at most five times and stops as soon as two prizes are won; won keeps the titles
        // in the order they were won.
        for (int i = 0; i < 5 && won.size() < 2; i++) {
            shake();
            popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull("no popup after the shake", popup);
            final View pane = popup.getContentView();
            // Each poll idles the looper, so the popup's posted work can switch it from loading to
            // one of the two result panels.
            assertTrue(StandIn.waitFor(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return shown(pane, R.id.hasAward) || shown(pane, R.id.noAward);
            }));
            if (shown(pane, R.id.hasAward)) {
                won.add(((TextView) pane.findViewById(R.id.title)).getText().toString());
                Screen.assertShown("the prize won", pane.findViewById(R.id.title));
            }
            // The "again" button is pressed after every shake, the last one included. popup still
            // refers to the last shake's window, whose receive button is pressed after the loop.
            pane.findViewById(R.id.again).performClick();
        }
        // Comparing with a list checks both the number of wins and their order.
        assertEquals(java.util.Arrays.asList("台历一本", "雨伞一把"), won);

        popup.getContentView().findViewById(R.id.receive).performClick();
        // The receive button starts the award list; its intent is captured here and built into
        // UserAwardActivity.
        Intent toList = Shadows.shadowOf(home).getNextStartedActivity();
        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class, toList).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) awards.findViewById(R.id.vpViewPager);
        // The intent from the receive button opens the list on page index 2, the page whose list
        // is read next.
        assertEquals(2, pager.getCurrentItem());
        final ListView list = (ListView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(2).findViewById(R.id.listview);
        // The wait ends once the adapter holds at least the two rows just won.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        MediaScreens.laidOut(awards, "雨伞一把", "台历一本");

        // The calendar (sent by mail): first without an address, then with one.
        Intent toMail = tapUntilStarted(awards, () -> list.performItemClick(null, 1, 1));
        assertEquals(Cdtv5GetAwardToMailActivity.class.getName(), toMail.getComponent().getClassName());
        Cdtv5GetAwardToMailActivity mail = Robolectric.buildActivity(Cdtv5GetAwardToMailActivity.class, toMail).setup().get();
        assertTrue(StandIn.waitFor(() -> "台历一本".equals(((TextView) mail.findViewById(R.id.title)).getText().toString())));
        mail.findViewById(R.id.getAward).performClick();
        // With no address on record, pressing the claim button only shows this toast.
        assertEquals("请先填写收货地址！", ShadowToast.getTextOfLatestToast());

        final AtomicReference<Object> added = new AtomicReference<>();
        // Adds the address straight through UserApi with the session's token rather than through a
        // screen. The callback stores either the reply or the exception, so the wait below ends on
        // success or on failure.
        UserApi.getInstance().addAddress("app", UserSession.getAuthToken(), "赵六", "240104", "人民路1号", "610041", "1", "13800000008",
                new JsonObjectCallback<com.jalrirex.model.template.SingleResult<com.jalrirex.model.UserAddress>>() {
                    @Override
                    public void onResponse(com.jalrirex.model.template.SingleResult<com.jalrirex.model.UserAddress> r) {
                        added.set(r);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        added.set(e);
                    }
                });
        assertTrue(StandIn.waitFor(() -> added.get() != null));
        // A fresh instance built from the same intent loads the address anew; the first mail
        // screen is left as it was.
        Cdtv5GetAwardToMailActivity mail2 = Robolectric.buildActivity(Cdtv5GetAwardToMailActivity.class, toMail).setup().get();
        assertTrue(StandIn.waitFor(() -> "赵六".equals(((TextView) mail2.findViewById(R.id.name)).getText().toString())));
        MediaScreens.laidOut(mail2, "台历一本", "赵六", "领取奖品");
        mail2.findViewById(R.id.getAward).performClick();
        // The claim asks for confirmation in a dialog, and button_ok confirms it; the dialog must
        // already be showing when this line runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> "领取成功，奖品将尽快寄出".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(() -> mail2.findViewById(R.id.getSuccess).getVisibility() == View.VISIBLE));

        // The umbrella (collected at a place): its exchange code, then the prize's detail.
        Intent toPlace = tapUntilStarted(awards, () -> list.performItemClick(null, 0, 0));
        assertEquals(Cdtv5GetAwardToLocaleActivity.class.getName(), toPlace.getComponent().getClassName());
        Cdtv5GetAwardToLocaleActivity place = Robolectric.buildActivity(Cdtv5GetAwardToLocaleActivity.class, toPlace).setup().get();
        final TextView way = (TextView) place.findViewById(R.id.way_text);
        assertTrue(StandIn.waitFor(() -> "到电视台一楼服务台领取".equals(way.getText().toString())));
        // Only the label prefix is compared; the code that follows it is not checked.
        assertTrue(((TextView) place.findViewById(R.id.code)).getText().toString().startsWith("奖品兑换码："));
        MediaScreens.laidOut(place, "到电视台一楼服务台领取");
        place.findViewById(R.id.info).performClick();
        // The info button starts the prize's detail screen, which is built from the captured
        // intent.
        Intent toDetail = Shadows.shadowOf(place).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(XAwardCdtv5DetailActivity.class, toDetail).setup().get();
        final TextView detailTitle = (TextView) detail.findViewById(R.id.title_txt);
        assertTrue(StandIn.waitFor(() -> "雨伞一把".equals(detailTitle.getText().toString())));
        assertEquals("台标折叠雨伞一把", ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
        MediaScreens.laidOut(detail, "台标折叠雨伞一把");
    }

    /** A shake the server turns down (no shake on the channel now) leaves the popup's loading panel for the shake panel with its close button. */
    @Test
    public void aShakeTurnedDownLetsThePopupBeClosed() {
        // Replaces the channelShake route so every shake is answered with error code 21801 instead
        // of a prize.
        backend.StandInServer.route("/fun/api/channelShake", req -> "{\"code\":21801,\"message\":\"该频道暂无摇奖活动\"}");
        shakablePhone();
        login("13800000008", "pass8");
        Cdtv5HomeActivity home = Robolectric.buildActivity(Cdtv5HomeActivity.class, routed("cdtv5")).setup().get();
        final TextView entry = (TextView) home.findViewById(R.id.shakeImage);
        assertTrue(StandIn.waitFor(() -> "有摇奖资格".equals(entry.getText().toString())));
        shake();
        // Assumes the shake opened a popup, since the result of getLatestPopupWindow is used
        // without a null check.
        final View pane = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Both conditions are needed: the close button must be visible and the loading panel
            // must no longer be.
            return shown(pane, R.id.close) && !shown(pane, R.id.loading);
        }));
    }

    /** A fresh shake win is listed unclaimed with its 领取 button; one whose claim time is over is listed as expired. */
    @Test
    public void aFreshShakeWinOffersItsClaimAndAnOldOneHasExpired() {
        login("13800000008", "pass8");
        // Two shakes of the channel's event, as its home sends them (every second shake wins).
        for (int i = 0; i < 2; i++) {
            // Each call gets its own reference, so the wait covers that call's reply, whether a
            // response or an exception.
            final AtomicReference<Object> got = new AtomicReference<>();
            com.jalrirex.api.ShakeApi.getInstance().getShakeStatus("5", new JsonObjectCallback<com.jalrirex.model.template.SingleResult<com.jalrirex.model.Cdtv5ShakeCheckrights>>() {
                @Override
                public void onResponse(com.jalrirex.model.template.SingleResult<com.jalrirex.model.Cdtv5ShakeCheckrights> r) {
                    got.set(r);
                }

                @Override
                public void onError(Call call, Exception e) {
                    got.set(e);
                }
            });
            // The two shakes are strictly sequential, each awaited before the next one is sent.
            assertTrue(StandIn.waitFor(() -> got.get() != null));
        }
        android.os.Bundle page = new android.os.Bundle();
        // "selectItem" picks the pager's page index 2, the same page the receive button opens in
        // the first test.
        page.putInt("selectItem", 2);
        Intent toList = new Intent(RuntimeEnvironment.getApplication(), UserAwardActivity.class).putExtras(page);
        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class, toList).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) awards.findViewById(R.id.vpViewPager);
        final ListView list = (ListView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(2).findViewById(R.id.listview);
        // Header and footer views are subtracted, so the wait ends only once at least one data row
        // is present.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1));
        testsupport.Screen.assertShown("the wins", list);
        // The first data row sits after the headers; it is rendered through the list's adapter,
        // whose positions include the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.type_right).getVisibility());
        assertEquals("未领取", ((TextView) row.findViewById(R.id.type_left)).getText().toString());
        assertEquals("领取", ((TextView) row.findViewById(R.id.type_right)).getText().toString());

        // Sets the first recorded win's end_time to one second before now, in seconds; at
        // 1,000,500 ms this stores 999.
        backend.PointsHandler.shakeWins.get(0).put("end_time", System.currentTimeMillis() / 1000 - 1);
        // A new screen built from the same intent reloads the list and sees the changed end time.
        UserAwardActivity again = Robolectric.buildActivity(UserAwardActivity.class, toList).setup().get();
        final ListView later = (ListView) ((com.jalrirex.adapter.PageViewAdapter) ((android.support.v4.view.ViewPager) again.findViewById(R.id.vpViewPager))
                .getAdapter()).getPage(2).findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> later.getAdapter() != null && later.getCount() - later.getHeaderViewsCount() - later.getFooterViewsCount() >= 1));
        View expired = later.getAdapter().getView(later.getHeaderViewsCount(), null, later);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.type_left)).getText().toString());
        // An expired row has no claim button at all: it is GONE, not merely invisible.
        assertEquals(View.GONE, expired.findViewById(R.id.type_right).getVisibility());
    }

    @Test
    public void channelHomeShowsItsMenusAndGathersAndOpensItsVideoPage() {
        // No login happens here, so the home screen loads its menus and gathers without a session.
        Cdtv5HomeActivity home = Robolectric.buildActivity(Cdtv5HomeActivity.class, routed("cdtv5")).setup().get();
        final android.widget.LinearLayout gathers = (android.widget.LinearLayout) home.findViewById(R.id.container);
        assertTrue(StandIn.waitFor(() -> gathers.getChildCount() == 3));   // two gathers and the end footer
        android.widget.GridView menus = (android.widget.GridView) home.findViewById(R.id.grid_view);
        // The grid has two menus, and position 1 is the one tapped below to open the video page.
        assertEquals(2, menus.getAdapter().getCount());
        ListView firstGather = (ListView) gathers.getChildAt(0).findViewById(R.id.list_view);
        assertEquals(3, firstGather.getAdapter().getCount());   // the stand-in's three contents of category 10
        MediaScreens.laidOut(home, "精彩视频", "New metro line opens");

        // The guard on repeated taps applies to the menu grid too, hence tapUntilStarted.
        Intent toVideos = tapUntilStarted(home, () -> menus.performItemClick(null, 1, 1));
        Cdtv5VideoListActivity videos = Robolectric.buildActivity(Cdtv5VideoListActivity.class, toVideos).setup().get();
        assertEquals("精彩视频", ((TextView) videos.findViewById(R.id.title)).getText().toString());
        final android.widget.LinearLayout cats = (android.widget.LinearLayout) videos.findViewById(R.id.bottom_view);
        assertTrue(StandIn.waitFor(() -> cats.getChildCount() == 3));   // two categories and the end footer
        // getChildAt(1) is the container's second child, one of the two category views that come
        // before the footer.
        assertEquals("直播回看", ((TextView) cats.getChildAt(1).findViewById(R.id.title)).getText().toString());
        MediaScreens.laidOut(videos, "直播回看");
    }

    @Test
    public void oneStopServiceShowsItsBlocksMenusAndAnUnknownBlockFails() {
        // Routed with block id "61", whose title and menus the assertions below expect.
        OneServiceActivity screen = Robolectric.buildActivity(OneServiceActivity.class, routed("sys_block_children", "61")).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.headTitle);
        assertTrue(StandIn.waitFor(() -> "Life".equals(title.getText().toString())));
        android.widget.GridView menus = (android.widget.GridView) screen.findViewById(R.id.topView);
        // The first menu cell is rendered through the grid's adapter and passed as the view of the
        // tap below.
        View first = menus.getAdapter().getView(0, null, menus);
        assertEquals("Car life", ((TextView) first.findViewById(R.id.gridview_text)).getText().toString());
        MediaScreens.laidOut(screen, "Car life");
        // Only checks that something was started; the screen the menu opens is not checked.
        assertNotNull(tapUntilStarted(screen, () -> menus.performItemClick(first, 0, 0)));

        // A block id the server does not know must make the screen show its error view instead of
        // menus.
        OneServiceActivity none = Robolectric.buildActivity(OneServiceActivity.class, routed("sys_block_children", "no-such")).setup().get();
        final View error = none.findViewById(R.id.error_reminder);
        assertTrue(StandIn.waitFor(() -> error.getVisibility() == View.VISIBLE));
        // The error view is itself a TextView, so its text is read directly.
        assertEquals("加载失败，点击重试", ((TextView) error).getText().toString());
    }

    /** 我的奖品's 未确定 page lists a prize still to collect with its 领取 button, which opens its claim (NXDHSWActivity). */
    @Test
    public void aPrizeToCollectIsClaimedFromItsRowInTheList() {
        // Logs in as a different user, whose award list contains the prize to collect.
        login("13800000005", "pass5");
        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAwardActivity.class)).setup().visible().get(); // as Mine's 我的奖品 opens it
        // Tapping the tab with this text moves the pager to page index 1.
        Screens.tap(awards.findViewById(R.id.columnItemView), "未确定");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) awards.findViewById(R.id.vpViewPager);
        assertEquals(1, pager.getCurrentItem());
        final ListView toCollect = (ListView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(1).findViewById(R.id.listview);
        // Waits until the first laid-out row contains a view showing the prize's title.
        assertTrue(StandIn.waitFor(() -> toCollect.getChildCount() > 0 && Screens.find(toCollect.getChildAt(0), "保温杯") != null));
        // The claim button is looked up inside that first row, so the click applies to the listed
        // prize.
        View claim = toCollect.getChildAt(0).findViewById(R.id.get_tv);
        testsupport.Screen.assertShown("领取", claim);
        claim.performClick();
        Intent started = Shadows.shadowOf(awards).getNextStartedActivity();
        // The row's button starts the claim screen directly, with no double-tap retry.
        assertEquals(NXDHSWActivity.class.getName(), started.getComponent().getClassName());
        NXDHSWActivity screen = Robolectric.buildActivity(NXDHSWActivity.class, started).setup().get();
        assertEquals("保温杯", ((TextView) screen.findViewById(R.id.textView_title_name)).getText().toString());
        // The deadline is compared as the whole formatted text, label and date together.
        assertEquals("领取截止 2027-06-30", ((TextView) screen.findViewById(R.id.textView_date)).getText().toString());
    }
}
