/*
 * Robolectric tests of the player stack: MainPlayer through its queue, info and control parts, the
 * play cache's download handling, PlayerProgressViewHelper driving a new player, and
 * CoreQueuePlayer's mode switching. Audio comes from short WAV files written to a temporary
 * folder. Each file is registered with ShadowMediaPlayer together with its length, so the shadow
 * advances playback as the main looper's clock moves. Listener callbacks are recorded as strings
 * such as "play1" or "seekTo200" in thread-safe lists, and the tests wait for them by idling the
 * main looper in bounded polls, because the core drives its MediaPlayer and reports to listeners
 * on that looper.
 */
package com.zaltatro.composesinger.utils.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.receiver.HeadsetPlugReceiver;
import com.zaltatro.composesinger.utils.PlayerProgressViewHelper;
import com.zaltatro.composesinger.utils.player.download.PlayCacheMgr;
import com.zaltatro.download.DownloadEngineManager;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;
import com.zaltatro.module.playercore.player.CoreQueuePlayer;
import com.zaltatro.module.playercore.queue.ModeCycle;
import com.zaltatro.module.playercore.queue.ModeRandom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A song queue played through MainPlayer as the app's screens drive it; Robolectric's MediaPlayer is the audio device. */
@RunWith(RobolectricTestRunner.class)
public class MainPlayerTest {

