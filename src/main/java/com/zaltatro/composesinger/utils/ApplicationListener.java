/*
 * Receives the lifecycle callbacks of every activity once registered with the Application. It
 * keeps three pieces of process-wide state: the activities created but not yet destroyed, a weak
 * reference to the latest created or resumed one, and a count of started activities, also mirrored
 * in the static isInForeground flag.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltatro.composesinger.ui.create.ActivationDialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities for the whole process: the live ones, the one on top, and whether any is started.
 */
public class ApplicationListener implements Application.ActivityLifecycleCallbacks {
    public static boolean isInForeground;
    private static final ApplicationListener INSTANCE = new ApplicationListener();
    private final List<Activity> activityList = new ArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; with A and B started it is 2, and
     * stopping A leaves 1, so the app still counts as in the foreground.
     */
    private int startedCount;

    public static ApplicationListener getInstance() {
        return INSTANCE;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        isInForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        isInForeground = startedCount > 0;
        // Runs on every stop, even when another activity is still started.
        ActivationDialogHelper.INSTANCE.onEnterBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
        if (currentActivity.get() == activity) {
            // Falls back to the most recently created activity still alive, or null when none is
            // left.
            currentActivity = new WeakReference<>(activityList.isEmpty() ? null : activityList.get(activityList.size() - 1));
        }
    }
}
