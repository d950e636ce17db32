package com.jalrirex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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
}
