package com.zaltatro.composesinger.ui.changelyric;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongListBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Job 7: the singer's songs to change the words of come from the server, one opens with its lyric lines, and the whole song
 * plays with its lyric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ChangeLyricJobTest {

    @Test
    public void singersSongOpensWithItsLyricLines() throws Exception {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("KEY_SINGER_ID", "official_0");
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_change_lyric_song_list_fragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentChangeLyricSongListBinding list = ((ChangeLyricSongListFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();

        waitFor(() -> Screens.texts(list.rvProduction).contains("晴天小调"));
        assertTrue(!Screens.texts(list.rvProduction).contains("夏夜的风"));
        Screens.write("change-lyric-list", activity.getWindow().getDecorView());
        tap(list.rvProduction.getChildAt(0).findViewById(R.id.tv_operate));
        Fragment detail = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(detail instanceof ChangeLyricSongDetailFragment);
        waitFor(() -> Screens.texts(((ChangeLyricSongDetailFragment) detail).getBinding().rvLyric).contains("晴天小调"));
        Screens.write("change-lyric-detail", activity.getWindow().getDecorView());

        // the whole song is synthesised, and its play page shows the changed song's lyric
        tap(((ChangeLyricSongDetailFragment) detail).getBinding().tvPlayWholeSong);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricSongPlayFragment;
        });
        ChangeLyricSongPlayFragment play = (ChangeLyricSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("晴天小调", String.join("", play.getBinding().lyricView.getLyricData().getWords()[0]));
        Screens.write("change-lyric-play", activity.getWindow().getDecorView());
    }
}
