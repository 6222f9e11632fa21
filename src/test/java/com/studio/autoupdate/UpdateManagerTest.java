/*
 * Robolectric tests of the update check, the download and the forced-update dialog, run against a
 * loopback HttpServer started for each test. The server answers any /check/ path with a fixed JSON
 * version record whose url points back at its own /files/app.apk, and answers that path with a 200
 * KiB byte pattern. setUp binds a real DownloadService into the shadowed application and sets the
 * composesinger.server property to the server's base. Tests start asynchronous work, then
 * waitUntil sleeps and drains the main looper until the callbacks fill status, info, completed or
 * failed.
 */
package com.studio.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;
import com.studio.autoupdate.updater.ConfirmInfo;
import com.studio.autoupdate.updater.UpdateDownloader;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.composesinger.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

/** The update check and the download of the new version, as the app's file channel runs them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Filled in setUp with a repeating pattern, so the byte-for-byte comparison notices truncation
     * or misordered chunks.
     */
    private final byte[] apk = new byte[200 * 1024];
    private HttpServer server;
    private String base;
    private UpdateManager manager;
    /**
     * Written by callbacks on other threads and read by waitUntil's polling, hence volatile fields
     * and a copy-on-write list; status 0 means no check answer has come yet.
     */
    private volatile int status;
    private volatile UpdateInfo info;
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private volatile String completed;
    private volatile boolean failed;
    private final DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(int p) {
            progress.add(p);
        }

        @Override
        public boolean DownloaderComplete(String filePath) {
            completed = filePath;
            return true;
        }

        @Override
        public void onError() {
            failed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        // i * 31 truncated to a byte repeats every 256 bytes: index 1 holds 31, and index 9 holds
        // 279 - 256 = 23.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free loopback port, which the next line reads back to
        // build the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            // Every /check/ path gets the same record, and its url leads to the apk path below, so
            // the check answer feeds the download test.
            if (path.startsWith("/check/")) {
                out = ("{\"code\":200,\"name\":\"v2\",\"versionName\":\"2.0\",\"versionCode\":\"34700\",\"forceUpdate\":0,"
                        + "\"desc\":\"new\",\"url\":\"" + base + "files/app.apk\"}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/files/app.apk")) {
                out = apk;
            } else {
                // A length of -1 sends the 404 with no body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("composesinger.server", base);

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself, so the created service's binder is
        // registered for its component and bindService hands it over.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        manager = UpdateManager.getInstance(app);
        manager.setConfig("YOUR_APP_ID", "YOUR_APP_KEY", "http://applink.example/check/YOUR_APP_ID/official");
        manager.setCallback((code, updateInfo) -> {
            info = updateInfo;
            status = code;
        });
        manager.setDownloadCallback(downloadCallback);
        // Delivers the service connection and any other posts from setup before a test runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        manager.release();
        server.stop(0);
        System.clearProperty("composesinger.server");
    }

    /**
     * Runs up to 600 rounds of 25 ms, about 15 seconds, each draining the main looper so posted
     * callbacks run; on timeout it just returns and the assertions after it fail.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionIsDownloaded() throws Exception {
        manager.checkUpdate();
        waitUntil(() -> status != 0);
        assertEquals(7, status);
        assertEquals("2.0", info.versionName);

        manager.startDownload(info);
        waitUntil(() -> completed != null || failed);
        // The downloaded file lies in updateDir, named by the hash of the URL's bytes, so the
        // expected path is built the same way.
        assertEquals(UpdateManager.updateDir + HashUtils.hash(info.url.getBytes()), completed);
        assertArrayEquals(apk, Files.readAllBytes(new File(completed).toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Completion is also broadcast; the first intent with the complete action must carry the
        // same path.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action.complete.download".equals(i.getAction())).findFirst().get();
        assertEquals(completed, broadcast.getStringExtra("path_value"));
    }

    @Test
    public void confirmedUpdateIsDownloaded() throws Exception {
        // UpdateDownloader takes the ConfirmInfo directly, with no UpdateManager check; here
        // versionCode is a JSON number, while the check record sends a string.
        ConfirmInfo confirm = new Gson().fromJson("{\"versionName\":\"2.0\",\"versionCode\":34700,\"downloadUrl\":\""
                + base + "files/app.apk\",\"fileInfo\":\"app.apk\"}", ConfirmInfo.class);
        UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication());
        downloader.setListener(downloadCallback);
        downloader.start(confirm);
        waitUntil(() -> completed != null || failed);
        assertEquals(UpdateManager.updateDir + HashUtils.hash(confirm.getDownloadUrl().getBytes()), completed);
        assertArrayEquals(apk, Files.readAllBytes(new File(completed).toPath()));
    }

    @Test
    public void stubServerOffersItsNewerReleaseToThisVersion() throws Exception {
        // ApiServer.start returns the stub's port; the property is switched to it before setConfig
        // and the check, and the finally block stops the stub.
        System.setProperty("composesinger.server", "http://127.0.0.1:" + ApiServer.start() + "/");
        try {
            manager.setConfig("YOUR_APP_ID", "YOUR_APP_KEY", "http://applink.example/check/YOUR_APP_ID/official");
            manager.checkUpdate();
            waitUntil(() -> status != 0);
            assertEquals(7, status);
            assertEquals("3.4.7", info.versionName);
        } finally {
            ApiServer.stop();
        }
    }

    @Test
    public void missingFileIsAnError() throws Exception {
        UpdateInfo missing = new UpdateInfo();
        missing.name = "v2";
        // a file the stub server doesn't hold
        missing.url = TestServer.url() + "files/none.apk";
        manager.startDownload(missing);
        // Waits for either outcome, so a download that wrongly succeeds is caught as well.
        waitUntil(() -> failed || completed != null);
        assertTrue(failed);
        assertNull(completed);
    }

    @Test
    public void forcedUpdateDialogCannotBeCancelled() {
        UpdateInfo forced = new UpdateInfo();
        forced.forceUpdate = 1;
        forced.desc = "must update";
        // The dialog reads its UpdateInfo from the extra keyed by the class's simple name.
        Intent intent = new Intent().putExtra(UpdateInfo.class.getSimpleName(), forced);
        UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, intent).create().get();
        // Views are found by resource name at runtime through getIdentifier.
        int id = activity.getResources().getIdentifier("dialog_mess", "id", activity.getPackageName());
        assertEquals("must update", ((TextView) activity.findViewById(id)).getText().toString());
        int cancel = activity.getResources().getIdentifier("common_dialog_btn_cancel", "id", activity.getPackageName());
        assertEquals(View.GONE, activity.findViewById(cancel).getVisibility());
        assertNotNull(activity.findViewById(activity.getResources().getIdentifier("common_dialog_btn_ok", "id", activity.getPackageName())));
    }
}
