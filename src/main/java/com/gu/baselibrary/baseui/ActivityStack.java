/*
 * Keeps its own static list of open activities, separate from ActivityCollector's but driven by
 * the same logic. The newest activity is at the end of the list, and the finish methods remove
 * entries from that end before finishing them.
 */
package com.gu.baselibrary.baseui;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static final String TAG = ActivityStack.class.getSimpleName();
    private static ActivityStack instance = null;
    private static List<Activity> activities = new LinkedList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {

    }

    public int getActivityCount(){
        return activities.size();
    }

    /**
     * add Activity
     */
    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * remove Activity
     */
    public synchronized void remove(Activity activity) {
        // An activity pushed twice is removed one occurrence at a time.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * finish all Activity
     */
    public synchronized void finishAll() {
        // The size is re-read after every removal, so for [A, B, C] the order is C, B, A, and the
        // loop stops once the list is empty.
        for (int i = activities.size() - 1; i > -1; i = activities.size() - 1) {
            Activity activity = activities.get(i);
            remove(activity);
            activity.finish();
        }
    }

    /**
     * 安全出栈
     */
    public synchronized void finishAllSafely() {
        for (int i = activities.size() - 1; i > -1; i--) {
            Activity activity = activities.get(i);
            remove(activity);
            // Entries are still removed from the list even when they are already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * finish all Activity except top
     */
    public synchronized void finishAllExceptTop() {
        // Keeps the last entry: for [A, B, C], B is removed first, then A, leaving [C].
        for (int i = activities.size() - 2; i > -1; i = activities.size() - 1 - 1) {
            Activity activity = activities.get(i);
            remove(activity);
            activity.finish();
        }
    }
}
