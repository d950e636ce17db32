/*
 * Runs DownloadService under Robolectric. An Intent carries the package URL, the save name and the
 * version code; the service is created and started with it, and the interface returned by onBind
 * begins the download. The test then polls until the shadow application records a started
 * activity. It checks that activity's action and MIME type, that progress reached 100, and that
 * the saved file is non-empty and named with the version suffix.
 */
package com.jalrirex.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.StandIn;

/** The update download: the package the update check names is fetched and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * JUnit runs this before each test method, so StandIn.start has been called before the service
     * is built.
     */
    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void theUpdatePackageIsDownloadedThenOpenedForInstall() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        it.putExtra("apkUrl", "http://127.0.0.1:18080/appStore/download/app-1.1.0.apk");
        it.putExtra("saveFileName", "com.jalrirex.app");
        // Version code 2 is what the file-name check at the end expects as the "_2.apk" suffix.
        it.putExtra("versioncode", 2);
        // create and startCommand let the service see the extras before startDownload is called on
        // its binder. startCommand gets flags 0 and start id 1.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, it).create().startCommand(0, 1);
        // onBind is called directly on the service instance with the same Intent, and asInterface
        // wraps the binder it returns.
        IDownloadService binder = IDownloadService.DownloadServiceStub.asInterface(controller.get().onBind(it));
        binder.startDownload();
        // A lambda can capture only effectively final locals, so the AtomicReference is how it
        // hands back the Intent it finds.
        final AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue(StandIn.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so the one found is kept in
            // install rather than read again.
            install.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return install.get() != null;
        }));
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertEquals(100, controller.get().getProgress());
        assertTrue(controller.get().getApkFile().getName().endsWith("_2.apk"));
        assertTrue(controller.get().getApkFile().length() > 0);
    }
}
