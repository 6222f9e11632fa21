/*
 * Keeps a process-wide list of activities that screens register with addActivity and unregister
 * with removeActivity, so they can be found by class or finished together. Entries keep insertion
 * order and are held strongly until removed or cleared.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities that screens hand over to be finished later (the splash once the main screen shows, every screen
 * when teenager mode locks the app).
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Matches the exact runtime class, so a subclass instance is not found; with several of that
     * class the earliest added wins, and null means none.
     */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Activities already finishing are skipped, then the list is emptied, so later lookups find
     * nothing until screens add themselves again.
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
