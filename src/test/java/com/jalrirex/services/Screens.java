package com.jalrirex.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.model.JumpModel;
import com.jalrirex.util.jump.JumpRouter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.Screen;
import testsupport.StandIn;

/** Part 5's screen tests: the intent JumpRouter builds for a switch type, and the texts a screen shows. */
final class Screens {
    private Screens() {
    }

    /** The intent JumpRouter starts for switch_type/switch_value_android, as a menu or a push row hands them to it. */
    static Intent routed(String type, String value) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpModel jump = new JumpModel();
        jump.setSwitch_type(type);
        jump.setSwitch_value_android(value);
        JumpRouter.jump(host, jump, "", "", false, null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Every visible text under the view, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** Every text under the view, shown or not (a closed drawer's). */
    static String allTexts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(allTexts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The shown TextView whose text is the text, or null. */
    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Fails unless each text is laid out inside the screen's 480x800 window (not in a 0 px list). */
    static void laidOut(Activity a, String... texts) {
        Screen.layOut(a.getWindow().getDecorView()); // lists lay out their rows anew first
        for (String t : texts) Screen.assertShown(t, find(a, t));
    }

    /** Waits until the screen shows every one of the texts. */
    static void waitShows(Activity a, String... wanted) {
        boolean ok = StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // time passes: delayed refreshes start
            String all = texts(a);
            for (String w : wanted) if (!all.contains(w)) return false;
            return true;
        });
        assertTrue("expected " + java.util.Arrays.toString(wanted) + " in " + texts(a), ok);
    }
}
