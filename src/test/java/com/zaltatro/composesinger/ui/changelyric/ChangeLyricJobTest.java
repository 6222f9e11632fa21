/*
 * Walks the change-lyric pages of MainActivity against the stub server, as a user does. The route
 * runs from the song list opened for the official singer to a song's lyric page, the line editor
 * and the play page. Steps are taps, or real touch events at a view's place in the window. Each
 * wait idles the main looper until the page shows what is looked for, and screens are written
 * along the way. Robolectric's MediaPlayer is given a 3 s length so the players can start and move
 * on.
 */
package com.zaltatro.composesinger.ui.changelyric;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.back;
import static com.zaltatro.composesinger.ui.vsinger.ApplyVirtualSingerJobTest.titled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricEditBinding;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongDetailBinding;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongListBinding;
import com.zaltatro.composesinger.ui.changelyric.adapter.ChangeLyricSongAdapter;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerManager;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The singer's songs to change the words of come from the server, and one opens with its lyric lines; publishing
 * asks for a changed section first, and the whole song, synthesised, plays on its page with the changed song's lyric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ChangeLyricJobTest {

    @Test
    public void singersSongOpensWithItsLyricLines() throws Exception {
        TestServer.url();
        // setup runs the whole lifecycle, so the nav host exists before openSongList navigates
        // inside it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentChangeLyricSongListBinding list = openSongList(activity, host);
        // This title must not be among the listed songs.
        assertTrue(!Screens.texts(list.rvProduction).contains("夏夜的风"));
        Screens.write("change-lyric-list", activity.getWindow().getDecorView());
        titled(list.toolbar, activity.getString(R.string.change_lyric));
        // The first row's operate button opens the song, and the primary navigation fragment is
        // then the page it opened.
        tap(list.rvProduction.getChildAt(0).findViewById(R.id.tv_operate));
        Fragment detail = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(detail instanceof ChangeLyricSongDetailFragment);
        FragmentChangeLyricSongDetailBinding song = ((ChangeLyricSongDetailFragment) detail).getBinding();
        waitFor(() -> Screens.texts(song.rvLyric).contains("晴天小调") && song.tvChangeLine.isShown());
        Screens.write("change-lyric-detail", activity.getWindow().getDecorView());
        titled(song.toolbar, "晴天小调");
        // Color.luminance runs from 0 for black to 1 for white, so a value above 0.5 is light
        // text.
        assertTrue("已修改 reads light on the dark page", Color.luminance(song.tvChangeLine.getCurrentTextColor()) > 0.5f);
        // Publishing with no section changed shows a toast with the publish tip and goes no
        // further.
        tap(song.toolbar.findViewById(R.id.toolbar_right_item));
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.change_lyric_publish_tips)));

        // the audio device (Robolectric's MediaPlayer) is told the song's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(song.tvPlayWholeSong);
        waitFor(() -> {
            // idleFor moves the looper clock on by 200 ms at each check, so delayed posts can run
            // before the page is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricSongPlayFragment;
        });
        ChangeLyricSongPlayFragment playPage = (ChangeLyricSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TextView[] times = {playPage.getBinding().tvSongProgress, playPage.getBinding().tvSongTotalDuration};
        // Both the current place and the total length must be written before their colours are
        // checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return times[0].length() > 0 && times[1].length() > 0;
        });
        Screens.write("change-lyric-play", activity.getWindow().getDecorView());
        for (TextView time : times) {
            assertTrue("the play time and length read light on the dark page", Color.luminance(time.getCurrentTextColor()) > 0.5f);
        }
        // The first line's words, joined, must read as the song's title, which shows that the play
        // page got the changed song's lyric.
        assertEquals("晴天小调", String.join("", playPage.getBinding().lyricView.getLyricData().getWords()[0]));
        View play = playPage.getBinding().getRoot();
        // The cast requires the page background to be a plain ColorDrawable.
        assertTrue("the lyric's white lines on a dark page", Color.luminance(((ColorDrawable) play.getBackground()).getColor()) < 0.5f);

        // The back key leaves the play page; the song page's back arrow then leaves it, and 改词 opens a song again.
        back(activity);
        // The same detail fragment instance comes back, so the song binding read earlier is still
        // the one on screen.
        assertTrue("the back key shows the song page", host.getChildFragmentManager().getPrimaryNavigationFragment() == detail && song.toolbar.isShown());
        Screens.write("change-lyric-play-back-key", activity.getWindow().getDecorView());
        tap(song.toolbar.findViewById(R.id.toolbar_left_item));
        assertTrue("the arrow shows the song list", host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricSongListFragment
                && list.rvProduction.isShown() && !song.toolbar.isShown());
        Screens.write("change-lyric-detail-back", activity.getWindow().getDecorView());
        // Opening a song a second time, after leaving it, must fill its lyric again.
        FragmentChangeLyricSongDetailBinding again = openSong(host, list).getBinding();
        waitFor(() -> Screens.texts(again.rvLyric).contains("晴天小调"));
        Screens.write("change-lyric-detail-again", activity.getWindow().getDecorView());
    }

    /**
     * A line opened on the edit page from the song's page, cleared and typed anew (晚风拂柳), is saved by 保存 touched where
     * it shows: the song's page then reads the new line.
     */
    @Test
    public void editedLineIsSavedBySave() throws Exception {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentChangeLyricSongListBinding list = openSongList(activity, host);
        ChangeLyricSongDetailFragment detail = openSong(host, list);
        FragmentChangeLyricSongDetailBinding song = detail.getBinding();
        // Rows exist only once the lyric has loaded, and findViewsWithText below searches the
        // first row.
        waitFor(() -> song.rvLyric.getChildCount() > 0 && Screens.texts(song.rvLyric).contains("晴天小调"));

        // the selected section's line, touched, opens it on the edit page
        ArrayList<View> lines = new ArrayList<>();
        song.rvLyric.getChildAt(0).findViewsWithText(lines, "晴天小调", View.FIND_VIEWS_WITH_TEXT);
        // A touch is used rather than a click, so the line must be where it is drawn and must not
        // be covered.
        touch(activity, lines.get(0));
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricEditFragment);
        FragmentChangeLyricEditBinding edit = ((ChangeLyricEditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        waitFor(() -> "晴天小调".contentEquals(edit.etChangeLyric.getText()));
        Screens.write("change-lyric-edit", activity.getWindow().getDecorView());

        touch(activity, edit.ivClear);
        // The clear button must empty the field before the new line is typed.
        assertEquals("", edit.etChangeLyric.getText().toString());
        type(edit.etChangeLyric, "晚风拂柳");
        Screens.write("change-lyric-edit-typed", activity.getWindow().getDecorView());
        touch(activity, edit.layoutSave.container);
        // The test must be back on the same detail fragment, and its list must now show the typed
        // line.
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() == detail
                && Screens.texts(song.rvLyric).contains("晚风拂柳"));
        Screens.write("change-lyric-saved", activity.getWindow().getDecorView());
    }

    /**
     * After trips to section 2's line editor (back, then 雪落长街 and 保存), its play, tapped where it is drawn, still plays:
     * the preview made before the trips, and the changed section's new one after 合成中; so does the song list's, after 存为草稿.
     */
    @Test
    public void sectionPlaysAfterTheLineEditor() throws Exception {
        TestServer.url();
        // This is set before the activity is built, so every player made during the test gets the
        // 3 s length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentChangeLyricSongListBinding list = openSongList(activity, host);
        ChangeLyricSongDetailFragment detail = openSong(host, list);
        FragmentChangeLyricSongDetailBinding song = detail.getBinding();
        // Section 2 is row 1, so the list needs at least two rows.
        waitFor(() -> song.rvLyric.getChildCount() > 1);
        // The first play of section 2 has no preview yet, so the synthesising dialog is expected.
        hearsSection(activity, song, true, "change-lyric-section-2");
        // The first trip leaves the editor by the back key with the line unchanged. The second
        // clears the line, types a new one and saves.
        for (String trip : new String[] {"back", "saved"}) {
            touch(activity, song.rvLyric.getChildAt(1).findViewById(R.id.iv_edit));
            waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricEditFragment);
            FragmentChangeLyricEditBinding edit = ((ChangeLyricEditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
            // Both trips open the editor on 晴天小调, because the back trip saved nothing.
            waitFor(() -> "晴天小调".contentEquals(edit.etChangeLyric.getText()));
            if (trip.equals("saved")) {
                touch(activity, edit.ivClear);
                type(edit.etChangeLyric, "雪落长街");
            }
            Screens.write("change-lyric-section-2-edit-" + trip, activity.getWindow().getDecorView());
            if (trip.equals("back")) {
                back(activity);
            } else {
                touch(activity, edit.layoutSave.container);
            }
            waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() == detail
                    && Screens.texts(song.rvLyric).contains(trip.equals("saved") ? "雪落长街" : "晴天小调"));
            // After the back trip the earlier preview plays with no dialog. After saving, the
            // changed line needs a new preview, so the dialog is expected.
            hearsSection(activity, song, trip.equals("saved"), "change-lyric-section-2-after-" + trip);
        }
        // Kept by 存为草稿, back on the song list: a song's play, touched on its cover, plays there too.
        touch(activity, song.toolbar.findViewById(R.id.toolbar_left_item));
        Screens.write("change-lyric-exit-dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_left));
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricSongListFragment);
        // Row 1's play is touched on its cover in the list, and the adapter's own player, not the
        // page's, must then be playing.
        touch(activity, list.rvProduction.getChildAt(1).findViewById(R.id.iv_play));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ChangeLyricSongAdapter) list.rvProduction.getAdapter()).getPlayer().info().isPlaying2();
        });
        Screens.write("change-lyric-list-playing-after-draft", activity.getWindow().getDecorView());
    }

    /**
     * Taps section 2's play where it is drawn (合成中 first when its preview is still to make) and hears it: the page's
     * player is the one sounding, its place moves on, the square reads playing. Then pauses it as the user does.
     */
    private static void hearsSection(MainActivity activity, FragmentChangeLyricSongDetailBinding song, boolean synthesised, String screen)
            throws Exception {
        // Row 1's play button, whose status shows whether the section is playing.
        PlayerProgressImageView play = song.rvLyric.getChildAt(1).findViewById(R.id.iv_play);
        touch(activity, play);
        if (synthesised) {
            // The synthesising dialog must be up and read 合成中 before playback is expected.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("合成中"));
            Screens.write(screen + "-synthesising", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        // Playback counts only when PlayerManager's current player is playing, its position has
        // moved past 0, and the icon reads START_STATUS. The looper clock moves on at each check
        // so the position can advance.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            MainPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
            return player != null && player.info().isPlaying2() && player.info().getCurrentPosition2() > 0
                    && play.getCurrentStatus() == PlayerProgressImageView.START_STATUS;
        });
        Screens.write(screen, activity.getWindow().getDecorView());
        // A second touch pauses, and the wait makes sure the next caller starts from a stopped
        // player.
        touch(activity, play);
        waitFor(() -> !PlayerManager.INSTANCE.getCurrentPlayer().info().isPlaying2());
    }

    /** Opens the first song's page by its 改词, as a user does. */
    private static ChangeLyricSongDetailFragment openSong(NavHostFragment host, FragmentChangeLyricSongListBinding list) {
        tap(list.rvProduction.getChildAt(0).findViewById(R.id.tv_operate));
        return (ChangeLyricSongDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the official singer's songs to change the words of, as the create tab does, once 晴天小调 shows. */
    private static FragmentChangeLyricSongListBinding openSongList(MainActivity activity, NavHostFragment host) {
        Bundle args = new Bundle();
        // The singer id that the song list reads from its arguments.
        args.putString("KEY_SINGER_ID", "official_0");
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_change_lyric_song_list_fragment, args);
        // The idle runs the navigation, so the list fragment is primary before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentChangeLyricSongListBinding list = ((ChangeLyricSongListFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        waitFor(() -> Screens.texts(list.rvProduction).contains("晴天小调"));
        return list;
    }

    /** Touches the window at the middle of the view as it is drawn, down then up, as a finger does. */
    private static void touch(MainActivity activity, View view) {
        // A touch on a hidden or zero-sized view would land somewhere else, so it fails early with
        // the view's description.
        assertTrue(view + " not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // These are window coordinates of the view's centre: a 100x40 view at (20, 300) is touched
        // at (70, 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, both with no meta state, make a
        // click through the normal touch path.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A View posts its click when it handles the UP event, so the looper is idled to run the
        // click before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
