/*
 * Tests MediaMerge on tones made with the ffmpeg command line, and holds the shared helpers the
 * other media tests call: run for external tools, duration through ffprobe, and tone generation.
 * Merge results arrive through listener callbacks, so each test waits for a number of completions
 * while idling the main looper.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaMergeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout and read to the end before waitFor, so a chatty tool can't
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // A non-zero exit fails the test, with the tool's output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static double duration(File f) throws Exception {
        // These ffprobe options print the bare duration in seconds, so it parses as a double.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", f.getPath()));
    }

    static File tone(File f, int hz, double seconds) throws Exception {
        // -y overwrites the file the TemporaryFolder already created.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, f.getPath());
        return f;
    }

    private FileSegment segment(File f, long startMs, long endMs) {
        FileSegment s = new FileSegment();
        s.path = f.getPath();
        s.startMs = startMs;
        s.endMs = endMs;
        return s;
    }

    private void waitFor(List<?> events, int size) throws InterruptedException {
        // Waits for at least size events, up to 200 rounds of 50 ms, about 10 s.
        for (int i = 0; i < 200 && events.size() < size; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void segmentsMergeIntoOneTakeWithProgress() throws Exception {
        // The native library must load before any merge.
        assertTrue(LibraryManager.loadLibrary());
        ArrayList<FileSegment> segments = new ArrayList<>();
        // the second segment is recorded over the last second of the first
        segments.add(segment(tone(tmp.newFile("a.wav"), 440, 3), 0, 3000));
        // Segment a covers 0 to 3000 ms and b covers 2000 to 4000 ms, so the take spans 0 to 4000
        // ms, which the 4.0 s duration check expects.
        segments.add(segment(tone(tmp.newFile("b.wav"), 660, 2), 2000, 4000));
        File take = new File(tmp.getRoot(), "take.m4a");
        List<Integer> done = new CopyOnWriteArrayList<>();
        List<Integer> percents = new CopyOnWriteArrayList<>();

        MediaMerge.getInstance().mergeSegmentFile(take.getPath(), segments, "", new ArrayList<>(), new MediaMerge.MergeSegmentListener() {
            @Override
            public void onCompletion(MediaMerge trimmer, int status) {
                done.add(status);
            }

            @Override
            public void onUpdate(MediaMerge trimmer, int percent) {
                percents.add(percent);
            }
        });
        waitFor(done, 1);

        assertEquals(List.of(MediaMerge.STATUS_MERGE_SUCCESS), done);
        // Progress must have been reported and must end above 90 percent; the list is the failure
        // message.
        assertTrue(percents.toString(), !percents.isEmpty() && percents.get(percents.size() - 1) > 90);
        assertEquals(4.0, duration(take), 0.1);
    }

    @Test
    public void voiceIsExtractedAndAMissingInputFails() throws Exception {
        assertTrue(LibraryManager.loadLibrary());
        File song = new File(tmp.getRoot(), "song.wav");
        // A 2 s 440 Hz tone made stereo with -ac 2.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-ac", "2", song.getPath());
        File voice = new File(tmp.getRoot(), "voice.wav");
        List<Integer> done = new CopyOnWriteArrayList<>();
        MediaMerge.MergeSegmentListener listener = new MediaMerge.MergeSegmentListener() {
            @Override
            public void onCompletion(MediaMerge trimmer, int status) {
                done.add(status);
            }

            @Override
            public void onUpdate(MediaMerge trimmer, int percent) {
            }
        };
        MediaMerge merge = new MediaMerge();

        // One MediaMerge instance and one listener serve both calls, so done collects statuses in
        // call order.
        merge.extractVoiceFile(song.getPath(), voice.getPath(), listener);
        waitFor(done, 1);
        merge.extractVoiceFile(new File(tmp.getRoot(), "none.wav").getPath(), voice.getPath() + ".wav", listener);
        // Waiting for two entries ensures the failure was reported after the success.
        waitFor(done, 2);

        assertEquals(List.of(MediaMerge.STATUS_MERGE_SUCCESS, MediaMerge.STATUS_MERGE_FAIL), done);
        // The extracted voice has one channel and keeps the 2 s length.
        assertEquals("1", run("ffprobe", "-v", "error", "-show_entries", "stream=channels", "-of", "default=nw=1:nk=1", voice.getPath()));
        assertEquals(2.0, duration(voice), 0.1);
    }
}
