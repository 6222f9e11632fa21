package com.zaltatro.composesinger.ui.lyric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentLyricSearchBinding;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneCalculator;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.viewmodel.BgmViewModel;
import com.zaltatro.composesinger.vo.AccompanimentDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Job 5: lyric help splits the line being written into words, and a picked word brings associated lines from the server. */
@RunWith(RobolectricTestRunner.class)
public class LyricJobTest {

    @Test
    public void pickedWordOfTheLineBringsAssociatedLines() {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("LYRIC_SUBSECTION_CONTENT", "晴天的风");
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.action_lyric_search, args);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        FragmentLyricSearchBinding binding = ((LyricSearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();

        waitFor(() -> Screens.texts(binding.rvKeyWord).contains("晴天\n"));
        View word = null;
        for (int i = 0; i < binding.rvKeyWord.getChildCount(); i++) {
            if (Screens.texts(binding.rvKeyWord.getChildAt(i)).equals("晴天\n")) {
                word = binding.rvKeyWord.getChildAt(i);
            }
        }
        word.performClick();
        waitFor(() -> Screens.texts(binding.pagerSearchResult).contains("晴天小调"));
        assertTrue(binding.groupSearchResult.getVisibility() == View.VISIBLE);
    }

    /** The lyric page gets a line for each phrase the grid closes with a rest: every section of the server's background music has one. */
    @Test
    public void serverBackgroundMusicEndsItsPhrasesWithRests() {
        TestServer.url();
        BgmViewModel bgm = new BgmViewModel();
        bgm.getAccompanimentDetails().observeForever(r -> { });
        bgm.loadAccompaniment(1);
        waitFor(() -> bgm.getAccompanimentDetails().getValue() != null && bgm.getAccompanimentDetails().getValue().getData() != null);
        AccompanimentDetails details = bgm.getAccompanimentDetails().getValue().getData();
        for (String section : details.getSections()) {
            assertTrue(section, Arrays.stream(section.split(",")).anyMatch(n -> ToneCalculator.toColumns(Integer.parseInt(n), details.getNote()) < 0));
        }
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
