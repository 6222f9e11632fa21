/*
 * Checks that a newly signed-in user is shown the become-a-singer prompt at start. The prompt must
 * be wide, close when 立即申请 is tapped, and lead to the singer gender page, whose image tips dialog
 * closes by its button. While waiting, each poll puts off the start-up dialogs through
 * ActivationYcyJobTest.putOffDialogs. prompt looks up the showing ApplySingerFromSingSongDialog
 * among Robolectric's shown dialogs.
 */
package com.zaltatro.composesinger.ui.create;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import androidx.navigation.Navigation;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.widgets.HomeImageDialog;
import com.zaltatro.composesinger.widgets.dialog.ApplySingerFromSingSongDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start offers a signed-in user once to become a singer of their own voice: the prompt reads whole and 立即申请 opens
 * the singer's gender page, whose tips close by their button. A class of its own: the app's dialog queue keeps an earlier test's dialog as showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ApplySingerPromptJobTest {

    @Test
    public void startsPromptApplies() throws Exception {
        signIn("13800000111");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt may appear only after other start-up dialogs, so they are put off on every
        // poll until it shows.
        waitFor(() -> {
            ActivationYcyJobTest.putOffDialogs();
            return prompt() != null;
        });
        Dialog prompt = prompt();
        // Idling lays the dialog out so its width can be measured.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write("apply-singer-prompt", prompt.getWindow().getDecorView());
        // On this 360dp-wide xhdpi screen the window is 720 px wide, so the prompt must be wider
        // than 360 px.
        assertTrue(prompt.getWindow().getDecorView().getWidth() > activity.getWindow().getDecorView().getWidth() / 2);
        // Tapping 立即申请 must both dismiss the prompt and navigate the main nav host to the gender
        // page.
        tap(prompt.findViewById(R.id.tv_apply));
        assertFalse(prompt.isShowing());
        assertEquals(R.id.selectSingerGenderFragment,
                Navigation.findNavController(activity, R.id.my_nav_host_fragment).getCurrentDestination().getId());

        // The gender page opens with its tips: the close icon shows, and 创建我的虚拟歌手 closes them.
        Dialog tips = ShadowDialog.getLatestDialog();
        // The newest dialog after the navigation must be the HomeImageDialog and still showing.
        assertTrue(tips instanceof HomeImageDialog && tips.isShowing());
        Screens.write("gender-tips", tips.getWindow().getDecorView());
        assertNotNull(((ImageView) tips.findViewById(R.id.iv_close)).getDrawable());
        // The tips image must be narrower than the window, so it does not fill the screen edge to
        // edge.
        assertTrue(tips.findViewById(R.id.iv_home_image).getWidth() < activity.getWindow().getDecorView().getWidth());
        tap(tips.findViewById(R.id.tv_button));
        assertFalse(tips.isShowing());
    }

    private static Dialog prompt() {
        // Returns the first shown ApplySingerFromSingSongDialog that is still showing, or null.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ApplySingerFromSingSongDialog && d.isShowing())
                .findFirst().orElse(null);
    }
}
