package com.zaltatro.composesinger.ui.writesong;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 6: a name and a birthday start a one-key song task; once the server has written it the player page shows it. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyWriteSongJobTest {

    @Test
    public void describeWaitThenPlay() throws Exception {
        signIn("13800000061");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("SINGER_ID", "513singer");
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_one_key_write, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        OneKeyWriteSongCreateFragment page = (OneKeyWriteSongCreateFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentOneKeyWriteBinding binding = page.getBinding();
        binding.etOneKeyWriteSongName.setText("林小雨");
        binding.tvOneKeyWriteSongBirthday.setText("2000-06-01");
        binding.ivOneKeyCreateSong.performClick();

        for (int i = 0; i < 60 && nav.getCurrentDestination().getId() != R.id.oneKeyWriteSongPlayFragment; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(nav.getCurrentDestination().getId() == R.id.oneKeyWriteSongPlayFragment);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = Screens.texts(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView());
        assertTrue(shown, shown.contains("林小雨"));
    }
}
