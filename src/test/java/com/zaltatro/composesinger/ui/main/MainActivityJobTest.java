/*
 * Exercises MainActivity as a whole. One test signs in, accepts the alert up after setup, and sets
 * the clipboard while the activity is stopped; the code copied meanwhile must be submitted on
 * return and answered with a toast. The other test checks the three tabs' labels, pager selection,
 * layout and drawing. It then routes a push message and a deeplink to the tabs through newIntent,
 * and checks that the usage time kept in AppPrefsBase grows with the looper's clock.
 */
package com.zaltatro.composesinger.ui.main;

import static com.zaltatro.composesinger.ui.create.SelectSingerJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.databinding.FragmentMainBinding;
import com.zaltatro.composesinger.ui.universe.UniverseJobTest;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.sdk.external.base.push.service.KGPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home shell shows its tabs, routes a deeplink and a push click to them, and counts usage time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MainActivityJobTest {

    @Test
    public void aCodeCopiedWhileAwayIsSubmittedWhenTheAppComesBack() throws Exception {
        UniverseJobTest.signIn("13900003001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers the alert up after setup with its positive button before the app leaves the
        // foreground.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.pause().stop();
        ((ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "快来激活超越AI：激活码(AB12CD)"));
        controller.start().resume();
        // waitFor keeps polling until the latest toast carries this text, showing that the copied
        // code was sent and answered.
        UniverseJobTest.waitFor(() -> ShadowToast.getLatestToast() != null
                && Screens.texts(ShadowToast.getLatestToast().getView()).contains("激活码无效"));
        Screens.write("main-back-from-background", controller.get().getWindow().getDecorView());
    }

    @Test
    public void tabsDeeplinkPushClickAndUsageTime() throws Exception {
        TestServer.url();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        MainFragment main = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        FragmentMainBinding binding = main.getBinding();
        assertEquals(3, binding.llMainTab.getChildCount());
        assertEquals("宇宙", ((TextView) binding.llMainTab.getChildAt(1).findViewById(R.id.tv_tab_text)).getText().toString());

        Screens.write("main", controller.get().getWindow().getDecorView());
        // Each tab, picked, is drawn otherwise than when another is picked; its icon stands in its middle.
        Bitmap[] picked = new Bitmap[3];
        Bitmap[] other = new Bitmap[3];
        // The order 2, 0, 1 starts away from the tab picked at start, so every tab is drawn both
        // picked and not picked. For example, tab 0 is drawn unpicked in round 2 and picked in
        // round 0.
        for (int i : new int[] {2, 0, 1}) {
            tap(binding.llMainTab.getChildAt(i));
            assertEquals(i, binding.pagerMain.getCurrentItem());
            Screens.write("main-tab-" + i, controller.get().getWindow().getDecorView());
            for (int j = 0; j < 3; j++) {
                View tab = binding.llMainTab.getChildAt(j);
                View icon = tab.findViewById(R.id.iv_tab_icon);
                // The delta of 1 allows the pixel lost when odd widths are halved in integer
                // arithmetic.
                assertEquals(tab.getWidth() / 2, icon.getLeft() + icon.getWidth() / 2, 1);
                Bitmap drawn = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
                tab.draw(new Canvas(drawn));
                (i == j ? picked : other)[j] = drawn;
            }
        }
        for (int j = 0; j < 3; j++) {
            assertFalse("tab " + j + " looks the same picked or not", picked[j].sameAs(other[j]));
        }
        String shown = Screens.texts(binding.getRoot());
        // No two lowercase Latin letters in a row may appear anywhere in the page's texts; (?s)
        // lets .* cross line breaks.
        assertFalse(shown, shown.matches("(?s).*[a-z]{2}.*"));

        KGPushMessage push = new KGPushMessage();
        push.setContent("{\"msgid\":7,\"tag\":\"vsingernotify\",\"addtime\":1600000000,\"message\":"
                + "{\"type\":1,\"data\":{\"production_id\":\"p1\",\"review_status\":2,\"title\":\"Song\"}}}");
        // The push travels in the "DATA" extra with its message JSON nested in content. After it
        // is handled, the pager must be on tab 2 with that tab selected.
        controller.newIntent(new Intent().putExtra("DATA", push));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, binding.pagerMain.getCurrentItem());
        assertEquals(true, binding.llMainTab.getChildAt(2).isSelected());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "composesinger://com.zaltatro.composesinger/notify_detail?{\"jsonStr\":\"{\\\"toPullCreatePage\\\":true}\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, binding.pagerMain.getCurrentItem());

        long before = AppPrefsBase.getSharedLong("APP_USE_TIME_BI");
        // Advancing the main looper's clock by 5000 ms must add exactly 5000 to APP_USE_TIME_BI,
        // for example taking it from 0 to 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(before + 5000, AppPrefsBase.getSharedLong("APP_USE_TIME_BI"));
    }
}
