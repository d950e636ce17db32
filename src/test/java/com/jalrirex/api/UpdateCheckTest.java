/*
 * Sets the installed versionName in Robolectric's package manager, calls SystemApi.checkAppUpdate
 * and waits for its answer. It then checks what the server offers for three installed versions.
 * StandIn.start() runs once for the class because every check goes to the same server.
 */
package com.jalrirex.api;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Call;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check: the app sends its version, the app store compares it with its latest (1.1.0, forced below 0.9). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    private static AppUpdateInfor check(String installedVersion) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the record that the app's package manager serves for its own package, so each
        // check reports the version set here.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = installedVersion;
        // Holds either the exception or the response. The cast below assumes a response, so an
        // error fails with a ClassCastException that names the exception's type.
        final Object[] answer = new Object[1];
        SystemApi.getInstance().checkAppUpdate(app, new JsonObjectCallback<SingleResult<AppUpdateInfor>>() {
            @Override
            public void onError(Call call, Exception e) {
                answer[0] = e;
            }

            @Override
            public void onResponse(SingleResult<AppUpdateInfor> response) {
                answer[0] = response;
            }
        });
        assertTrue(StandIn.waitFor(() -> answer[0] != null));
        SingleResult<AppUpdateInfor> result = (SingleResult<AppUpdateInfor>) answer[0];
        assertEquals(0, result.getCode());
        return result.getData();
    }

    @Test
    public void olderVersionsAreOfferedTheLatestAndTheOldestMustTakeIt() {
        // 1.0.0 is older than 1.1.0 but not below the forced threshold: the update is offered, not
        // forced, and the download is an .apk.
        AppUpdateInfor offered = check("1.0.0");
        assertTrue(offered.is_update());
        assertEquals(false, offered.is_force_update());
        assertEquals("1.1.0", offered.getVersion());
        assertTrue(offered.getDownload_url().endsWith(".apk"));

        // 0.8 is below 0.9, so the update is both offered and forced.
        AppUpdateInfor forced = check("0.8");
        assertTrue(forced.is_update() && forced.is_force_update());

        // 1.10 is not treated as older than the latest 1.1.0, so no update is offered.
        AppUpdateInfor current = check("1.10");
        assertEquals(false, current.is_update());
    }
}
