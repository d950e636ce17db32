package com.jalrirex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;


import testsupport.Screen;
import testsupport.StandIn;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.UserHandler;

/** Shared steps of the content and media screen tests (not a test). */
final class MediaScreens {
    private MediaScreens() {
    }

    /** The screen a host screen starts when the given action runs there (JumpRouter, a row, a button). */
    static Intent started(Activity host, Runnable action) {
        action.run();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> c, Intent routed) {
        return Robolectric.buildActivity(c, routed).setup().get();
    }

    /** Waits up to 5 s, letting the main looper's clock run (screens post delayed work). */
    static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** Confirms the dialog the screen shows (e.g. its question about playing off Wi-Fi). */
    static void confirmDialog() {
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(com.jalrirex.app.R.id.confirm_btn).performClick();
    }

    /** A finger kept down: the wall clock (timer threads) and the looper's clock both move on. */
    static void hold(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text in a view tree, an adapter view's rows rendered through its adapter. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) v), b);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Fails unless, in the window laid out at 480x800, a view showing each text has a visible part. */
    static void laidOut(Activity a, String... texts) {
        View root = Screen.layOut(a.getWindow().getDecorView());
        for (String t : texts) Screen.assertShown(t, Screens.find(root, t));
    }

    /** Scrolls the list down as a user does until a view showing the text lies in the 480x800 window. */
    static void scrolledTo(Activity a, android.widget.AbsListView list, String text) {
        View root = Screen.layOut(a.getWindow().getDecorView());
        for (int i = 0; i < 50 && !(Screens.find(root, text) != null && Screen.shown(Screens.find(root, text))); i++) {
            list.scrollListBy(100);
            Screen.layOut(root);
        }
        Screen.assertShown(text, Screens.find(root, text));
    }

    /** Fails unless one of the pager's pages shows in the window laid out at 480x800. */
    static void pageShown(android.support.v4.view.ViewPager pages) {
        boolean seen = false;
        for (int i = 0; i < pages.getChildCount(); i++) seen |= Screen.shown(pages.getChildAt(i));
        assertTrue("no page of the pager shows", seen);
    }

    /** Logs the user in through the app's login request, with the password the stand-in holds. */
    static void login(String userid) {
        Map<String, Object> u = UserHandler.users.get(userid);
        StandIn.login(String.valueOf(u.get("mobile")), String.valueOf(u.get("password")));
    }
}
