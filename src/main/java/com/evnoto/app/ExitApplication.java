package com.evnoto.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities so that exit() can close them all.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every activity added, in the order they came. */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
