/*
 * Runs the app's two update flows under Robolectric against the test server and checks that the
 * release file really arrives. bindDownloadService grants storage and registers a DownloadService
 * binder before anything starts, so the download runs inside the test process. Each test fetches
 * the same file straight from the server and waits until the file under UpdateManager.updateDir
 * has the same length, then compares bytes or dialog state. waitFor drives the main looper between
 * sleeps, so the download's callbacks reach the UI while the test thread polls.
 */
package com.zaltatro.composesinger.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.idlefish.flutterboost.FlutterBoost;
import com.studio.autoupdate.DownloadService;
import com.studio.autoupdate.HashUtils;
import com.studio.autoupdate.UpdateManager;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.flutter.FlutterBoostInitKt;
import com.zaltatro.composesinger.widgets.UpdateAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import io.flutter.plugin.common.MethodCall;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The home screen's update alert: shown once per run of the app (its dialog queue is app-wide), so in a JVM of its own;
 * and the settings page's update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UpdateAlertJobTest {

    /** The server's newer release shows the home screen's update alert, and 立即更新 downloads its file. */
    @Test
    public void newerReleaseShowsTheUpdateAlertAndIsDownloaded() throws Exception {
        String server = TestServer.url();
        // Registered before the activity starts, so any bind the update flow makes finds this
        // service's binder.
        bindDownloadService();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            // putOffPrompt runs on every round of the wait until the update alert is found.
            com.zaltatro.composesinger.ui.teenager.TeenagerModeTest.putOffPrompt();
            return alert() != null;
        });
        View root = alert().getWindow().getDecorView();
        Screens.write("main_update_alert", root);
        assertTrue(Screens.texts(root), Screens.texts(root).contains("发现新版本 3.4.7"));
        java.util.ArrayList<View> update = new java.util.ArrayList<>();
        root.findViewsWithText(update, "立即更新", View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text matches the 立即更新 button.
        update.get(0).performClick();
        // the server's files are served under another name of this machine than its API
        String url = server.replace("127.0.0.1", "localhost") + "files/composesinger-34700.apk";
        // Fetched directly to get the expected bytes and length of the release.
        byte[] release = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The app names the download by the hash of the URL's bytes, so the URL must be exactly
        // the localhost form used here.
        File file = new File(UpdateManager.updateDir + HashUtils.hash(url.getBytes()));
        // the download's notification, looked at after each task of the main thread until the download ends (its end
        // takes it off): a phone posts none without a small icon
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // At most 9000 rounds; each runs one queued main-thread task, or sleeps 2 ms when the
        // queue is idle, and the loop stops as soon as the file is full length.
        for (int i = 0; i < 9000 && file.length() != release.length; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(2); else shadowOf(Looper.getMainLooper()).runOneTask();
            // Keeps the last non-null notification seen under id 1638801, since by the time the
            // loop ends it may already be gone.
            if (shadowOf(notifications).getNotification(1638801) != null) shown = shadowOf(notifications).getNotification(1638801);
        }
        // Fails the test if the 9000 rounds ran out before the file was complete.
        waitFor(() -> file.length() == release.length);
        assertArrayEquals(release, Files.readAllBytes(file.toPath()));
        assertTrue("the download's notification was posted", shown != null);
        assertTrue("the download's notification has a small icon", shown.getSmallIcon() != null);
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
    }

    /** The settings page's update check (its Dart half calls updateApp) shows the update dialog, and 好的 downloads the release. */
    @Test
    public void settingsUpdateDialogDownloadsTheRelease() throws Exception {
        // The same localhost URL form as the other test, so the hashed file name matches the
        // app's.
        String url = TestServer.url().replace("127.0.0.1", "localhost") + "files/composesinger-34700.apk";
        bindDownloadService();
        // FlutterBoost must be started before its engine can receive the channel message below.
        FlutterBoostInitKt.flutterBoostInit();
        Robolectric.buildActivity(Activity.class).setup();
        File file = new File(UpdateManager.updateDir + HashUtils.hash(url.getBytes()));
        // An earlier download of the same release would already have the full length and make the
        // wait below pass at once.
        file.delete();
        // Delivers an updateApp method call on the file_operate channel as if it came from Dart;
        // no reply is expected.
        FlutterBoost.instance().getEngine().getDartExecutor()
                .handleMessageFromDart("channel.name.file_operate", new MethodCall("updateApp", null), null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.write("settings_update_dialog", dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.dialog_hint_confirm).performClick();
        byte[] release = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        waitFor(() -> file.length() == release.length);
        // Confirming the download closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The user has allowed storage, and the system binds the app's download service. */
    private static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Any bindService for this component now gets the binder from the already created service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /** The dialog showing the update alert, if one is shown. */
    private static Dialog alert() {
        // Picks the alert out of all dialogs shown so far by its 立即更新 text, skipping ones already
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains("立即更新")) {
                return d;
            }
        }
        return null;
    }

    /**
     * Polls up to 900 times, running every queued main-looper task and then sleeping 20 ms, which
     * allows about 18 s plus task time; the final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
