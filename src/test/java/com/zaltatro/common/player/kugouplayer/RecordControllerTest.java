/*
 * Runs RecordController under Robolectric. A backing WAV, plus a second tone file set in the
 * kugouplayer.mic property, feed a short recording whose events, status and output size are
 * checked. Preparing with no record path must fail.
 */
package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a 2 s mono 16-bit 44.1 kHz PCM WAV by hand; DataOutputStream writes big-endian, so
     * every header number is byte-reversed into WAV's little-endian order.
     */
    private File wav(String name, int hz) throws IOException {
        File f = tmp.newFile(name);
        // 88200 samples, so the data chunk is 176400 bytes and the RIFF size is 36 + 176400 =
        // 176436.
        int n = 44100 * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + n * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(44100));
            // Byte rate is 44100 samples × 1 channel × 2 bytes = 88200, with block align 2 and 16
            // bits per sample.
            out.writeInt(Integer.reverseBytes(88200));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(n * 2));
            for (int i = 0; i < n; i++) {
                // Amplitude 8000 keeps every sample well inside the 16-bit range.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100))));
            }
        }
        return f;
    }

    @Test
    public void recordingOverBackingTrackWritesMixedFile() throws Exception {
        File backing = wav("backing.wav", 440);
        System.setProperty("kugouplayer.mic", wav("mic.wav", 660).getPath());
        File dest = new File(tmp.getRoot(), "take.m4a");
        List<String> events = new CopyOnWriteArrayList<>();

        RecordController rc = RecordController.create(RuntimeEnvironment.getApplication());
        assertNotNull(rc);
        // Recording starts from the prepared callback, so after one main-looper idle the status
        // must already be recording.
        rc.setOnPreparedListener(mp -> {
            events.add("prepared");
            mp.start();
        });
        rc.setOnStartRecordListener(mp -> events.add("started"));
        rc.setRecordPath(backing.getPath(), 0, 0, dest.getPath(), RecordController.KPLAYER_FORMAT_AUTO, 0);
        rc.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordController.KRECORDER_STATUS_RECORDING, rc.getStatus());

        // 700 ms of recording gives the writer data before stop.
        Thread.sleep(700);
        rc.stop();
        shadowOf(Looper.getMainLooper()).idle();
        rc.release();

        assertEquals(List.of("prepared", "started"), events);
        // More than 2000 bytes shows that audio was actually written.
        assertTrue(dest.length() > 2000);
    }

    @Test
    public void prepareWithoutRecordPathReportsError() {
        RecordController rc = RecordController.create(RuntimeEnvironment.getApplication());
        List<Integer> errors = new CopyOnWriteArrayList<>();
        rc.setOnErrorListener((mp, what, extra) -> errors.add(what));
        // No setRecordPath call comes first, so preparation has no writer target.
        rc.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one init-writer error, after which the controller is in the error state.
        assertEquals(List.of(RecordController.KRECORDER_ERROR_INIT_WRITER), errors);
        assertEquals(RecordController.KRECORDER_STATUS_ERROR, rc.getStatus());
    }
}
