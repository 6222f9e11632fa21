/*
 * Walks the app from the main screen through five pages that hold a grey input field, saving a
 * screenshot of each field and checking that its first text line is vertically centred. Navigation
 * goes through the main host's NavController, and page reads whichever fragment that host shows
 * now, so every check runs against the page just opened. check types a word only where one is
 * given, so the first K-song field is checked only as opened. The fixed qualifiers and native
 * graphics give real, repeatable pixel sizes for both the screenshots and the geometry.
 */
package com.zaltatro.composesinger.widgets;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.type;
import static com.zaltatro.composesinger.ui.universe.UniverseJobTest.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.vsinger.SearchKtvProductionFragment;
import com.zaltatro.composesinger.vo.PublishCommonEntity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The grey fields the user types into (search, topic, lyric search, K-song search, the singer's name) show their hint and a typed word whole, centred in the field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissingCornerFieldJobTest {

    @Test
    public void eachFieldShowsItsHintAndATypedWordWholeAndCentred() throws Exception {
        signIn("13800000120");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        NavController nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment);
        // Tab 1 of the bottom bar holds the search icon tapped next.
        tap(((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1));
        tap(activity.findViewById(R.id.iv_search));
        check(activity, "field-search", host, R.id.et_search, "月球背面");

        Bundle song = new Bundle();
        // The publish page reads its work from PUBLISH_TYPE. Tapping its add-topic icon opens the
        // page whose et_search is checked next.
        song.putParcelable("PUBLISH_TYPE", new PublishCommonEntity("hash1", "513singer", "晴天的歌", "song1.wav", "《晴天小调》", 1,
                null, "-1", "", 0, "", 0L));
        nav.navigate(R.id.action_publish_production, song);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(host).requireView().findViewById(R.id.iv_add_topic));
        check(activity, "field-topic", host, R.id.et_search, "蝉鸣夏至");

        Bundle lyric = new Bundle();
        // An empty lyric and its section-length array open the lyric editor. Its AI-writing entry
        // leads to the lyric search field.
        lyric.putString("LYRIC_CONTENT", "");
        lyric.putIntArray("LYRIC_SUBSECTION_CONTENT_MAX_LENGTH", new int[]{8, 8});
        nav.navigate(R.id.lyricEditFragment, lyric);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(host).requireView().findViewById(R.id.fl_write_lyric_by_ai));
        check(activity, "field-lyric-search", host, R.id.et_search, "星河漫游");

        nav.navigate(R.id.action_ktv_production);
        shadowOf(Looper.getMainLooper()).idle();
        // The K-song page's own field is checked only as opened, because tapping it moves to a
        // separate search page.
        check(activity, "field-ktv", host, R.id.et_search, null);
        // Advances the main looper's clock by one second so that delayed tasks posted by the page
        // run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(page(host).requireView().findViewById(R.id.et_search));
        // Makes sure the tap switched pages, so the next check reads the search page's own
        // et_search.
        assertTrue(page(host) instanceof SearchKtvProductionFragment);
        check(activity, "field-ktv-search", host, R.id.et_search, "夏夜的风");

        Bundle gender = new Bundle();
        gender.putInt("SELECTED_GENDER", 1);
        nav.navigate(R.id.action_apply_virtual_singer, gender);
        shadowOf(Looper.getMainLooper()).idle();
        // The apply page is checked as it fills in the name, then with the typed name.
        check(activity, "field-singer-name", host, R.id.et_singer_name, "小雨");
    }

    /** Writes the page's field as the page opens (its hint, or the name the apply page fills in) and, where the user types into it, with the word typed; each time its line of text lies whole inside the field and as far from its top as from its bottom. */
    private static void check(MainActivity activity, String name, NavHostFragment host, int id, String word) throws Exception {
        EditText field = page(host).requireView().findViewById(id);
        // One pass when word is null, two otherwise: pass 0 as the page opened, pass 1 after the
        // selected text is replaced by word.
        for (int i = 0; i < (word == null ? 1 : 2); i++) {
            if (i == 1) {
                field.selectAll();
                type(field, word);
            }
            // The first screenshot is named with the -opened suffix, the typed one with the bare
            // name.
            Screens.write(name + (i == 0 ? "-opened" : ""), activity.getWindow().getDecorView());
            Rect line = new Rect();
            field.getLineBounds(0, line);
            int above = line.top - field.getScrollY();
            int below = field.getHeight() - line.bottom + field.getScrollY();
            // Both gaps must cover at least the field's padding, so the line is not clipped, and
            // they may differ by at most one pixel to allow an odd remainder.
            assertTrue(name + ": " + above + " px above the text, " + below + " below",
                    above >= field.getExtendedPaddingTop() && below >= field.getExtendedPaddingBottom() && Math.abs(above - below) <= 1);
        }
    }

    /**
     * The primary navigation fragment of the host's child manager is the destination on top, so
     * page follows each navigate call.
     */
    private static Fragment page(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
