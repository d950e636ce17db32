/*
 * Checks the reminder service for saved programme bookings. Each test clears YuePrefs and saves
 * bookings that start at given offsets from now. It then starts YueRemindService with the intent
 * the application queued and advances the main looper so the service can post notifications.
 * Finally it reads the posted notifications and the saved intent of each one's PendingIntent to
 * see which programme it opens.
 */
package com.jalrirex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.model.YueStruct;
import com.jalrirex.util.prefs.YuePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YueRemindServiceTest {

    /**
     * Builds a booking in category 5 whose conID is c- plus the name, so a notification's intent
     * can be traced back to its booking. Its timeStamp is inMs milliseconds from now, and its time
     * is empty.
     */
    private static YueStruct yue(String name, long inMs) {
        YueStruct y = new YueStruct();
        y.catID = "5";
        y.conID = "c-" + name;
        y.catName = name;
        y.pdName = name;
        y.timeStamp = System.currentTimeMillis() + inMs;
        y.time = "";
        return y;
    }

    @Test
    public void appStartRemindsAProgrammeStartingSoonOnceAndALaterOneWaits() {
        // Cleared first because YuePrefs keeps bookings from earlier tests.
        YuePrefs.clearYueList();
        YuePrefs.saveYue2(yue("Evening news", 60000));
        YuePrefs.saveYue2(yue("Late film", 3600000));
        // CustomApplication.onCreate starts the service.
        android.content.Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(YueRemindService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<YueRemindService> service = Robolectric.buildService(YueRemindService.class, start).create().startCommand(0, 1);

        // 81 seconds passes the booking 60 s ahead but is far short of the one 3600 s ahead, so
        // one notification is expected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("Evening news"));
        // Two bookings were saved; after the reminder only one, the later one, is left in the
        // list.
        assertEquals(1, YuePrefs.readYueList().size());
        // Tapping it opens the programme's live screen.
        android.content.Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(VideoZBCopyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c-Evening news", open.getStringExtra("conID"));

        // Another 81 seconds adds no notification: the first booking is not reminded twice, and
        // the later one is still well ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        service.destroy();
    }

    @Test
    public void eachReminderOpensItsOwnProgramme() {
        YuePrefs.clearYueList();
        YuePrefs.saveYue2(yue("News", 60000));
        YuePrefs.saveYue2(yue("Weather", 120000));
        android.content.Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<YueRemindService> service = Robolectric.buildService(YueRemindService.class, start).create().startCommand(0, 1);

        // Both bookings are reminded within 81 s, even the one starting 120 s ahead, so a reminder
        // fires before the start time itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // The notification text begins with the programme name; its first word, with c- in
            // front, must equal the conID in the intent that notification opens.
            String name = n.extras.getString(Notification.EXTRA_TEXT).split(" ")[0];
            assertEquals("c-" + name, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("conID"));
        }
        service.destroy();
    }
}
