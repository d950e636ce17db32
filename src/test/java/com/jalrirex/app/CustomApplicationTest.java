/*
 * Exercises CustomApplication under Robolectric. The application's start already fetches the
 * system config from the server that StandIn.start() brings up once for the class. The tests find
 * that announcement by scanning the application's recorded broadcasts for ACTION_SYS_DOWN, and
 * read back the saved config through readSystemInfoCache. The failure case points the static
 * whNewsSysHost at an unreachable port and restores it in a finally block, because later tests
 * share that field.
 */
package com.jalrirex.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Robolectric records every broadcast the app sends, so this is true once any sys.down has
     * gone out since the list was last cleared.
     */
    private static boolean sysDownSent(CustomApplication app) {
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (AppConstants.ACTION_SYS_DOWN.equals(i.getAction())) return true;
        return false;
    }

    /** The start fetches the config, saves it where MainActivity reads it, applies it and announces it. */
    @Test
    public void startFetchesSavesAndAnnouncesTheSystemConfig() {
        final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // Waits for the application's own start-up fetch instead of starting one.
        assertTrue(StandIn.waitFor(() -> sysDownSent(app)));

        SingleResult<SystemInfo> saved = CustomApplication.readSystemInfoCache();
        Block menu = saved.getData().getBlocks().get(0);
        assertEquals("1", menu.getBlock_id());
        List<String> ids = new ArrayList<>();
        for (Block.MenusEntity m : menu.getMenus()) ids.add(m.getMenu_id());
        // The saved first block must keep its menu ids in the server's order.
        assertEquals("[424, 425, 426, 442, 427]", ids.toString());
        // Applying the config sets ApiConfig.cachedUrl from its contents.
        assertEquals("cditv_wuhou", ApiConfig.cachedUrl);
    }

    /** When the server cannot be reached the caller hears the error; nothing is saved or announced. */
    @Test
    public void failedFetchReportsTheErrorOnly() {
        final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertTrue(StandIn.waitFor(() -> sysDownSent(app)));
        // Config fetches of the application or of an earlier test that are still in flight would
        // announce sys.down after the broadcasts are cleared: let them finish and be delivered first.
        assertTrue(StandIn.waitForRequests());
        // Deleting the saved file means readSystemInfoCache can only return something if the
        // failing fetch below writes it.
        new File(AppConstants.DATA_PATH + "sys").delete();
        // Cleared only after every in-flight fetch has landed, so any sys.down seen later can come
        // only from the fetch below.
        shadowOf(app).clearBroadcastIntents();
        String host = ApiConfig.whNewsSysHost;
        // Port 9 on localhost is expected to refuse the connection, so the fetch fails quickly.
        ApiConfig.whNewsSysHost = "http://127.0.0.1:9";
        final Exception[] error = new Exception[1];
        try {
            CustomApplication.fetchSystemInfoWithCallback(new CustomApplication.SystemInfoCallback() {
                @Override
                public void onSystemInfoError(Call call, Exception e) {
                    error[0] = e;
                }

                @Override
                public void onSystemInfo(SingleResult<SystemInfo> response) {
                }
            });
            assertTrue(StandIn.waitFor(() -> error[0] != null));
        } finally {
            // Restored even if the wait fails, since the field is static and the other tests read
            // it.
            ApiConfig.whNewsSysHost = host;
        }
        assertFalse(sysDownSent(app));
        assertNull(CustomApplication.readSystemInfoCache());
    }

    /** A platform location fix becomes lastLocation as "lng:lat". */
    @Test
    public void locationFixBecomesLastLocation() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.07);
        fix.setLatitude(30.58);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Starting the client after a last known GPS fix is set is enough for it to report a
        // location.
        app.locationClient.start();
        // Longitude comes before latitude, so 104.07 and 30.58 give "104.07:30.58".
        assertTrue(StandIn.waitFor(() -> "104.07:30.58".equals(CustomApplication.lastLocation)));
    }
}
