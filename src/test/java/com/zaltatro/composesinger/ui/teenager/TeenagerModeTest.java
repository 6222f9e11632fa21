/*
 * Drives teenager mode through its screens under Robolectric. A Flutter navigation message or the
 * main screen's prompt opens the mode's page. Its button leads to password entry and confirmation,
 * and the stored flags are then checked. A raised use time is then made to bring up the blocking
 * dialog, and the same password unlocks it again. The tests share the mode's state only through
 * AppPrefsBase's stored values, so each test writes or reaches the values it needs before it
 * asserts. midday runs before every test, so the night-time block never decides the outcome.
 */
package com.zaltatro.composesinger.ui.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.flutter.FlutterBoostInitKt;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.utils.AppPrefsBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.flutter.plugin.common.MethodCall;

/**
 * Teenager mode as the settings page opens it: a password set twice turns it on, the day's limit of use brings up
 * the blocking dialog, and the password turns it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {

    /** The run's one stub server, which the app's setting points at (read once, as the app starts). */
    @BeforeClass
    public static void startServer() {
        // Called for its side effect alone; the returned URL is not needed here.
        TestServer.url();
    }

    /** The mode also blocks use from 22:00 to 06:00: the tests run in a time zone where it is midday now. */
    @Before
    public void midday() {
        // Hours the default zone must be ahead of UTC for local time to read 12. With UTC at 09
        // the offset is 3, and with UTC at 20 it is -8; the range is always -11 to 12.
        int offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        // Etc zone names carry the inverted sign, so Etc/GMT-3 is three hours ahead of UTC and
        // Etc/GMT+8 eight hours behind. Both examples above then land at noon, and every offset
        // stays inside the range the Etc zones exist for.
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + -offset));
    }

    /** The main screen's teen-mode prompt comes first for a new user: put off with its close button, as a user would. */
    public static void putOffPrompt() {
        // Runs pending main-thread work first, so a prompt posted while the main screen was
        // created is already shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks at every dialog shown in this run, and closes only teenager prompts that are still
        // open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TeenagerDialog && d.isShowing()) {
                d.findViewById(R.id.tv_close).performClick();
            }
        }
    }

    /** The screen the last started activity names, created and shown. */
    private static Activity next(Activity from) {
        // Expects an activity start to have been recorded; with none, the intent is null and this
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the two teenager screens are told apart, by the class name's ending; any other
        // target is built as TeenagerActivity.
        Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("PasswordActivity")
                ? TeenagerPasswordActivity.class : TeenagerActivity.class;
        // Built with the recorded intent, so the new screen sees the same extras the app passed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fills the PIN field and then drains the main looper, so whatever the screen does on that
     * text has run before the caller checks it. It returns the same screen, so calls can be
     * chained.
     */
    private static Activity typePassword(Activity passwordScreen, String password) {
        ((android.widget.EditText) passwordScreen.findViewById(R.id.pin_teenager_password)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        return passwordScreen;
    }

    /**
     * Needs native graphics and a fixed phone size, because the prompt's window is written out as
     * a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theMainScreenPromptsTheModeAndItsButtonOpensIt() throws Exception {
        // A new user's main screen shows the prompt by itself once its posted work runs.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof TeenagerDialog && prompt.isShowing());
        Screens.write("teenager-prompt", prompt.getWindow().getDecorView());
        // The prompt's open button must start the teenager page rather than the password screen.
        prompt.findViewById(R.id.tv_open_teenager).performClick();
        assertEquals(TeenagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void theTeenPageOfTheSettingsOpensThePasswordPage() throws Exception {
        // FlutterBoost must be set up before its engine can take the channel message below.
        FlutterBoostInitKt.flutterBoostInit();
        // A bare activity stands for the screen the settings run in; the start the message causes
        // is read from its shadow.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Feeds the navigation channel the pushPage call that names the page, as the Dart side
        // would.
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart("channel.name.page_navigation",
                new MethodCall("pushPage", java.util.Collections.singletonMap("pageName", "TeenagerMode")), null);
        Activity page = next(settings);
        Screens.write("teenager-page", page.getWindow().getDecorView());
        page.findViewById(R.id.tv_open_teenager).performClick();
        assertEquals(TeenagerPasswordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordTurnsTheModeOnTheDailyLimitBlocksAndThePasswordTurnsItOff() {
        FlutterBoostInitKt.flutterBoostInit();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("pageName", "TeenagerMode");
        FlutterBoost.instance().getEngine().getDartExecutor()
                .handleMessageFromDart("channel.name.page_navigation", new MethodCall("pushPage", args), null);
        Activity teenager = next(settings);
        assertEquals(teenager.getString(R.string.teenager_title_open),
                ((android.widget.TextView) teenager.findViewById(R.id.tv_open_teenager)).getText().toString());

        // Three screens follow each other: the page, then the first password entry, then the
        // confirmation that the inner next call returns.
        teenager.findViewById(R.id.tv_open_teenager).performClick();
        Activity confirm = next(typePassword(next(teenager), "1234"));
        // The same four digits twice set the mode, and the confirmation screen then finishes.
        typePassword(confirm, "1234");
        assertTrue(AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET"));
        assertTrue(confirm.isFinishing());

        // Puts a screen in front again, so the blocking dialog has a window to show on.
        Robolectric.buildActivity(Activity.class).setup();
        // Raises the stored use to 40 * 60 = 2400, the value the restart test sets five short of;
        // 6 seconds on the looper let the mode's timer find it.
        AppPrefsBase.INSTANCE.putSharedLong("APP_USE_TIME", 40 * 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TeenagerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The unlock screen is opened directly, as the blocking dialog would lead to it.
        Activity unlock = Robolectric.buildActivity(TeenagerPasswordActivity.class).setup().get();
        typePassword(unlock, "1234");
        // The right password both clears the mode's flag and resets the day's use to 0.
        assertFalse(AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET"));
        assertEquals(0, AppPrefsBase.INSTANCE.getSharedLong("APP_USE_TIME"));
    }

    /** With the mode on, a wrong password on the unlock screen is refused: it opens no screen to set a new one. */
    @Test
    public void aWrongPasswordDoesNotUnlock() {
        // The state a finished setup leaves, written directly so the test starts with the mode on.
        AppPrefsBase.INSTANCE.putSharedString("TEENAGER_PASSWORD", "1234");
        AppPrefsBase.INSTANCE.putSharedBoolean("TEENAGER_IS_SET", true);
        Activity unlock = typePassword(Robolectric.buildActivity(TeenagerPasswordActivity.class).setup().get(), "5678");
        // A refused password starts no screen and leaves the flag set.
        assertEquals(null, shadowOf(unlock).getNextStartedActivity());
        assertTrue(AppPrefsBase.INSTANCE.getSharedBoolean("TEENAGER_IS_SET"));
    }
}
