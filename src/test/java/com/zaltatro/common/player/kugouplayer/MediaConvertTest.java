/*
 * Drives MediaConvert on real audio made with the ffmpeg command line. A tone is converted with a
 * muted interval and a pitch step, then the output's length and its loudness in chosen windows are
 * measured with ffmpeg. A missing source must report exactly one error.
 */
package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaConvertTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String maxVolume(File f, String from, String length) throws Exception {
        // Runs volumedetect over the window from the given start for the given length, discarding
        // the decoded output.
        String log = MediaMergeTest.run("ffmpeg", "-nostdin", "-ss", from, "-t", length, "-i", f.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // (?s) lets .* cross newlines, so the whole log collapses to the number after "max_volume:
        // ".
        return log.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1");
    }

    private void waitFor(List<?> events) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so listener callbacks
        // posted there run; it stops at the first event.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void takeIsConvertedWithMutedIntervalAndPitch() throws Exception {
        File take = MediaMergeTest.tone(tmp.newFile("take.wav"), 440, 2);
        File dest = new File(tmp.getRoot(), "converted.m4a");
        RecordController.RecordParam recparam = new RecordController.RecordParam();
        recparam.recordMuteIntervals = new ArrayList<>();
        RecordController.Interval muted = new RecordController.Interval();
        // Mutes 500 to 1200 ms of the 2 s take.
        muted.startMs = 500;
        muted.endMs = 1200;
        recparam.recordMuteIntervals.add(muted);
        List<String> events = new CopyOnWriteArrayList<>();

        MediaConvert convert = new MediaConvert();
        convert.setOnConvertCompletionListener(c -> events.add("complete"));
        convert.setOnConvertErrorListener((c, error, other) -> events.add("error " + error));
        convert.setVoiceMoveStep(12);
        convert.startConvert(take.getPath(), dest.getPath(), null, true, recparam);
        waitFor(events);

        // Exactly one completion and no error.
        assertEquals(List.of("complete"), events);
        assertEquals(2000, convert.getDuration(), 50);
        convert.release();
        assertEquals(2.0, MediaMergeTest.duration(dest), 0.1);
        // The window from 0.7 to 1.0 s lies inside the muted interval; a silent window reports
        // -inf, which becomes -999 and passes the below -60 check.
        assertTrue(Double.parseDouble(maxVolume(dest, "0.7", "0.3").replace("inf", "999")) < -60);
        // The window from 1.4 to 1.7 s lies after the interval and must still carry the tone.
        assertTrue(Double.parseDouble(maxVolume(dest, "1.4", "0.3")) > -50);
    }

    @Test
    public void missingSourceReportsError() {
        List<Integer> errors = new CopyOnWriteArrayList<>();
        MediaConvert convert = new MediaConvert();
        convert.setOnConvertErrorListener((c, error, other) -> errors.add(error));
        convert.startConvert(new File(tmp.getRoot(), "none.wav").getPath(), new File(tmp.getRoot(), "out.m4a").getPath());
        // One idle is enough, so the error arrives either directly or through a single main-looper
        // post.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
    }
}
