package com.zaltatro.composesinger.ui.lyric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentLyricSearchBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        waitFor(() -> texts(binding.rvKeyWord).contains("晴天\n"));
        View word = null;
        for (int i = 0; i < binding.rvKeyWord.getChildCount(); i++) {
            if (texts(binding.rvKeyWord.getChildAt(i)).equals("晴天\n")) {
                word = binding.rvKeyWord.getChildAt(i);
            }
        }
        word.performClick();
        waitFor(() -> texts(binding.pagerSearchResult).contains("晴天小调"));
        assertTrue(binding.groupSearchResult.getVisibility() == View.VISIBLE);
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

    /** The texts of the visible views under root, in tree order. */
    private static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }
}
