/*
 * Launches WelcomeActivity with the launcher intent under Robolectric and checks where each start
 * leads: to MainActivity, to a forced-update or no-network dialog, or to a permission request.
 * Before each test, StandIn.start runs and storage permission is granted. A test that needs the
 * permission missing revokes it itself. Within a test, successive starts share the application's
 * preferences and files, so a later start sees what an earlier one kept. The next helper reads the
 * screen a start opens from the shadow's started-activity queue, and posterLink seeds the
 * preferences so that a start shows a poster and its link.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.Screens.settle;
import static com.jalrirex.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.util.prefs.AdPrefs;
import com.evnoto.util.PhoneUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import testsupport.Screen;
import testsupport.StandIn;

/** The start: WelcomeActivity as the launcher starts it, against the stand-in's config, update check and splash poster. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * The one application all tests act on; its shadows set permissions, package info and
     * connectivity before each activity is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Runs before the grant so every test begins with StandIn started and storage allowed.
        StandIn.start();
        // Without this grant the splash stops at its permission request, as the fresh-install test
        // shows, and never opens MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Intent launcher() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends, so the activity
        // sees the same start as a tap on its icon.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the splash and waits (the clock moving on) for the screen it opens next. */
    private static Intent next(Activity welcome) {
        // One-element array, because the lambda cannot assign a local. getNextStartedActivity
        // removes the intent it returns, so the first non-null one must be kept here; a second
        // call would not return it again.
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunGoesStraightToMainThenTheSplashPosterCountsDown() {
        // A first run opens MainActivity directly, with no poster shown.
        Intent first = next(Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get());
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());

        // Second start: the poster is fetched and kept; with none kept yet the splash waits 2 s.
        Activity second = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());

        // Third start: the kept poster shows with its skip countdown, which opens MainActivity at its end.
        Activity third = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().visible().get();
        // The countdown view turns visible only once the kept poster is shown, so this wait gates
        // the assertions that follow.
        assertTrue(settle(() -> third.findViewById(R.id.count_down_text_view).getVisibility() == View.VISIBLE));
        Screen.assertShown("the poster", third.findViewById(R.id.logoIv));
        Screen.assertShown("the skip countdown", third.findViewById(R.id.count_down_text_view));
        assertEquals(MainActivity.class.getName(), next(third).getComponent().getClassName());
        // After opening MainActivity, the splash closes itself.
        assertTrue(third.isFinishing());
    }

    @Test
    public void anOldVersionGetsTheForcedUpdateDialog() throws Exception {
        // The version name is changed before the activity is built, so the start's version check
        // reads "0.8" instead of the installed value.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "0.8";
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("马上更新"));
        // The update dialog stops the start: nothing else is launched behind it.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void offlineTheCachedConfigStartsTheAppAndWithoutOneTheNoNetworkDialogShows() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the start see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Removes the config cached by earlier starts, so the offline start has nothing to fall
        // back on.
        new File(AppConstants.DATA_PATH + "sys").delete();
        Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.no_net_dialog_message)));

        // The config cached by an earlier start lets the app start offline.
        com.jalrirex.app.CustomApplication.fetchSystemInfo();
        // Offline is set again before the second start, so that start can rely only on the cache
        // written by the fetch above.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The fetch writes the cache file asynchronously; the start must not be built before the
        // file exists.
        assertTrue(StandIn.waitFor(() -> new File(AppConstants.DATA_PATH + "sys").exists()));
        Intent next = next(Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A start paused and resumed before it is done (the user leaves and comes back) opens MainActivity once. */
    @Test
    public void aPauseDuringTheStartOpensMainOnce() {
        // The pause and resume come straight after setup, before the start's delayed work runs.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().pause().resume().get();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        // Once the first MainActivity intent has been taken, outstanding requests and 3 s of clock
        // are let run. A duplicate launch would then sit in the queue, so a null result shows the
        // start ran once.
        StandIn.waitForRequests();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** Without storage permission (a fresh install) the start asks for it, and goes on once it is granted. */
    @Test
    public void aFreshInstallIsAskedForStorageAndStartsOnceGranted() {
        // Overrides the grant made in start().
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Taking this intent off the queue means next() later finds MainActivity rather than the
        // prompt.
        shadowOf(c.get()).getNextStartedActivity(); // the system's prompt, which pauses the screen
        c.pause();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The order follows the system: the screen pauses, the user grants, the result arrives,
        // then the screen resumes. A new int[n] holds only zeros, which equals
        // PackageManager.PERMISSION_GRANTED, so every permission asked for is granted.
        c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        c.resume();
        assertEquals(MainActivity.class.getName(), next(c.get()).getComponent().getClassName());
    }

    /** The kept poster's link, as the poster's tap opens it. */
    private String posterLink(String link) {
        // Lets requests from earlier starts finish before the preferences below are written.
        StandIn.waitForRequests();
        // Marks this version's first run as done, so the start takes the poster path and does not
        // go straight to MainActivity.
        app.getSharedPreferences("Pref_File", 0).edit().putBoolean("firstTime" + PhoneUtil.getApplicationVersion(app), false).commit();
        AdPrefs.saveImgUrl("http://127.0.0.1:18080/files/splash-lantern.png");
        AdPrefs.saveAdId("7");
        AdPrefs.saveAdUrl(link);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertTrue(settle(() -> welcome.findViewById(R.id.count_down_text_view).getVisibility() == View.VISIBLE));
        // The poster tap opens a page screen whose "webUrl" extra holds the link as it will be
        // loaded.
        welcome.findViewById(R.id.logoIv).performClick();
        return next(welcome).getStringExtra("webUrl");
    }

    @Test
    public void theSplashPosterTakesTheLoginOnlyToTheNamedSites() {
        // An outside link comes back unchanged.
        assertEquals("http://news.example.org/page", posterLink("http://news.example.org/page"));
        String own = posterLink("http://www.media.example/lantern.html");
        // A link on the app's own site gets an auth query appended.
        assertTrue(own, own.startsWith("http://www.media.example/lantern.html?auth="));
    }
}
