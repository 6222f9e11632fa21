package com.zaltatro.composesinger.ui.changelyric;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.vsinger.ApplyVirtualSingerJobTest.titled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongDetailBinding;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongListBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 7: the singer's songs to change the words of come from the server, and one opens with its lyric lines; publishing
 * asks for a changed section first, and the whole song, synthesised, plays on its page with the changed song's lyric.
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
        titled(list.toolbar, activity.getString(R.string.change_lyric));
        tap(list.rvProduction.getChildAt(0).findViewById(R.id.tv_operate));
        Fragment detail = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(detail instanceof ChangeLyricSongDetailFragment);
        FragmentChangeLyricSongDetailBinding song = ((ChangeLyricSongDetailFragment) detail).getBinding();
        waitFor(() -> Screens.texts(song.rvLyric).contains("晴天小调") && song.tvChangeLine.isShown());
        Screens.write("change-lyric-detail", activity.getWindow().getDecorView());
        titled(song.toolbar, "晴天小调");
        assertTrue("已修改 reads light on the dark page", Color.luminance(song.tvChangeLine.getCurrentTextColor()) > 0.5f);
        tap(song.toolbar.findViewById(R.id.toolbar_right_item));
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.change_lyric_publish_tips)));

        // the audio device (Robolectric's MediaPlayer) is told the song's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(song.tvPlayWholeSong);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChangeLyricSongPlayFragment;
        });
        ChangeLyricSongPlayFragment playPage = (ChangeLyricSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TextView[] times = {playPage.getBinding().tvSongProgress, playPage.getBinding().tvSongTotalDuration};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return times[0].length() > 0 && times[1].length() > 0;
        });
        Screens.write("change-lyric-play", activity.getWindow().getDecorView());
        for (TextView time : times) {
            assertTrue("the play time and length read light on the dark page", Color.luminance(time.getCurrentTextColor()) > 0.5f);
        }
        assertEquals("晴天小调", String.join("", playPage.getBinding().lyricView.getLyricData().getWords()[0]));
        View play = playPage.getBinding().getRoot();
        assertTrue("the lyric's white lines on a dark page", Color.luminance(((ColorDrawable) play.getBackground()).getColor()) < 0.5f);
    }
}
