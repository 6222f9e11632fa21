package com.zaltatro.composesinger.ui.writesong;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.swipeToSinger;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteBinding;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteSongPlayBinding;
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
import java.util.Calendar;

/** Job 6: from the create sheet a name and a birthday picked by tapping start a one-key song task; once the server has written it, its page shows and plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class OneKeyWriteSongJobTest {

    @Test
    public void describeWaitThenPlay() throws Exception {
        signIn("13800000061");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        tap(swipeToSinger(activity, "513singer").tvCreate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_create_song_one_key_write_song));
        FragmentOneKeyWriteBinding binding = ((OneKeyWriteSongCreateFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        Screens.write("one-key", activity.getWindow().getDecorView());

        type(binding.etOneKeyWriteSongName, "林雨");
        tap(binding.tvOneKeyWriteSongBirthday);
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        Screens.write("one-key-birthday", picker.getContentView().getRootView());
        tap(picker.getContentView().findViewById(R.id.tv_sure));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                binding.tvOneKeyWriteSongBirthday.getText().toString());
        tap(binding.ivOneKeyCreateSong);
        Screens.write("one-key-writing", activity.getWindow().getDecorView());

        for (int i = 0; i < 60 && nav.getCurrentDestination().getId() != R.id.oneKeyWriteSongPlayFragment; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(nav.getCurrentDestination().getId() == R.id.oneKeyWriteSongPlayFragment);
        OneKeyWriteSongPlayFragment play = (OneKeyWriteSongPlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentOneKeyWriteSongPlayBinding page = play.getBinding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.write("one-key-play", activity.getWindow().getDecorView());
        String shown = Screens.texts(page.getRoot());
        assertTrue(shown, shown.contains("林雨"));
        // The song plays as the page opens; its button pauses and plays it again.
        waitFor(play::isPlaying);
        tap(page.ivOneKeySongPlay);
        assertFalse(play.isPlaying());
        tap(page.ivOneKeySongPlay);
        waitFor(play::isPlaying);
        Screens.write("one-key-playing", activity.getWindow().getDecorView());
    }
}
