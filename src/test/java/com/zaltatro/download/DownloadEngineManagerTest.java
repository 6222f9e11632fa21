/*
 * Tests the download engine against loopback HttpServer instances. The main server serves a fixed
 * 100 KiB body at /song.mp3 and answers any other path with 404, since no context matches it.
 * setUp registers one listener on the engine's shared instance; it records every state and byte
 * count, keeps the final state info and releases a one-shot latch on success or failure. tearDown
 * removes the listener and stops the server. The last test also runs a song-to-video job against a
 * server that holds its reply, to show that another task's failure does not end that job's wait.
 */
package com.zaltatro.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoListener;
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoManager;
import com.zaltatro.shortvideo.media.MediaFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled with the repeating pattern of i mod 256, so the byte-for-byte comparison catches
     * dropped or reordered chunks.
     */
    private final byte[] body = new byte[100 * 1024];
    private HttpServer server;
    private String base;
    private final List<Long> progress = new CopyOnWriteArrayList<>();
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    /**
     * A count of 1 means only the first terminal state releases the await; later ones still
     * overwrite last.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    /**
     * Written on the engine's callback thread and read by the test thread after the await, hence
     * volatile.
     */
    private volatile DownloadStateInfo last;

    private final DownloadEngineManager.StateListener listener = new DownloadEngineManager.StateListener() {
        @Override
        public void onDownloadStateChanged(String key, DownloadStateInfo info) {
            states.add(info.getState());
            // Only SUCCEEDED and FAILED are treated as final; every other state is just recorded
            // in states.
            if (info.getState() == FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal()
                    || info.getState() == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                last = info;
                finished.countDown();
            }
        }

        @Override
        public void onDownloadStatus(String key, DownloadStatusInfo info) {
            progress.add(info.getDownloadSize());
        }
    };

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/song.mp3", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadEngineManager.getInstance().addCallback(listener);
    }

    @After
    public void tearDown() {
        DownloadEngineManager.getInstance().removeCallback(listener);
        server.stop(0);
    }

    /**
     * Every task uses the key song_2 and the same temporary path; the URLs are handed over as
     * spare URLs in the given order.
     */
    private DownloadTask task(String... urls) throws Exception {
        DownloadTask task = new DownloadTask.Builder()
                .setKey("song_2")
                .setEngine(DownloadEngineManager.getInstance().getEngine())
                .setSpareUrls(urls)
                .setPath(new File(tmp.getRoot(), "song_2").getPath())
                .build();
        // The finished file is expected at done/song_2, which is where the first test reads it
        // back.
        task.fileTarget.setTargetPath(new File(tmp.getRoot(), "done/song_2").getPath(), 0);
        return task;
    }

    @Test
    public void downloadFromSpareUrlCompletesWithProgressAndStates() throws Exception {
        // The first URL is missing on the server; the engine goes on to the spare one.
        task(base + "/missing.mp3", base + "/song.mp3").start();
        // A false result means no success or failure was reported within ten seconds.
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal(), last.getState());
        // The first state is DOWNLOADING, so the missing first URL produced no failure report of
        // its own.
        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING.ordinal(), (int) states.get(0));
        assertEquals(body.length, (long) progress.get(progress.size() - 1));
        // The last count equals the full body, and there were several reports, so progress arrives
        // in steps rather than as a single final one.
        assertTrue(progress.size() > 1);
        assertArrayEquals(body, Files.readAllBytes(new File(tmp.getRoot(), "done/song_2").toPath()));
    }

    @Test
    public void failedDownloadReportsTheServersAnswer() throws Exception {
        task(base + "/missing.mp3").start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal(), last.getState());
        // The error number carries the HTTP status of the missing file.
        assertEquals(404, last.getErrorNo());
    }

    /** The video made of a song waits for that song's download; another download of the engine that fails meanwhile doesn't end the wait. */
    @Test
    public void songOfAVideoIsWaitedForWhileAnotherDownloadFails() throws Exception {
        List<String> ends = new CopyOnWriteArrayList<>();
        CompoundVideoListener video = new CompoundVideoListener() {
            @Override public void onCancel() { ends.add("cancel"); }
            @Override public void onSuccess() { ends.add("success"); }
            @Override public void onFail(String message) { ends.add(message); }
            @Override public void updateProgress(int type, int progress) { }
        };
        MediaFiles.loadLibraries();
        byte[] voice = Files.readAllBytes(MediaFiles.tone(tmp.newFile("voice.m4a"), 2).toPath());
        // A server of its own sends the song once the test lets it go.
        CountDownLatch voiceAsked = new CountDownLatch(1);
        CountDownLatch sendVoice = new CountDownLatch(1);
        HttpServer voiceServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Signals that the request arrived, then holds the reply for up to 20 s until the test
        // releases it, keeping the video's song download open while another task fails.
        voiceServer.createContext("/voice.mp3", exchange -> {
            voiceAsked.countDown();
            try {
                sendVoice.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still sends the reply.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, voice.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(voice);
            }
        });
        voiceServer.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CompoundVideoManager.Companion.get().compoundVideo(activity, "voice",
                "http://127.0.0.1:" + voiceServer.getAddress().getPort() + "/voice.mp3", "513singer", "[00:00.00]la la\n[00:01.00]lu", video);
        // The song's download must be under way before the other task fails, or the test would not
        // cover the overlap.
        assertTrue(voiceAsked.await(10, TimeUnit.SECONDS));

        // Fails a task on the same engine with a 404 while the song download is held open.
        task(base + "/missing.mp3").start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal(), last.getState());
        // About half a second of main-looper work, so that any failure posted to the main thread
        // would have reached ends.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // "Audio is Empty" would mean the video job ended on the other task's failure instead of
        // waiting.
        assertFalse(ends.toString(), ends.contains("Audio is Empty"));

        sendVoice.countDown();
        // Polls for up to about 60 s after the reply is released, until the video job reports an
        // end.
        for (int i = 0; i < 6000 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        voiceServer.stop(0);
        // Exactly one end is expected, and it must be success.
        assertEquals("[success]", ends.toString());
    }
}
