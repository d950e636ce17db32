package com.evnoto.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities (weakly, so closed ones can go) so that exit() can close them all.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes every activity added that is still open, in the order they came. */
    public void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