    /**
     * Each test gets a fresh folder, so file names such as first.wav can be reused across tests
     * without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a WAV file of the given length at 8000 samples per second, one 16-bit sample each
     * (16000 bytes per second), and returns a Song that points at it, with the file name as its
     * song id.
     */
    private Song wav(String name, int ms) throws IOException {
        File f = tmp.newFile(name);
        // The count truncates. For 1000 ms, n = 8000 samples and 16000 data bytes, giving a
        // 16044-byte file; the length registered below is (16044 - 44) * 1000 / 16000 = 1000 ms,
        // which the first test asserts.
        int n = 8000 * ms / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            // The header follows the 44-byte RIFF/WAVE layout. DataOutputStream writes big-endian,
            // so each numeric field is byte-reversed into the little-endian order WAV uses.
            out.writeBytes("RIFF");
            // The RIFF size counts everything after its own eight bytes: the 36 remaining header
            // bytes plus the sample data.
            out.writeInt(Integer.reverseBytes(36 + n * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(0x00010001));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeInt(Integer.reverseBytes(0x00100002));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n * 2));
            for (int i = 0; i < n; i++) {
                // A 440 Hz sine wave at amplitude 8000, which fits in a 16-bit sample; each sample
                // is byte-reversed like the header fields.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000))));
            }
        }
        // The device is told each file's length, as read back from its header.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) ((f.length() - 44) * 1000 / 16000), 0));
        Song song = new Song();
        song.setFileUrl(f.getPath());
        song.setSongId(name);
        return song;
    }

    /** Runs the main looper (where the core drives its MediaPlayer and its listeners are told) until the event is reported. */
    private static void waitFor(List<String> events, String event) throws InterruptedException {
        // Gives up after 900 passes of 10 ms sleep plus idling, roughly nine seconds, and then the
        // assertion lists the events seen so far.
        for (int i = 0; i < 900 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events + " has " + event, events.contains(event));
    }

    @Test
    public void queueOfTwoSongsPlaysThroughAndPausesOnUnplug() throws Exception {
        Song first = wav("first.wav", 1000);
        Song second = wav("second.wav", 1500);
        MainPlayer player = new MainPlayer("queue_test");
        List<String> events = new CopyOnWriteArrayList<>();
        // Tokens count the loads: 1 for the first song and 2 for the second, which is what the
        // waits below expect.
        player.info().registerListener(new PlayerListener("queue_test") {
            @Override public void onLoad(int token, long time) { events.add("load" + token); }
            @Override public void onPlay(int token, long time) { super.onPlay(token, time); events.add("play" + token); }
            @Override public void onPause(int token, long time) { events.add("pause" + token); }
            @Override public void onSeekTo(int token, long time, int position) { events.add("seekTo" + position); }
            @Override public void onCompletion(int token, long time) { events.add("completion" + token); }
            @Override public void onError(int what, int extra) { events.add("error" + what); }
        });
        // Made current before playing, because the headset receiver used later pauses the current
        // player; without this, "pause2" would not arrive.
        player.setCurrentPlayer(true);
        player.queue().setQueue2(Arrays.asList(first, second));
        // With single-cycle off, the end of a song moves on to the next one instead of repeating
        // it.
        player.setSingleCycle(false);
        assertTrue(player.queue().playByIndex2(0, true));

        waitFor(events, "load1");
        waitFor(events, "play1");
        assertEquals(first, player.info().getCurrentSong2());
        assertEquals(1000, player.info().getDuration2());
        // Moves the looper clock 400 ms, which advances the shadow MediaPlayer's position; the
        // upper bound of 1000 is the song's length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int position = player.info().getCurrentPosition2();
        assertTrue("progress " + position, position >= 400 && position < 1000);

        // After seeking to 200 ms, another 850 ms brings playback to 1050 ms, past the 1000 ms
        // end, so completion of the first song must follow.
        player.control().seekTo2(200);
        waitFor(events, "seekTo200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        waitFor(events, "completion1");
        waitFor(events, "load2");
        waitFor(events, "play2");
        assertEquals(1, player.queue().getCurrentIndex2());
        assertEquals(second, player.info().getCurrentSong2());
        // Index 1 of a two-song queue is its last entry.
        assertTrue(player.isCurrentSongLast());

        // Unplugging the headset pauses the current player.
        new HeadsetPlugReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(events, "pause2");
        assertFalse(player.info().isPlaying2());
        // No error callback arrived at any point: the joined event string contains no "error".
        assertEquals(events.toString(), -1, String.join(",", events).indexOf("error"));
        player.destroy();
    }

    /** A song the tracker doesn't know, picked while another plays, leaves the player silent and shows the tracker's answer. */
    @Test
    public void songTheTrackerDoesNotKnowPickedOverAPlayingOneLeavesThePlayerSilent() throws Exception {
        // The song below has only a hash and no file URL, so the player must look it up on the
        // stub server started here.
        TestServer.url();
        Song gone = new Song();
        gone.setHash("gone");
        MainPlayer player = new MainPlayer("gone_test");
        player.setCurrentPlayer(true);
        // The 3000 ms file starts at index 0 so that it is still playing when index 1 is picked.
        player.queue().playList(Arrays.asList(wav("first.wav", 3000), gone), 0, true);
        for (int i = 0; i < 900 && !player.info().isPlaying2(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(player.info().isPlaying2());

        assertTrue(player.queue().playByIndex2(1, true));
        // Waits for two toasts, up to 500 passes: the server's answer and the download failure.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> toasts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The toasts use a custom view, so their text is read from tv_content rather than from
            // the Toast itself.
            toasts.add(((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString());
        }
        // Order matters: the server's answer comes first, then the download-failure message.
        assertEquals("[File not found, 下载音频失败]", toasts.toString());
        // The current song switches to the unknown one even though it cannot play.
        assertEquals(gone, player.info().getCurrentSong2());
        assertFalse(player.info().isPlaying2());
        player.destroy();
    }

    /** Rule the player's cache rests on: making a new stream cancels the download still under way. */
    @Test
    public void aNewStreamCancelsTheDownloadUnderWay() throws Exception {
        List<String> failed = new CopyOnWriteArrayList<>();
        // Records each state change as the key plus its error detail, on the engine's shared
        // instance.
        DownloadEngineManager.getInstance().addCallback(new DownloadEngineManager.StateListener() {
            @Override public void onDownloadStateChanged(String key, DownloadStateInfo info) { failed.add(key + " " + info.getErrorDetail()); }
            @Override public void onDownloadStatus(String key, DownloadStatusInfo info) { }
        });
        // Port 0 picks a free loopback port; a backlog of 1 is enough for the single download
        // connection.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> { // a file served a byte at a time
                try (Socket s = slow.accept(); OutputStream out = s.getOutputStream()) {
                    // Declares 100000 bytes but sends only 600 zero bytes, one every 50 ms (about
                    // 30 s), so the download is still under way when the new stream is made.
                    out.write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    for (int i = 0; i < 600; i++, Thread.sleep(50)) out.write(0);
                } catch (Exception ignored) { }
            }).start();
            Song stalled = new Song();
            stalled.setFileUrl("http://127.0.0.1:" + slow.getLocalPort() + "/stalled.mp3");
            // Starts the slow download; makeStream is called right after it, while the first bytes
            // are still arriving.
            PlayCacheMgr.get().downloadFile(stalled);
            PlayCacheMgr.get().makeStream(wav("next.wav", 500));
            // Polls for up to 15 s for the cancellation of the stalled song's download under the
            // key that the cache gives it.
            for (int i = 0; i < 300 && !failed.contains("stalled_-1 cancelled"); i++) Thread.sleep(50);
            assertTrue(failed.toString(), failed.contains("stalled_-1 cancelled"));
        }
    }

    /** The generated song's play button (a player made anew each time its dialog shows again) plays once more after the song ended. */
    @Test
    public void theProgressButtonPlaysAgainOnANewPlayerAfterTheSongEnded() throws Exception {
        Song song = wav("once.wav", 1000);
        List<String> events = new CopyOnWriteArrayList<>();
        PlayerProgressImageView button = new PlayerProgressImageView(RuntimeEnvironment.getApplication(), org.robolectric.Robolectric.buildAttributeSet().build());
        MainPlayer first = new MainPlayer("once_test");
        first.info().registerListener(new PlayerListener("once_test") {
            @Override public void onCompletion(int token, long time) { events.add("completion"); }
        });
        // The helper ties the button to the first player; the same helper and button are reused
        // with the second player below.
        PlayerProgressViewHelper helper = new PlayerProgressViewHelper(RuntimeEnvironment.getApplication(), first, button, true);
        helper.setSong(song);
        first.setCurrentPlayer(true);
        // The click starts playback; 1100 ms of looper time passes the 1000 ms end, so completion
        // follows.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(events, "completion");
        helper.destroy(); // the dialog stops, then shows again with a new player
        MainPlayer second = new MainPlayer("once_test");
        second.info().registerListener(new PlayerListener("once_test") {
            @Override public void onPlay(int token, long time) { super.onPlay(token, time); events.add("play again"); }
        });
        // Swapping in a new player on the same helper checks that the button does not stay stuck
        // on the ended song's state.
        helper.setMainPlayer(second);
        second.setCurrentPlayer(true);
        button.performClick();
        waitFor(events, "play again");
        // Another 300 ms shows playback continues rather than only starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(second.info().isPlaying2());
        second.destroy();
    }

    /** A random order the queue left for another mode (as QueueControllerImpl switches them) is let go, not kept by the queue. */
    @Test
    public void aRandomOrderLeftForAnotherModeIsLetGo() throws Exception {
        // The play callback does nothing, so no audio is involved; only the queue's mode objects
        // are exercised.
        CoreQueuePlayer<Song> core = new CoreQueuePlayer<>((song, playWhenReady, startMs, endMs) -> { });
        core.queue().setQueue(Arrays.asList(wav("a.wav", 500), wav("b.wav", 500)));
        ModeRandom random = new ModeRandom(core.queue().getQueueList());
        core.queue().setMode(random);
        core.queue().setMode(new ModeCycle(core.queue().getQueueList()));
        // Once the local is cleared, only the queue could still hold the random mode strongly.
        WeakReference<ModeRandom> left = new WeakReference<>(random);
        random = null;
        // System.gc is only a request, so it is repeated up to 50 times with 20 ms pauses before
        // the test concludes the object is still held.
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull("the queue still holds the random order", left.get());
    }
}
