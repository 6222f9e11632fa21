/*
 * Checks that teenager mode still blocks after the app starts again, with its flags taken from
 * storage rather than set through the UI. RestartedApp seeds the stored flag and use time before
 * the app's own start runs. Each test then idles the looper past the limit and checks for the
 * blocking dialog or the blocking state. The second test also covers the case with no activity
 * alive. The mode's timer is static, so the second test removes its handler when done.
 */
package com.zaltatro.composesinger.ui.teenager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaltatro.composesinger.TestComposeSingerApp;
import com.zaltatro.composesinger.utils.ApplicationListener;
import com.zaltatro.composesinger.utils.TeenagerUtilsKt;
import com.zaltatro.composesinger.utils.TimeManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Teenager mode after a restart of the app (a process of its own: the mode's timer and dialog are static). */
@RunWith(RobolectricTestRunner.class)
public class TeenagerRestartTest {

    /** The app started again with what a run that turned the mode on left stored: the day's use a tick short of its limit. */
    public static class RestartedApp extends TestComposeSingerApp {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so whatever the app's start reads already finds them.
            // commit writes at once, unlike apply, which would write later. 40 * 60 - 5 = 2395
            // leaves five units of use.
            getSharedPreferences("compose_singer_prefs", MODE_PRIVATE).edit().putBoolean("TEENAGER_IS_SET", true)
                    .putLong("APP_USE_TIME", 40 * 60 - 5).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = RestartedApp.class)
    public void afterARestartTheDailyLimitStillBlocks() {
        // midday is an instance method, so a throwaway instance sets the noon time zone.
        new TeenagerModeTest().midday();
        Robolectric.buildActivity(Activity.class).setup();
        // Eleven seconds let the timer tick past the five remaining units with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TeenagerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Restarted with no screen (a push or the player's service woke it), the limit reached keeps blocking play, no crash. */
    @Test
    @Config(application = RestartedApp.class)
    public void withNoScreenTheDailyLimitWaitsForOne() {
        new TeenagerModeTest().midday();
        // Iterates over a copy, because removing each activity changes the listener's own list.
        for (Activity a : new ArrayList<>(ApplicationListener.getInstance().getActivityList())) {
            ApplicationListener.getInstance().onActivityDestroyed(a); // none left from the other case
        }
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // With no screen to show the dialog on, the blocking state alone is checked.
            assertTrue(TeenagerUtilsKt.isShowTeenagerDialog());
        } finally {
            TimeManage.getInstance().removeHandler(); // the timer is static: the other case starts it again
        }
    }
}
