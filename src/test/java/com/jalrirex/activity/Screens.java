package com.jalrirex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testsupport.Screen;
import testsupport.StandIn;

/** Test support for the start and home screens: waiting while the clock moves on, and the texts a screen shows. */
final class Screens {
    private Screens() {
    }

    /**
     * Waits up to 5 s for the condition while the main looper's clock moves on 50 ms a turn, so the
     * screens' delayed refreshes and countdowns run as the user waits.
     */
    static boolean settle(Callable<Boolean> condition) {
        return StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The visible TextView under the view that shows the text, or null. */
    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the text as a user does: the nearest clickable view holding it, or its row in a list. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (v != null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap holds " + text);
    }

    /** The texts of the visible TextViews under the view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fails unless the text shows at 480x800: the window is laid out first, so a 0 px list has no row to find. */
    static void assertShows(View root, String text) {
        Screen.layOut(root);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        for (TextView t : found) if (Screen.shown(t)) return;
        Screen.assertShown(text + " in " + texts(root), found.isEmpty() ? null : found.get(0));
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }
}
