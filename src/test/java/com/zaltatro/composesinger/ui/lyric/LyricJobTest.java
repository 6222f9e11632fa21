/*
 * Runs the lyric pages in a full MainActivity against TestServer. The first test opens the lyric
 * editor with navigation arguments and types a line. It then follows lyric help through the word
 * list, the associated lines, the rhyme tab and a typed search, returns, and taps the toolbar's
 * right item to check the text LyricViewModel receives. Waits go through
 * SelectSingerJobTest.waitFor until the answers show, and Screens.write records each stage. The
 * second test loads background music through BgmViewModel and checks every section against
 * ToneCalculator.
 */
package com.zaltatro.composesinger.ui.lyric;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentLyricSearchBinding;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneCalculator;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.viewmodel.BgmViewModel;
import com.zaltatro.composesinger.viewmodel.LyricViewModel;
import com.zaltatro.composesinger.vo.AccompanimentDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * From the lyric page, lyric help splits the line being written into words, and a picked word brings associated lines
 * from the server; the switch opens the rhyme help, the keyboard's key searches a typed word, and the lyric page's 完成 hands
 * its lines on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LyricJobTest {

    @Test
    public void pickedWordOfTheLineBringsAssociatedLinesAndRhymes() throws Exception {
        TestServer.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lyric page as the edit page opens it (its lyric and each section's length).
        Bundle args = new Bundle();
        args.putString("LYRIC_CONTENT", "");
        // Two sections of length 8 give the page two lyric lines. The first takes the typed text
        // and the second stays empty, which is why the handed-on content checked at the end has
        // two line breaks.
        args.putIntArray("LYRIC_SUBSECTION_CONTENT_MAX_LENGTH", new int[]{8, 8});
        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.lyricEditFragment, args);
        // Runs the navigation's posted work so the lyric page is the primary fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        LyricEditFragment lyrics = (LyricEditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        type(lyrics.getBinding().llSubsection.getChildAt(0).findViewById(R.id.et_lyric), "晴天的风");
        Screens.write("lyric-edit", activity.getWindow().getDecorView());
        tap(lyrics.getBinding().flWriteLyricByAi);
        LyricSearchFragment page = (LyricSearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentLyricSearchBinding binding = page.getBinding();

        // Screens.texts ends each text with a line break. This whole-list check is only a wait,
        // because "风\n" also matches a longer chip ending in that character.
        waitFor(() -> Screens.texts(binding.rvKeyWord).contains("风\n"));
        View word = null;
        for (int i = 0; i < binding.rvKeyWord.getChildCount(); i++) {
            // An exact match picks the chip for the word alone; if several match, the last one is
            // kept.
            if (Screens.texts(binding.rvKeyWord.getChildAt(i)).equals("风\n")) {
                word = binding.rvKeyWord.getChildAt(i);
            }
        }
        Screens.write("lyric-words", activity.getWindow().getDecorView());
        tap(word);
        waitFor(() -> Screens.texts(binding.pagerSearchResult).contains("夏夜的风"));
        assertTrue(binding.groupSearchResult.getVisibility() == View.VISIBLE);
        Screens.write("lyric-associate", activity.getWindow().getDecorView());

        // The rhyme help is reached through the switch's second entry (the pager does not swipe).
        tap(binding.switchAssociateRhyme.getChildAt(1));
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, so
        // "f1" is the second page, which exists only once the switch has selected it.
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView rhymes = ((RhymeAssistantFragment) page.getChildFragmentManager().findFragmentByTag("f1")).getBinding().rvRhyme;
        // Checks isShown as well as the text, since the rhyme list may already hold results before
        // its page is on screen.
        waitFor(() -> rhymes.isShown() && Screens.texts(rhymes).contains("夏夜的风"));
        Screens.write("lyric-rhyme", activity.getWindow().getDecorView());

        tap(binding.switchAssociateRhyme.getChildAt(0));
        // Selecting all first makes the typed word replace the field's current text instead of
        // being added to it.
        binding.etSearch.selectAll();
        type(binding.etSearch, "星河");
        pressKeyboardKey(binding.etSearch);
        waitFor(() -> Screens.texts(binding.pagerSearchResult).contains("星河漫游"));
        Screens.write("lyric-search", activity.getWindow().getDecorView());
        // Leaving the search page brings back the lyric editor, whose toolbar is tapped next.
        tap(binding.tvCancel);
        Screens.write("lyric-edit-back", activity.getWindow().getDecorView());
        tap(lyrics.getBinding().toolbar.findViewById(R.id.toolbar_right_item));
        // Expected content: the typed first line, then the empty second section, each closed by a
        // line break.
        assertEquals("晴天的风\n\n", new ViewModelProvider(activity).get(LyricViewModel.class).getLyricContent().getValue());
        // After 完成 the editor is no longer the primary page, so it has handed its lines on and
        // moved away.
        assertTrue(!(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LyricEditFragment));
    }

    /** The keyboard's action key as an input method presses it: the editor's action, or an Enter key (reaching the field) where the field asks for none. */
    private static void pressKeyboardKey(EditText field) {
        // onCreateInputConnection fills info with the field's imeOptions, and these decide the
        // branch below.
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        // The editor action is used only when the field names one and does not ask to keep Enter;
        // for example, IME_ACTION_SEARCH without IME_FLAG_NO_ENTER_ACTION goes to
        // performEditorAction.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action != EditorInfo.IME_ACTION_NONE) {
            connection.performEditorAction(action);
        } else {
            // Both the down and the up event go to the field, since a listener may act on either
            // one.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Runs the main-looper work the key posted before the caller starts waiting for results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lyric page gets a line for each phrase the grid closes with a rest: every section of the server's background music has one. */
    @Test
    public void serverBackgroundMusicEndsItsPhrasesWithRests() {
        TestServer.url();
        BgmViewModel bgm = new BgmViewModel();
        // An observer is attached before loading, so the LiveData is observed while it fills.
        bgm.getAccompanimentDetails().observeForever(r -> { });
        bgm.loadAccompaniment(1);
        waitFor(() -> bgm.getAccompanimentDetails().getValue() != null && bgm.getAccompanimentDetails().getValue().getData() != null);
        AccompanimentDetails details = bgm.getAccompanimentDetails().getValue().getData();
        for (String section : details.getSections()) {
            // Each section is a comma-separated list of integers. A negative column from
            // ToneCalculator.toColumns, given the piece's note, marks a rest, and every section
            // needs at least one. The section string is the assertion message, naming any section
            // that fails.
            assertTrue(section, Arrays.stream(section.split(",")).anyMatch(n -> ToneCalculator.toColumns(Integer.parseInt(n), details.getNote()) < 0));
        }
    }
}
