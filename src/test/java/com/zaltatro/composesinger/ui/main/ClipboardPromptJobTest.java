/*
 * Checks the clipboard prompt of MainActivity for a signed-in user. After setup, the activity goes
 * through a full pause, stop, restart, start and resume cycle, and exactly one prompt must be
 * showing afterwards. Tapping its positive button stores 1 as the clipboard permission in
 * UserAppConfigManager, and a second cycle must show no prompt. prompts() finds the prompts by
 * their text among all dialogs Robolectric saw shown.
 */
package com.zaltatro.composesinger.ui.main;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;
import com.zaltatro.composesinger.utils.UserAppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** The clipboard prompt of the main screen: leaving and coming back while it is up shows it once; its answer is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ClipboardPromptJobTest {

    @Test
    public void homeAndBackWithThePromptUpShowsItOnceAndKeepsItsAnswer() throws Exception {
        UniverseJobTest.signIn("13900003002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting only after the round trip means that a prompt raised at setup and another
        // raised on coming back would show up as two.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> prompts = prompts();
        assertEquals(1, prompts.size());
        Screens.write("clipboard-prompt-after-home", prompts.get(0).getWindow().getDecorView());
        tap(((AlertDialog) prompts.get(0)).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, UserAppConfigManager.Companion.get().getClipboardPermission());
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With the answer stored, coming back shows no prompt at all.
        assertEquals(0, prompts().size());
        Screens.write("clipboard-answered", controller.get().getWindow().getDecorView());
    }

    /** The 允许使用剪贴板 prompts now up. */
    private static List<Dialog> prompts() {
        // isShowing drops dialogs already dismissed, since getShownDialogs keeps every dialog
        // shown so far.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && Screens.texts(d.getWindow().getDecorView()).contains("允许使用剪贴板")).collect(Collectors.toList());
    }
}
