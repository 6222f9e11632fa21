/*
 * Drives SplashActivity under Robolectric through its start: the privacy dialog shown on first
 * launch, what confirming or cancelling it stores and does, the guide banner that leads to
 * MainActivity, and package lookups that depend on consent. Each test builds a fresh activity and
 * reads the dialog through ShadowDialog.getLatestDialog. After a click, the main looper is idled
 * so posted work runs before the asserts. One test also waits for the APM library's netgate and
 * checks its port against the test server's URL.
 */
package com.zaltatro.composesinger.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.framework.hack.SdkSystemApiHacker;
import com.zaltatro.svapm.core.ack.NetgateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

/** The start: privacy consent, the first-run guide, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() {
        // The returned URL is dropped here; the ack test below parses the port from the same URL
        // and compares it with the netgate's port.
        TestServer.url();
    }

    @Test
    public void firstStart_consentThenGuideThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String consent = Screens.texts(dialog.getWindow().getDecorView());
        // The (?s) flag lets the dot match line breaks, so the pattern finds two lowercase Latin
        // letters in a row anywhere in the text; for example "OK" passes and "ok" fails. On
        // failure the whole text is the assert message.
        assertFalse(consent, consent.matches("(?s).*[a-z]{2}.*"));

        dialog.findViewById(R.id.confirm).performClick();
        // Idling runs whatever the confirm click posted to the main looper, so the stored
        // preference and the banner are read only after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefsBase.INSTANCE.getSharedBoolean("SPLASH_POLICY"));
        View banner = splash.findViewById(R.id.banner_guide);
        assertEquals(View.VISIBLE, banner.getVisibility());
        String guide = Screens.texts(banner);
        assertFalse(guide, guide.matches("(?s).*[a-z]{2}.*"));

        // The banner view is cast to BannerViewPager to reach its adapter. The activity is set as
        // the guide-click listener and onGuideClick(1) is called directly, so no swipe or page
        // click is needed.
        GuideBannerAdapter adapter = (GuideBannerAdapter) ((com.zhpan.bannerview.BannerViewPager<?>) banner).getAdapter();
        adapter.setOnGuideClickListener(splash);
        splash.onGuideClick(1);
        // The shadow records the intent passed to startActivity, so the hand-off to MainActivity
        // is checked without launching it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void start_fetchesTheAckAndKeepsItsAnswer() throws Exception {
        // the Application started the APM library's ack, whose first fetch comes two seconds on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Polls up to 500 times with 20 ms sleeps, about ten seconds of real time, and stops once
        // the netgate is non-null; if it is still null, reading its port below throws.
        for (int i = 0; i < 500 && NetgateManager.getInstance().getNetgate() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(URI.create(TestServer.url()).getPort(), NetgateManager.getInstance().getNetgate().port);
    }

    @Test
    public void refusingConsent_endsTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancelling must leave the consent flag false as well as finish the activity.
        assertTrue(!AppPrefsBase.INSTANCE.getSharedBoolean("SPLASH_POLICY"));
    }

    /** Package lookups answer nothing before consent, then as PackageManager does: an app not installed is not found. */
    @Test
    public void afterConsent_anAppNotInstalledIsNotFound() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PackageManager pm = splash.getPackageManager();
        // Before consent the lookup answers null even for the app's own package.
        assertNull(SdkSystemApiHacker.getPackageInfoWithName(pm, splash.getPackageName(), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getPackageName(), SdkSystemApiHacker.getPackageInfoWithName(pm, splash.getPackageName(), 0).packageName);
        // A package name not installed under Robolectric must raise NameNotFoundException, as
        // PackageManager itself does.
        assertThrows(PackageManager.NameNotFoundException.class, () -> SdkSystemApiHacker.getPackageInfoWithName(pm, "com.tencent.mm", 0));
    }

    @Test
    public void consentText_linksEachDocumentWhereTheTextCitesIt() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        PrivacyDialog.LinkSpan[] links = text.getSpans(0, text.length(), PrivacyDialog.LinkSpan.class);
        // Expects exactly one LinkSpan per policy item. The loop pairs the i-th span from getSpans
        // with the i-th item, so the text each span covers must equal that item's title.
        assertEquals(dialog.getPolicyItems().size(), links.length);
        for (int i = 0; i < links.length; i++) {
            String linked = text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString();
            assertEquals(dialog.getPolicyItems().get(i).getTitle(), linked);
        }
    }
}
