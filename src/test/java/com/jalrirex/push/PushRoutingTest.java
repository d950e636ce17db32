package com.jalrirex.push;

import android.app.Application;
import android.content.Intent;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.model.JumpModel;
import com.jalrirex.util.prefs.PushJumpCache;

import cn.jpush.android.api.JPushInterface;

import backend.SdkHandler;
import testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped JPush notification, as the JPush client broadcasts it to the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    private static Intent opened(String extras) {
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        i.putExtra(JPushInterface.EXTRA_ALERT, "Evening news");
        i.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-9");
        return i;
    }

    @Test
    public void tappedNotificationBeforeTheAppRunsIsKeptAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.running = false;
        new CustomPushReceiver().onReceive(app, opened("{\"switch_type\":\"web\",\"switch_value_android\":\"http://127.0.0.1:18080/page\"}"));

        assertTrue(JPushInterface.openedReports.contains("msg-9"));
        JumpModel kept = PushJumpCache.loadJump();
        assertEquals("web", kept.getSwitch_type());
        assertEquals("Evening news", PushJumpCache.loadTitle());
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void tappedNotificationWhileTheAppRunsJumpsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.running = true;
        new CustomPushReceiver().onReceive(app, opened("{\"switch_type\":\"outurl\",\"switch_value_android\":\"http://127.0.0.1:18080/page\"}"));
        MainActivity.running = false;

        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, start.getAction());
        assertEquals("http://127.0.0.1:18080/page", start.getDataString());
    }

    @Test
    public void malformedExtrasOpenNothingAndAreLoggedAsAnError() {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        int before = SdkHandler.analytics("error_log").size();
        new CustomPushReceiver().onReceive(app, opened("not json"));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(StandIn.waitFor(() -> SdkHandler.analytics("error_log").size() > before));
        assertEquals("CustomPushReceiver", SdkHandler.analytics("error_log").get(before).get("ctx"));
    }
}
