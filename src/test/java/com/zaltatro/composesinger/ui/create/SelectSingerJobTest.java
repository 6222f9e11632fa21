/*
 * Covers the create tab's singer pager and its create sheet, and holds the static helpers the
 * other job tests import. Each test signs in, or clears the user info, before building
 * MainActivity. The create page is then reached as the child tagged "f0" of the nav host's primary
 * fragment. The helpers that act (tap, type, swipeToSinger) idle the main Looper afterwards, so
 * posted work runs before the next assertion. waitFor polls a condition while idling.
 * assertAboveTabBar compares window positions against the main tab bar's top.
 */
package com.zaltatro.composesinger.ui.create;

import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentCreateBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel;
import com.zaltatro.composesinger.vo.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The create tab shows the server's singers; creating with 513singer offers the song types, each of hard edit, change-lyric and one-key writing opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SelectSingerJobTest {

    @Test
    public void pickSingerThenEachSongType() throws Exception {
        signIn("13800000021");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCreateBinding binding = swipeToSinger(activity, "513singer");
        assertEquals("陌言", binding.tvCreateSingerName.getText().toString());
        // 星野, open to all, is offered with the singers that need activation
        SelectSingerFragment page = (SelectSingerFragment) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("f0");
        // official_0 must be in the list the page holds, next to the singers that need activation.
        assertTrue(page.getSingerConfigList().stream().anyMatch(s -> "official_0".equals(s.getSingerId())));

        Screens.write("create", activity.getWindow().getDecorView());
        assertAboveTabBar(activity, binding.tvToBeSinger, binding.tvCreate);
        // the singer's picture fills its card; the listen button, tapped where it shows, says the singer has no sample yet
        View singer = binding.pagerSelectSinger.findViewById(R.id.iv_singer);
        // The picture's width must equal its parent card's width.
        assertEquals(((View) singer.getParent()).getWidth(), singer.getWidth());
        tap(binding.tvCreateListener);
        // The toast's texts are read from its view, because the message is checked through
        // Screens.texts.
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("暂无音源"));
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        // Each pair is the sheet option's view id and the nav destination id that tapping it must
        // reach.
        int[][] choices = {{R.id.cl_create_song_hard_edit, R.id.editFragment},
                {R.id.cl_create_song_virtual_singer, R.id.changeLyricSongListFragment},
                {R.id.cl_create_song_one_key_write_song, R.id.oneKeyWriteSongCreateFragment}};
        for (int[] choice : choices) {
            tap(binding.tvCreate);
            // The newest dialog after tapping create must be the sheet; the cast fails otherwise.
            CreateSongBottomDialog dialog = (CreateSongBottomDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Screens.write("create-sheet", dialog.getWindow().getDecorView());
            // the sheet asks for the user's one-key task: a new user has none, which is no error
            OneKeyWriteSongViewModel oneKey = new ViewModelProvider(page).get(OneKeyWriteSongViewModel.class);
            // Waits until the refresh has a value that is no longer LOADING, so the next assertion
            // sees the final outcome.
            waitFor(() -> oneKey.getRefreshStatus().getValue() != null && oneKey.getRefreshStatus().getValue().getStatus() != Status.LOADING);
            assertEquals(Status.SUCCESS, oneKey.getRefreshStatus().getValue().getStatus());
            // A data status of 0 means the new user has no one-key task.
            assertEquals(0, oneKey.getRefreshStatus().getValue().getData().getStatus());
            tap(dialog.findViewById(choice[0]));
            assertEquals(choice[1], nav.getCurrentDestination().getId());
            // The hard-edit and change-lyric pages are popped back to the create tab for the next
            // loop. The one-key page comes last and stays open, so its arguments can be read
            // afterwards.
            if (choice[1] != R.id.oneKeyWriteSongCreateFragment) {
                nav.popBackStack();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The current entry is the one-key write page, and its SINGER_ID argument must carry the
        // swiped-to singer.
        assertEquals("513singer", nav.getCurrentBackStackEntry().getArguments().getString("SINGER_ID"));
    }

    /** Signed out, the create tab's become-a-singer button reads its text (the singer-status observer sets it signed in only). */
    @Test
    public void becomeASingerReadsItsTextSignedOut() throws Exception {
        TestServer.url();
        // Clearing the user info makes the app start signed out.
        ChannelVirtualSingerKt.setUserInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCreateBinding binding = swipeToSinger(activity, "513singer");
        Screens.write("create-signed-out", activity.getWindow().getDecorView());
        assertTrue(binding.tvToBeSinger.isShown());
        // The button must show the resource text itself, not text set elsewhere.
        assertEquals(activity.getString(R.string.select_singer_become_singer), binding.tvToBeSinger.getText().toString());
    }

    /** A singer chosen elsewhere (a choose-singer link) before the create tab's list came is selected once it comes. */
    @Test
    public void aSingerChosenBeforeTheListCameIsSelected() throws Exception {
        signIn("13800000031");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The choose-singer event is posted right after setup, before the create list may have
        // come from the server.
        new ViewModelProvider(activity).get(com.zaltatro.composesinger.viewmodel.EventBusViewModel.class)
                .postData("EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER", "513singer");
        FragmentCreateBinding binding = ((SelectSingerFragment) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("f0")).getBinding();
        // Passes once the pager shows that singer's name, which means the earlier choice was
        // applied when the list arrived.
        waitFor(() -> "陌言".equals(binding.tvCreateSingerName.getText().toString()));
    }

    /** On the create tab, the singer pager swiped to the server's singer of that id. */
    public static FragmentCreateBinding swipeToSinger(MainActivity activity, String singerId) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        SelectSingerFragment page = (SelectSingerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("f0");
        // Waits until the server's list holds the id. After that the search loop below always
        // finds it and never runs past the list's end.
        waitFor(() -> page.getSingerConfigList().stream().anyMatch(s -> singerId.equals(s.getSingerId())));
        int index = 0;
        // Linear search for the id. With ids [official_0, ycysinger, 513singer], 513singer gives
        // index 2.
        while (!singerId.equals(page.getSingerConfigList().get(index).getSingerId())) {
            index++;
        }
        // Jumps the pager straight to the item; the idle lets the page change and its bindings
        // settle before the binding is returned.
        page.getBinding().pagerSelectSinger.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getBinding();
    }

    /** Each view shows whole on the create tab, above the main tab bar. */
    public static void assertAboveTabBar(MainActivity activity, View... views) {
        int[] at = new int[2];
        activity.findViewById(R.id.ll_main_tab).getLocationInWindow(at);
        // The tab bar's top is copied out, because the same array is reused for each view's
        // location.
        int tabBarTop = at[1];
        for (View view : views) {
            view.getLocationInWindow(at);
            // A view passes only if it is shown, has a width, starts at y ≥ 0 and ends at or above
            // the tab bar. For example, with the bar at 1340, a view at 1280 that is 60 tall
            // passes and one that is 61 tall fails.
            assertTrue(view + " not above the tab bar", view.isShown() && view.getWidth() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= tabBarTop);
        }
    }

    /** Types text into a field as the keyboard does: the field is tapped, then the text committed through its input connection. */
    public static void type(EditText field, String text) {
        tap(field);
        // After the tap, focus is requested so the field owns the input connection. commitText
        // with 1 leaves the cursor after the text, as a keyboard commit does.
        field.requestFocus();
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user can: it must be shown with a size, under the phone-sized screen. */
    public static void tap(View view) {
        // The view must be shown with a non-zero size. performClick then runs its click handling
        // directly, without touch events, and the idle runs what the click posted.
        assertTrue(view + " not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1500 times, idling the main Looper and sleeping 20 ms between checks, so roughly
     * 30 s of real time. The final assertion evaluates the condition again, so a supplier with
     * side effects runs once more.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, since the poll cannot continue.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
