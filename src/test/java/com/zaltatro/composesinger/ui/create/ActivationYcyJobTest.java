/*
 * Drives a signed-in user from the create tab to the ycysinger activation page, submits a code,
 * and checks that the server's refusal shows and closes. On the way it checks the locked card's
 * lock icon, the tips' place under the create button and above the tab bar, and the tips' expand
 * and fold. Tapping, typing, swiping and waiting come from SelectSingerJobTest's static helpers,
 * each of which idles the main Looper after acting. putOffDialogs clears the start-up dialogs that
 * would cover the screen, and refusal looks up the failure dialog among Robolectric's shown
 * dialogs. Screens.write is given the decor view at each stage.
 */
package com.zaltatro.composesinger.ui.create;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.assertAboveTabBar;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.swipeToSinger;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentActivationYcyBinding;
import com.zaltatro.composesinger.databinding.FragmentCreateBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.widgets.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Creating with the not yet activated ycysinger opens its activation page; a typed code is refused by the server, whose dialog closes on its button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ActivationYcyJobTest {

    @Test
    public void typedCodeIsRefused() throws Exception {
        signIn("13800000031");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismisses the start-up dialogs already showing before the create tab is driven.
        putOffDialogs();
        // The nav host is kept so the activation page can be found after create navigates, as its
        // primary child fragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentCreateBinding create = swipeToSinger(activity, "ycysinger");
        // the locked singer shows its lock
        assertTrue(create.ivYcyLock.isShown() && create.ivYcyLock.getDrawable() != null);
        Screens.write("create-ycy-locked", activity.getWindow().getDecorView());
        // the create button, then the singer's tips under it, show whole above the tab bar; 展开 opens the tips there, 收起 folds them
        assertAboveTabBar(activity, create.tvCreate, create.tvYcyTips, create.tvYcyTipsExpand);
        int[] button = new int[2];
        int[] tips = new int[2];
        create.tvCreate.getLocationInWindow(button);
        create.tvYcyTips.getLocationInWindow(tips);
        // The tips must start at or below the button's bottom edge. For example, a button at y 600
        // with height 44 needs the tips at y 644 or lower.
        assertTrue(tips[1] >= button[1] + create.tvCreate.getHeight());
        tap(create.tvYcyTipsExpand);
        // The first tap of the expand control swaps in the expanded string resource.
        assertEquals(activity.getString(R.string.ycy_project_tips_expand), create.tvYcyTips.getText().toString());
        assertAboveTabBar(activity, create.tvYcyTips, create.tvYcyTipsExpand);
        Screens.write("create-ycy-tips", activity.getWindow().getDecorView());
        // The second tap folds the tips again before create is tapped.
        tap(create.tvYcyTipsExpand);
        tap(create.tvCreate);

        // The cast holds only if tapping create with the locked singer made the activation page
        // the nav host's current fragment.
        ActivationYcyFragment page = (ActivationYcyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentActivationYcyBinding binding = page.getBinding();
        Screens.write("activation", activity.getWindow().getDecorView());
        assertEquals("请输入激活码", binding.etActivationCode.getHint().toString());
        type(binding.etActivationCode, "激活码（AB12CD）");
        tap(binding.tvActivation);
        // Every poll calls putOffDialogs again, so dialogs that show only after the first call are
        // also put off while the server's answer is awaited.
        waitFor(() -> {
            putOffDialogs();
            return refusal() != null;
        });
        Dialog refusal = refusal();
        // Idling lets the dialog lay out before its view is written and its texts read.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("activation-refused", refusal.getWindow().getDecorView());
        String shown = Screens.texts(refusal.getWindow().getDecorView());
        assertTrue(shown, shown.contains("激活失败"));
        assertTrue(shown, shown.contains("激活码错误或已被使用，请检查后重试"));
        // The right button must close the dialog while the user stays on the activation page.
        tap(refusal.findViewById(R.id.tv_button_right));
        assertFalse(refusal.isShowing());
        assertEquals(R.id.activationYcyFragment, NavHostFragment.findNavController(page).getCurrentDestination().getId());
    }

    /** The teen-mode prompt and the home screen's update alert (the server has a newer release) put off, as a user does. */
    static void putOffDialogs() {
        // The teen-mode prompt is handled first, by TeenagerModeTest's helper.
        com.zaltatro.composesinger.ui.teenager.TeenagerModeTest.putOffPrompt();
        // Robolectric's shown-dialog list also keeps dialogs that were dismissed, so each one is
        // checked for still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog whose texts contain 以后再说 is put off, through its left button.
            // performClick is used directly, without tap's shown and size assertion or a Looper
            // idle.
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains("以后再说")) {
                d.findViewById(R.id.tv_button_left).performClick();
            }
        }
    }

    /** The activation refusal, once shown. */
    private static Dialog refusal() {
        // Returns the first showing CustomDialog whose texts contain 激活失败, or null so that waitFor
        // keeps polling.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog && d.isShowing()
                && Screens.texts(d.getWindow().getDecorView()).contains("激活失败")).findFirst().orElse(null);
    }
}
