/*
 * Drives the K-song search page end to end on a Robolectric MainActivity. It signs in, navigates
 * to the K-song page, taps its field to open the search page, submits a word through the field's
 * own keyboard action and waits for matching songs. Leaving with 取消 and opening the page again
 * checks that the word was kept in the history as one narrow grey chip, sampled from a rendering
 * of the whole window. Clearing the history through the delete button's confirm menu hides the
 * history block. The helper open needs the K-song page to be the primary navigation fragment,
 * since it taps that page's et_search and casts what follows.
 */
package com.zaltatro.composesinger.ui.vsinger;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.waitFor;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.databinding.FragmentSearchKtvProductionBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** K-song search from the K歌 page's field: a word searched with the keyboard's key, its songs, the word kept in the history, the history cleared, 取消 back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchKtvProductionJobTest {

    @Test
    public void searchesKeepsTheWordClearsTheHistoryAndGoesBack() throws Exception {
        signIn("13800000131");
        // the window has the focus, as on a phone, so the key the keyboard sends reaches the field
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        View screen = activity.getWindow().getDecorView();
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        nav.navigate(R.id.action_ktv_production);
        FragmentSearchKtvProductionBinding page = open(activity);
        Screens.write("ktv-search-opened", screen);
        // the field and 取消 side by side at the top
        assertEquals(activity.getString(R.string.cancel), page.tvCancel.getText().toString());
        // 取消 must start at or right of the field's right edge and share its top, so the two sit on
        // one row.
        assertTrue(page.tvCancel.getLeft() >= page.etSearch.getRight() && page.tvCancel.getTop() == page.etSearch.getTop());

        type(page.etSearch, "夏夜");
        // the keyboard's action key, the one the field asks for
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info.imeOptions. Masking with IME_MASK_ACTION keeps only
        // the action id, so the test performs the same action the field's layout asks the keyboard
        // for, whichever it is.
        page.etSearch.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        // Screens.texts collects the text shown in the result list. The wait ends only once a song
        // containing the word appears, which means the search request was answered.
        waitFor(() -> Screens.texts(page.rvKtvProduction).contains("夏夜的风"));
        Screens.write("ktv-search-results", screen);

        tap(page.tvCancel);
        // 取消 pops the search page back to the K-song page.
        assertEquals(R.id.ktvProductionFragment, nav.getCurrentDestination().getId());
        // The search page is opened again and its binding read anew, because the earlier binding
        // belongs to the page that was left.
        FragmentSearchKtvProductionBinding again = open(activity);
        waitFor(() -> Screens.texts(again.rvSearchHistory).contains("夏夜"));
        Screens.write("ktv-search-history", screen);
        assertTrue(again.tvSearchHistory.isShown() && again.tvSearchHistory.getText().length() > 0);
        // the one word, as a grey chip as wide as the word, drawn where it shows
        View chip = again.rvSearchHistory.getChildAt(0);
        // Exactly one entry, narrower than half the list, so the chip wraps the word instead of
        // filling the row.
        assertTrue(again.rvSearchHistory.getChildCount() == 1 && chip.getWidth() < again.rvSearchHistory.getWidth() / 2);
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        chip.getLocationInWindow(at);
        // Reads the pixel 4 px inside the chip's left edge, at half its height, in window
        // coordinates. For example, a chip at (32, 200) with height 60 is read at (36, 230). That
        // pixel must equal color_EDEDED.
        assertEquals(activity.getColor(R.color.color_EDEDED), drawn.getPixel(at[0] + 4, at[1] + chip.getHeight() / 2));

        tap(again.ivDelete);
        // Captures the confirm dialog that the delete icon shows, before its delete item is
        // chosen.
        Screens.write("ktv-search-delete", org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        clickMenu(activity.getString(R.string.delete));
        // Waits until the emptied list is hidden; the title and the delete icon must then be
        // hidden as well.
        waitFor(() -> !again.rvSearchHistory.isShown());
        Screens.write("ktv-search-cleared", screen);
        assertFalse(again.tvSearchHistory.isShown() || again.ivDelete.isShown());
        // 取消 still returns to the K-song page after the history is cleared.
        tap(again.tvCancel);
        assertEquals(R.id.ktvProductionFragment, nav.getCurrentDestination().getId());
    }

    /** Taps the K歌 page's field, which opens the search page. */
    private static FragmentSearchKtvProductionBinding open(MainActivity activity) {
        // Advances the main looper's clock one second, so the earlier navigation and its views
        // settle before the field is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // The primary navigation fragment is the K-song page here; tapping its et_search navigates
        // to the search page.
        tap(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.et_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second the primary fragment must be SearchKtvProductionFragment, or the
        // cast throws.
        return ((SearchKtvProductionFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
    }
}
