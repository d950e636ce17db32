package com.alnonia.mobiledissector;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.tracker.event.EventCache;
import com.alnonia.mobiledissector.tracker.event.EventTask;
import com.alnonia.mobiledissector.task.ExceptionReportTask;
import com.alnonia.mobiledissector.util.CrashHandler;

import backend.SdkHandler;
import testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The tracker is a library that no screen starts: its public calls are driven directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerUploadTest {
    private Context context;

    @Before
    public void setUp() {
        StandIn.start();
        context = RuntimeEnvironment.getApplication();
        SdkHandler.trackRecords.clear();
        SdkHandler.trackExceptions.clear();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> commands(Object record) {
        // Each upload record is a map whose "commands" entry holds the list of event maps.
        return (List<Map<String, Object>>) ((Map<String, Object>) record).get("commands");
    }

    @Test
    public void trackedEventIsUploadedWithItsHeader() {
        // run() is called on the test thread, so the assertions that follow read the uploads it
        // made before returning.
        new EventTask(context, "play", "video", "news-1", 3).run();

        assertEquals(1, SdkHandler.trackRecords.size());
        Map<String, Object> event = commands(SdkHandler.trackRecords.get(0)).get(0);
        assertEquals("event:entity", event.get("__type"));
        assertEquals("play", event.get("ac"));
        assertEquals("news-1", event.get("la"));
        assertEquals("3", event.get("va"));
        Map<?, ?> header = (Map<?, ?>) ((Map<?, ?>) SdkHandler.trackRecords.get(0)).get("header");
        assertEquals("YOUR_TRACKER_APPKEY", header.get("ak"));
        // Delivered commands leave the cache.
        assertNull(new TrackerCache(context).getCommands());
        assertEquals(0, SdkHandler.trackExceptions.size());
    }

    @Test
    public void offlineEventsWaitAndGoOutWithTheNextOneOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the task treats the device as offline; the earlier NetworkInfo is
        // kept so it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // startEvent returns an id for a timed event, and EventTask built with only that id ends
        // it; while offline this leaves exactly one command in the cache.
        int id = EventCache.startEvent("watch", "live", "ch-5", 1);
        new EventTask(context, id).run();
        assertEquals(0, SdkHandler.trackRecords.size());
        assertEquals(1, new TrackerCache(context).getCommands().length());

        // Restoring the network lets the next task send both the cached command and its own.
        shadowOf(cm).setActiveNetworkInfo(online);
        new EventTask(context, "share", "news", "news-2", 1).run();
        List<Map<String, Object>> sent = commands(SdkHandler.trackRecords.get(0));
        // The cached timed event comes first and the new share event second, so cached commands
        // are sent ahead of the new one.
        assertEquals(2, sent.size());
        // A timed event ended through its id is type 2 and carries its duration.
        assertEquals(2, ((Number) sent.get(0).get("ty")).intValue());
        // The duration is asserted as 0 because the event is ended straight after it starts.
        assertEquals(0, ((Number) sent.get(0).get("edu")).intValue());
        assertEquals("share", sent.get(1).get("ac"));
    }

    @Test
    public void crashReportReachesTheDebugEndpoint() {
        // What CrashHandler runs for an uncaught exception (level 0).
        new ExceptionReportTask(context, "boom", new IllegalStateException("boom"), 0).run();
        assertEquals(1, SdkHandler.trackExceptions.size());
        Map<?, ?> log = (Map<?, ?>) SdkHandler.trackExceptions.get(0);
        assertEquals("boom", log.get("em"));
        // Level 0 is reported as "FATAL".
        assertEquals("FATAL", log.get("el"));
        assertEquals(IllegalStateException.class.getName(), log.get("et"));
        // Delivered reports are not kept for a resend.
        assertEquals(0, new TrackerCache(context).getExceptions().size());
    }

    @Test
    public void crashIsReportedBeforeThePreviousHandlerEndsTheProcess() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Starts at -1 so the assertion can tell a handler that never ran from one that ran and
        // saw no reports.
        final int[] reportsSeen = {-1};
        // The previous handler ends the process: nothing after it runs (here it throws).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            reportsSeen[0] = SdkHandler.trackExceptions.size();
            // If CrashHandler reported only after calling this handler, reportsSeen would hold 0.
            throw new IllegalStateException("process ended");
        });
        try {
            // The lambda is installed first, so it is the default handler that init finds when it
            // runs.
            CrashHandler.getInstance().init(context);
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            // Restores the original default handler so later tests in the process are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // A value of 1 means the report had been delivered by the time the previous handler ran.
        assertEquals(1, reportsSeen[0]);
    }
}
