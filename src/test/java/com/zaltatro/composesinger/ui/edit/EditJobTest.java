package com.zaltatro.composesinger.ui.edit;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.swipeToSinger;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentEditBinding;
import com.zaltatro.composesinger.ui.bgm.BgmFragment;
import com.zaltatro.composesinger.ui.lyric.LyricEditFragment;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Job 4: opened from the create tab, on the edit page a background music is chosen from the server's list (with its tempo), a melody is placed by
 * tapping the grid, the vocal mode chosen, the song synthesised and played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ShadowDisplaySurface.class)
public class EditJobTest {

    @Test
    public void melodyOnChosenBackgroundMusicIsSynthesisedAndPlays() throws Exception {
        signIn("13800000041");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager pages = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager();
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_hard_edit));
        EditFragment edit = (EditFragment) pages.getPrimaryNavigationFragment();
        FragmentEditBinding binding = edit.getBinding();
        settle();
        Screens.write("edit", activity.getWindow().getDecorView());

        tap(binding.tvBgm);
        BgmFragment bgm = (BgmFragment) pages.getPrimaryNavigationFragment();
        waitFor(() -> Screens.texts(bgm.getBinding().rvBgm).contains("夏夜的风"));
        Screens.write("edit-bgm", activity.getWindow().getDecorView());
        tap(bgm.getBinding().rvBgm.getChildAt(1).findViewById(R.id.btn_use));
        waitFor(() -> pages.getPrimaryNavigationFragment() == edit && "夏夜的风".contentEquals(binding.tvBgm.getText()));
        assertEquals("100 BPM", binding.tvBpm.getText().toString());
        settle();
        Screens.write("edit-guide", activity.getWindow().getDecorView());

        // The first tone goes on the grid's first highlighted cells, tapped where they show on the screen.
        RectF cells = binding.musicalToneView.getFirstGuideRect();
        int[] grid = new int[2];
        binding.musicalToneView.getLocationInWindow(grid);
        touch(activity, grid[0] + cells.centerX(), grid[1] + cells.centerY());
        settle();
        Screens.write("edit-melody", activity.getWindow().getDecorView());
        assertTrue(binding.tvLrcCount.getText().toString(), binding.tvLrcCount.getText().toString().startsWith("1/"));

        tap(binding.switchMode.getChildAt(1));
        tap(binding.tvEditSyn);
        Screens.write("edit-synthesising", activity.getWindow().getDecorView());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !edit.getNeedSynthesize() && binding.tvEditSyn.isShown();
        });
        tap(binding.ivPlay);
        waitFor(() -> edit.getPlayer().info().isPlaying2());
        Screens.write("edit-playing", activity.getWindow().getDecorView());

        // The placed phrase is closed by a rest of the background music: the lyric page offers its line to write.
        tap(binding.ivEditPageLrc);
        LyricEditFragment lyrics = (LyricEditFragment) pages.getPrimaryNavigationFragment();
        assertTrue(lyrics.getBinding().llSubsection.getChildCount() > 0);
        Screens.write("edit-lyric", activity.getWindow().getDecorView());
    }

    private static void touch(MainActivity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the grid's drawing thread and the main looper settle (a tap is confirmed after the double-tap time). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
