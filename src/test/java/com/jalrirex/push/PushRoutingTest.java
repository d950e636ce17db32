/*
 * Drives the app's push handling under Robolectric. Broadcasts are built like the JPush client's
 * opened-notification and message intents, and HWPushActivity is started with a notification's
 * JSON as its data. Each test then reads which activities the application started, what
 * PushJumpCache and ActionMenuPrefs kept, what JPushInterface.openedReports recorded, or what
 * error log SdkHandler received. MainActivity.running is shared static state: setUp clears it, and
 * tests that need a running app set it or build MainActivity. The helpers work as a pair: tap
 * sends a broadcast and lets the receivers run, and started drains the started-activity queue so
 * that later checks see only new starts.
 */
package com.jalrirex.push;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.app.push.ui.act.HWPushActivity;
import com.jalrirex.model.JumpModel;
import com.jalrirex.util.prefs.ActionMenuPrefs;
import com.jalrirex.util.prefs.PushJumpCache;

import cn.jpush.android.api.JPushInterface;

import backend.SdkHandler;
import testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped push notification: the JPush client's broadcast to the manifest's receivers
 * (CustomPushReceiver, the car-life MyReceiver), and the Huawei transit screen HWPushActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    /**
     * Robolectric's application, used both to send broadcasts and to read the activities started
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Another test's MainActivity may have left it set.
        MainActivity.running = false;
    }

    /** Sends the opened-notification broadcast as the JPush client does and lets the receivers run. */
    private void tap(String extras) {
        // Built like the JPush client's broadcast, with the category carrying this app's package
        // name, the message id that openedReports records, and the alert that becomes the kept
        // title.
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        i.addCategory(app.getPackageName());
        i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        i.putExtra(JPushInterface.EXTRA_ALERT, "Evening news");
        i.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-9");
        app.sendBroadcast(i);
        // Receivers run on the main looper; idling it makes them finish before tap returns.
        ShadowLooper.idleMainLooper();
    }

    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a call also empties the queue;
        // it gives an empty list when nothing started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) all.add(i);
        return all;
    }

    @Test
    public void tappedNotificationsBeforeTheAppRunsAreKeptAndOpenTheApp() {
        // With MainActivity.running false, as setUp leaves it, the web jump is kept for the next
        // start instead of being opened.
        tap("{\"switch_type\":\"web\",\"switch_value_android\":\"http://127.0.0.1:18080/page\"}");

        // openedReports holds the message id of each tap that was reported.
        assertTrue(JPushInterface.openedReports.contains("msg-9"));
        JumpModel kept = PushJumpCache.loadJump();
        assertEquals("web", kept.getSwitch_type());
        assertEquals("Evening news", PushJumpCache.loadTitle());
        // A menu action (type/value instead of switch_type) is kept for the start as well.
        tap("{\"type\":\"outurl\",\"value\":\"http://127.0.0.1:18080/page\"}");
        assertEquals("outurl", ActionMenuPrefs.load().getType());
        List<Intent> started = started();
        // Two taps give two starts, both of WelcomeActivity; neither target screen opened directly
        // while the app was not running.
        assertEquals(2, started.size());
        for (Intent i : started) assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void tappedNotificationWhileTheAppRunsOpensTheShakeGameOnItsChannel() {
        StandIn.start();
        // The callback sets the flag, so the test can wait for the system info fetch to end before
        // the main screen is built.
        final boolean[] fetched = new boolean[1];
        CustomApplication.fetchSystemInfoWithCallback(new CustomApplication.SystemInfoCallback() {
            public void onSystemInfoError(okhttp3.Call call, Exception e) {
            }

            public void onSystemInfo(com.jalrirex.model.template.SingleResult<com.jalrirex.model.SystemInfo> response) {
                fetched[0] = true;
            }
        });
        assertTrue(StandIn.waitFor(() -> fetched[0]));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Drains the activities that MainActivity's own setup started, so the count below sees
        // only what the tap started.
        started();

        // The switch value has fields separated by ';;'; the game screen's title shows the second
        // and third fields joined, here CDTV- and News as CDTV-News.
        tap("{\"switch_type\":\"shake\",\"switch_value_android\":\"5;;CDTV-;;News;;1\"}");
        List<Intent> started = started();
        assertEquals(1, started.size());
        assertEquals(GameActivity.class.getName(), started.get(0).getComponent().getClassName());
        Activity game = Robolectric.buildActivity(GameActivity.class, started.get(0)).setup().get();
        assertEquals("CDTV-News", ((TextView) game.findViewById(R.id.tv_name_title)).getText().toString());
    }

    @Test
    public void carLifeTrafficNoticeOpensTheTravelTips() {
        // Only a pushType key, no switch_type. The loop looks for TravelTipsActivity by name and
        // keeps the last match, so other starts in the queue do not matter.
        tap("{\"pushType\":\"TrafficControls\"}");

        Intent tips = null;
        for (Intent i : started())
            if (TravelTipsActivity.class.getName().equals(i.getComponent().getClassName())) tips = i;
        assertEquals("push", tips.getStringExtra("type"));
        // The flags must be exactly NEW_TASK and CLEAR_TOP; NEW_TASK is what lets an activity
        // start from a context that is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, tips.getFlags());
    }

    @Test
    public void huaweiNotificationJumpsReportsTheClickAndCloses() {
        // With the app marked running, the jump opens its target directly instead of going through
        // WelcomeActivity.
        MainActivity.running = true;
        // n_extras is a JSON string inside the JSON data, so its quotes are escaped once more:
        // each \\\" in the Java literal becomes \" in the data.
        String extras = "{\\\"switch_type\\\":\\\"outurl\\\",\\\"switch_value_android\\\":\\\"http://127.0.0.1:18080/page\\\"}";
        Intent hw = new Intent(app, HWPushActivity.class).setData(Uri.parse(
                "{\"msg_id\":\"hw-1\",\"rom_type\":2,\"n_title\":\"Evening news\",\"n_extras\":\"" + extras + "\"}"));
        Activity transit = Robolectric.buildActivity(HWPushActivity.class, hw).setup().get();

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:18080/page", web.getDataString());
        // A Huawei tap is reported as the msg_id and rom_type joined by a colon: hw-1 and 2 give
        // hw-1:2.
        assertTrue(JPushInterface.openedReports.contains("hw-1:2"));
        assertTrue(transit.isFinishing());
    }

    @Test
    public void huaweiTransitScreenClosesWhenTheNotificationCannotBeRead() {
        // First an intent with no data at all, then data whose n_extras does not parse: in both
        // cases the transit screen finishes.
        assertTrue(Robolectric.buildActivity(HWPushActivity.class, new Intent(app, HWPushActivity.class)).setup().get().isFinishing());
        Intent hw = new Intent(app, HWPushActivity.class).setData(Uri.parse("{\"msg_id\":\"hw-2\",\"n_extras\":\"not json\"}"));
        assertTrue(Robolectric.buildActivity(HWPushActivity.class, hw).setup().get().isFinishing());
    }

    @Test
    public void customMessageWithoutExtrasIsReceivedQuietly() {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        i.addCategory(app.getPackageName());
        i.putExtra(JPushInterface.EXTRA_MESSAGE, "Evening news");
        app.sendBroadcast(i);
        ShadowLooper.idleMainLooper();

        // A custom message has no notification to open, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malformedExtrasOpenNothingAndAreLoggedAsAnError() {
        StandIn.start();
        // Counted after StandIn.start, so index before points at the error this tap sends.
        int before = SdkHandler.analytics("error_log").size();
        tap("not json");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(StandIn.waitFor(() -> SdkHandler.analytics("error_log").size() > before));
        // The error log's ctx is the name of the receiver that failed to read the extras.
        assertEquals("CustomPushReceiver", SdkHandler.analytics("error_log").get(before).get("ctx"));
    }
}
