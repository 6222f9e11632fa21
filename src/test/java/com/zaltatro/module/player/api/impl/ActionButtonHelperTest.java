/*
 * Runs ActionButtonHelper's queue and core against Robolectric's MediaPlayer, using short WAV
 * files written during the test. The only hook the subclasses override is loadDataSource.
 * FilePlayer passes the path straight to the core's audio, and PoolPlayer does the same on
 * PlayerEnv's thread pool and skips files that do not exist. The tests drive the queue with
 * playList, playAt and playByIndex2, let the main looper run so posted completions and callbacks
 * happen, and then check the queue index, the mode, the audio token and the playing state.
 */
package com.zaltatro.module.player.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zaltatro.module.playercore.dependency.PlayerEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionButtonHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Plays files of the queue by path, as DemoPlayerManager does when the core reads no native streams. */
    static class FilePlayer extends ActionButtonHelper<File> {
        @Override
        public void loadDataSource(File song, boolean playWhenReady, long startMs, long endMs) {
            // The start and end times go through unchanged, with null as the last argument.
            getCore().audio().setDataSource(song.getPath(), startMs, endMs, null);
        }
    }

    /** Hands its files on from the player's pool, as DemoPlayerManager does; a song whose file is missing hands on nothing. */
    static class PoolPlayer extends ActionButtonHelper<File> {
        /**
         * 2 counts the load for playList's start index 0 plus the load for playByIndex2(1).
         */
        final CountDownLatch loads = new CountDownLatch(2);

        @Override
        public void loadDataSource(File song, boolean playWhenReady, long startMs, long endMs) {
            // The loads run off the test thread, so their order is not fixed, and the latch waits
            // for both to finish.
            PlayerEnv.threadPool().execute(() -> {
                if (song.exists()) {
                    getCore().audio().setDataSource(song.getPath(), startMs, endMs, null);
                }
                loads.countDown();
            });
        }
    }

    private File wav(String name, int ms) throws IOException {
        File f = tmp.newFile(name);
        // The file has 8000 samples per second, so 300 ms gives 2400 samples, or 4800 data bytes.
        int n = 8000 * ms / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, so each field is byte-reversed into the
            // little-endian order WAV uses. The RIFF size is 36 plus the data bytes, which is 4836
            // for 300 ms.
            out.writeInt(Integer.reverseBytes(36 + n * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // These two fields are audio format 1 (PCM) and one channel.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // The byte rate is 8000 samples times 2 bytes, which is 16000. It is followed by a
            // block align of 2 bytes and 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n * 2));
            for (int i = 0; i < n; i++) {
                // This is a 440 Hz sine with an amplitude of 8000, which stays well inside the
                // short range.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000))));
            }
        }
        // Robolectric's MediaPlayer is the audio device: it is told each file's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return f;
    }

    @Test
    public void singleModeRepeatsTheSongThatCompleted() throws Exception {
        File first = wav("first.wav", 300);
        File second = wav("second.wav", 300);
        FilePlayer player = new FilePlayer();
        player.getIQueue().playList(Arrays.asList(first, second), 0, true);
        player.getIQueue().playAt(1);
        // Running the main looper runs what playList and playAt posted before the mode is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, player.getIQueue().getMode());

        // 400 ms is past the 300 ms length given to the shadow player, so its completion has been
        // handled by the time the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, player.getIQueue().getCurrentIndex2());
        assertEquals(2, player.getCore().audio().getToken());
        // Index 2 is past the end of a two-song list, so the call returns false.
        assertFalse(player.getIQueue().playByIndex2(2, true));
    }

    @Test
    public void missingSongPickedRightAfterAnotherDoesNotPlayThePreviousOne() throws Exception {
        PoolPlayer player = new PoolPlayer();
        player.getIQueue().playList(Arrays.asList(wav("first.wav", 300), new File(tmp.getRoot(), "missing.wav")), 0, true);
        player.getIQueue().playByIndex2(1, true);
        assertTrue(player.loads.await(10, TimeUnit.SECONDS));
        // After both loads, the main looper runs the callbacks they posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("missing.wav", player.getIInfo().getCurrentSong2().getName());
        // The missing file never reaches setDataSource, and the player must not be left playing
        // the song loaded earlier.
        assertFalse(player.getIInfo().isPlaying2());
    }
}
