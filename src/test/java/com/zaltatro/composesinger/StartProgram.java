/*
 * Walks the app's first run screen by screen. The launcher activity is built with its consent
 * dialog, the consent is confirmed, and the guide is left. The activity the splash asked to start
 * is then built from the recorded intent, and each of its tabs is clicked. Before each shot, idle
 * lets the main looper and any background work settle.
 */
package com.zaltatro.composesinger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zaltatro.composesinger.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The program's start in its host (README: "Start the program"): the Application and the launcher from the
 * manifest, with the stub server, through the privacy consent and the guide to the main screen. Each screen it
 * reaches goes to target/screens/. Not a test of its own: run it with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The server setting has to be in place before the app's start reads it.
        TestServer.url();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is read right after setup, so the latest dialog is the one the splash showed on
        // start.
        Dialog consent = ShadowDialog.getLatestDialog();
        idle();
        Screens.write("01-privacy-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.confirm).performClick();
        idle();
        Screens.write("02-guide", splash.getWindow().getDecorView());
        ((SplashActivity) splash).onGuideClick(1);
        // Robolectric records this intent instead of starting the activity. With no intent, the
        // walk ends at the guide.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
            Screens.write("03-main", main.getWindow().getDecorView());
            Dialog over = ShadowDialog.getLatestDialog();
            // Compared with the consent dialog so the dialog already captured is not written
            // again.
            if (over != consent && over.isShowing()) {
                Screens.write("04-main-dialog", over.getWindow().getDecorView());
            }
            ViewGroup tabs = main.findViewById(R.id.ll_main_tab);
            // The loop starts at 1, so the first child is never clicked, and its screen is the
            // 03-main shot taken before any click.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                idle();
                Screens.write("03-main-tab" + i, main.getWindow().getDecorView());
            }
        }
    }

    /** Lets the main looper and the image loads on background threads settle for a second. */
    private static void idle() throws InterruptedException {
        // Twenty rounds of 50 ms of looper time and 50 ms of real sleep give both posted work and
        // other threads about a second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
