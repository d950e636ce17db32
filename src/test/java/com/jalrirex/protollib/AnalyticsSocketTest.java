/*
 * Checks that MATool's analytics logs arrive decoded at the receiver whose entries
 * SdkHandler.analytics lists, one list per request name. Each test first notes how many entries
 * that request already has. It then triggers a log by pausing the main screen, running the
 * application's onCreate again or sending an error log. Finally it polls with StandIn.waitFor
 * until a new entry appears and checks that entry's fields. setUp starts StandIn and resets
 * MATool's static user id, because that static state outlives each test.
 */
package com.jalrirex.protollib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.protollib.util.MATool;

import backend.SdkHandler;
import testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MATool's logs travel as protobuf envelopes over MINA to the stand-in's analytics receiver. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSocketTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Started before any test triggers a log, so the receiver is there when MATool sends.
        StandIn.start();
        // CustomApplication has started MATool on the api_host setting's host.
        assertEquals(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host)).getHost(), MATool.SERVER_IP);
        // A bare Activity, used only as the context for MainActivity's intent.
        activity = Robolectric.buildActivity(Activity.class).get();
        MATool.mUserId = "0"; // another test's login may have set it
    }

    /**
     * Polls until the named request has at least count entries, then returns the whole list, which
     * also holds entries from earlier tests. The boolean from waitFor is ignored, so if too few
     * entries came, the caller's get on the count it noted throws.
     */
    private static List<Map<String, Object>> waitFor(String request, int count) {
        StandIn.waitFor(() -> SdkHandler.analytics(request).size() >= count);
        return SdkHandler.analytics(request);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainScreensPageviewReachesTheReceiverDecoded() {
        // Only entries after this index count, since the list keeps logs from earlier tests and
        // screens.
        int before = SdkHandler.analytics("action_log").size();
        // Leaving the screen (BaseFragmentActivity.onPause) logs the time spent on it.
        Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class)).setup().pause();

        // A one-element array lets the lambda store the match; the loop reassigns on every hit, so
        // the last matching entry after before wins.
        final Map<String, Object>[] found = new Map[1];
        assertTrue(StandIn.waitFor(() -> {
            List<Map<String, Object>> logs = SdkHandler.analytics("action_log");
            for (Map<String, Object> l : logs.subList(before, logs.size()))
                if (MainActivity.class.getName().equals(l.get("ctx"))) found[0] = l;
            return found[0] != null;
        }));
        Map<String, Object> log = found[0];
        assertEquals("mobile_analysis", log.get("msg_type"));
        assertEquals("YOUR_MA_APP_KEY", log.get("appkey"));
        assertEquals("pageview", log.get("action"));
        assertEquals(MATool.getInstance().getSessionid(), log.get("sessionid"));
        // From the screen's resume to its pause, in seconds, not milliseconds.
        assertEquals(10, ((String) log.get("datetime")).length());
        assertTrue(((String) log.get("end_datetime")).compareTo((String) log.get("datetime")) >= 0);
    }

    @Test
    public void applicationStartSendsTheClientSession() {
        int sessions = SdkHandler.analytics("client_session").size();
        // The application starts again, now that the receiver listens.
        ((CustomApplication) RuntimeEnvironment.getApplication()).onCreate();

        // get(sessions) is the first entry sent after the count noted above.
        Map<String, Object> session = waitFor("client_session", sessions + 1).get(sessions);
        assertEquals(MATool.getInstance().getSessionid(), session.get("sessionid"));
        assertEquals(MATool.CHANNEl_ID, session.get("channel"));
        // device_info arrives as a JSON string, so the key and value are matched as text.
        assertTrue(((String) session.get("device_info")).contains("\"operate_system\":\"Android\""));
    }

    @Test
    public void errorLogWithoutClassGoesOutWithAnEmptyContext() {
        int errors = SdkHandler.analytics("error_log").size();
        // A null class is the case under test: the entry then has no ctx key at all, not an empty
        // one.
        MATool.getInstance().sendErrorLog(null, "socket closed");

        Map<String, Object> error = waitFor("error_log", errors + 1).get(errors);
        assertEquals("socket closed", error.get("errmsg"));
        assertTrue(!error.containsKey("ctx"));
    }
}
