package com.zaltatro.composesinger.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.ui.bgm.BgmFragment;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Job 4: the edit page takes its background music, and another one chosen from the server's list, with their tempo. */
@RunWith(RobolectricTestRunner.class)
public class EditJobTest {

    @Test
    public void chosenBackgroundMusicSetsTheGridsTempo() {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("EDIT_SINGER", "official_0");
        args.putInt("EDIT_BGM", 1);
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_edit, args);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager pages = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getChildFragmentManager();
        EditFragment edit = (EditFragment) pages.getPrimaryNavigationFragment();
        waitFor(() -> "晴天小调".contentEquals(edit.getBinding().tvBgm.getText()));
        assertEquals("90 BPM", edit.getBinding().tvBpm.getText().toString());

        edit.getBinding().tvBgm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BgmFragment bgm = (BgmFragment) pages.getPrimaryNavigationFragment();
        waitFor(() -> Screens.texts(bgm.getBinding().rvBgm).contains("夏夜的风"));
        bgm.getBinding().rvBgm.getChildAt(1).findViewById(R.id.btn_use).performClick();
        waitFor(() -> pages.getPrimaryNavigationFragment() == edit && "夏夜的风".contentEquals(edit.getBinding().tvBgm.getText()));
        assertEquals("100 BPM", edit.getBinding().tvBpm.getText().toString());
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
