/*
 * Walks the one-key song flow on MainActivity: it swipes to a singer, opens the create sheet's
 * one-key entry, types a name, confirms the birthday popup and starts the task. It then waits,
 * polling looper time and real time, for navigation to the play page, and checks that the page
 * shows the name and that its button toggles playback. Pressing back shows the result dialog,
 * whose listen action reopens the player. Publishing from there and pressing back once on the
 * reviewing list must land on the main page with no dialog showing. The fake MediaPlayer gives
 * every source a 3000 ms length so playback can start without real audio.
 */
package com.zaltatro.composesinger.ui.writesong;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.swipeToSinger;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteBinding;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteSongPlayBinding;
import com.zaltatro.composesinger.databinding.FragmentPublishBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.main.MainFragment;
import com.zaltatro.composesinger.ui.publish.PublishFragment;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;

/** From the create sheet a name and a birthday picked by tapping start a one-key song task; once the server has written it, its page shows and plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class OneKeyWriteSongJobTest {

    @Test
    public void describeWaitThenPlay() throws Exception {
        signIn("13800000061");
        // Every source the fake MediaPlayer opens reports 3000 ms and prepares with no delay, so
        // the generated song's URL can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // tvCreate on the singer found by swipeToSinger opens the create sheet, which is the
        // latest dialog. Its one-key entry navigates to OneKeyWriteSongCreateFragment, as the cast
        // below requires.
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_one_key_write_song));
        FragmentOneKeyWriteBinding binding = ((OneKeyWriteSongCreateFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        Screens.write("one-key", activity.getWindow().getDecorView());

        type(binding.etOneKeyWriteSongName, "林雨");
        tap(binding.tvOneKeyWriteSongBirthday);
        // The birthday picker is a PopupWindow, recorded as the latest one by the application's
        // shadow.
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        Screens.write("one-key-birthday", picker.getContentView().getRootView());
        // Confirming without scrolling keeps the picker's starting date, which the assertion
        // expects to be today.
        tap(picker.getContentView().findViewById(R.id.tv_sure));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added, giving a 1-based month; the expected text
        // pads neither month nor day with a leading zero.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                binding.tvOneKeyWriteSongBirthday.getText().toString());
        // Starts the writing task; the server's result is awaited below.
        tap(binding.ivOneKeyCreateSong);
        Screens.write("one-key-writing", activity.getWindow().getDecorView());

        // Up to 60 rounds, each advancing the looper 500 ms and sleeping 100 ms of real time for
        // background work. That allows at most 30 s of looper time and about 6 s of real time.
        for (int i = 0; i < 60 && nav.getCurrentDestination().getId() != R.id.oneKeyWriteSongPlayFragment; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(nav.getCurrentDestination().getId() == R.id.oneKeyWriteSongPlayFragment);
        OneKeyWriteSongPlayFragment play = (OneKeyWriteSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentOneKeyWriteSongPlayBinding page = play.getBinding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.write("one-key-play", activity.getWindow().getDecorView());
        // Screens.texts gathers all text under the page's root; the name typed earlier must appear
        // in it.
        String shown = Screens.texts(page.getRoot());
        assertTrue(shown, shown.contains("林雨"));
        // The song plays as the page opens; its button pauses and plays it again.
        waitFor(play::isPlaying);
        tap(page.ivOneKeySongPlay);
        // The pause is checked right after the tap, with no wait.
        assertFalse(play.isPlaying());
        tap(page.ivOneKeySongPlay);
        waitFor(play::isPlaying);
        Screens.write("one-key-playing", activity.getWindow().getDecorView());

        // The back key leaves the player; the one-key page offers the song in its result dialog, whose
        // title says so and whose 再写一首 and 去听听 read as buttons. 去听听 opens the player again.
        back(activity);
        // Back from the player returns to the create page, which then shows the result dialog.
        assertEquals(R.id.oneKeyWriteSongCreateFragment, nav.getCurrentDestination().getId());
        Dialog result = ShadowDialog.getLatestDialog();
        Screens.write("one-key-result", result.getWindow().getDecorView());
        TextView title = result.findViewById(R.id.tv_one_key_write_song_title);
        assertEquals(activity.getString(R.string.one_key_write_song_finished), title.getText().toString());
        assertTrue(title.isShown());
        // Both of the dialog's actions must pass UniverseJobTest's readability check.
        UniverseJobTest.assertReadable(result.findViewById(R.id.tv_one_key_write_song_recreate));
        UniverseJobTest.assertReadable(result.findViewById(R.id.tv_one_key_write_song_listen));
        tap(result.findViewById(R.id.tv_one_key_write_song_listen));
        // Choosing 去听听 dismisses the dialog and makes the player the current destination.
        assertFalse(result.isShowing());
        assertEquals(R.id.oneKeyWriteSongPlayFragment, nav.getCurrentDestination().getId());

        // Published from there, the reviewing list's back key reaches the main page at once.
        tap(((OneKeyWriteSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding().ivOneKeyPublish);
        FragmentPublishBinding publish = ((PublishFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        type(publish.richEditor, "给夏天的一首歌");
        tap(publish.tvPublish);
        // Publishing ends on the reviewing list; the wait holds until that destination is current.
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.reviewingProductionCardListFragment);
        // A single back press must go straight to mainFragment, past the player and create pages.
        back(activity);
        Screens.write("one-key-published-back", activity.getWindow().getDecorView());
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
        // The latest dialog must not be showing, so the result dialog did not come back on the way
        // out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // MainFragment, found among the host's fragments, must have its view on screen.
        assertTrue(UniverseJobTest.find(host.getChildFragmentManager(), MainFragment.class).getView().isShown());
    }
}
