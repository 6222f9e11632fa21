/*
 * Converts a generated test clip through VideoConvert and checks what comes out. Each test builds
 * its source with the ffmpeg command line from a lavfi test pattern in MPEG-4 video, then starts
 * one conversion over a time range. Listener messages go into a blocking queue so the test thread
 * can wait for them. The test reads INFO messages until the first other one, releases the
 * converter, and expects that message to be VC_MSG_COMPLETE. The first test then checks the output
 * with ffprobe.
 */
package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoConvertTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clipIsConvertedToH264WithProgress() throws Exception {
        File src = new File(tmp.getRoot(), "mv.mp4");
        // Three seconds of 160x120 video at 25 fps plus a sine tone, so the source also has an
        // audio stream to carry through the conversion.
        MediaMergeTest.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", src.getPath());
        File dest = new File(tmp.getRoot(), "clip.mp4");
        BlockingQueue<int[]> messages = new LinkedBlockingQueue<>();

        VideoConvert convert = VideoConvert.create();
        assertNotNull(convert);
        convert.setOnVideoConvertListener((what, ext1, ext2, obj) -> messages.add(new int[]{what, ext1, ext2}));
        // The expected 1.5 s output is 2500 − 1000, read as milliseconds.
        convert.startConvert(new VideoConvert.Param(src.getPath(), dest.getPath(), 1000, 2500));
        int[] m;
        int progress = -1;
        // Each poll waits up to 20 s, and a timeout leaves m null, which the assertion below
        // reports. Only ext2 of the last INFO message is kept as the progress.
        while ((m = messages.poll(20, TimeUnit.SECONDS)) != null && m[0] == VideoConvert.VC_MSG_INFO) {
            progress = m[2];
        }
        convert.release();

        assertNotNull(m);
        assertEquals(VideoConvert.VC_MSG_COMPLETE, m[0]);
        assertTrue(String.valueOf(progress), progress > 50);
        assertEquals(List.of("h264", "1.5"), List.of(
                MediaMergeTest.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name", "-of", "default=nw=1:nk=1", dest.getPath()),
                String.format("%.1f", MediaMergeTest.duration(dest))));
    }

    @Test
    public void clipIsConvertedUnderALocaleWithArabicDigits() throws Exception {
        File src = new File(tmp.getRoot(), "mv.mp4");
        MediaMergeTest.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=2",
                "-c:v", "mpeg4", src.getPath());
        BlockingQueue<Integer> messages = new LinkedBlockingQueue<>();
        Locale locale = Locale.getDefault();
        // The locale is set before create and startConvert, so any number the converter formats
        // with the default locale is written in Arabic digits. The finally block restores it for
        // the other tests.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        VideoConvert convert = VideoConvert.create();
        try {
            convert.setOnVideoConvertListener((what, ext1, ext2, obj) -> messages.add(what));
            convert.startConvert(new VideoConvert.Param(src.getPath(), new File(tmp.getRoot(), "clip.mp4").getPath(), 500, 1500));
        } finally {
            Locale.setDefault(locale);
        }
        Integer what;
        while ((what = messages.poll(20, TimeUnit.SECONDS)) != null && what == VideoConvert.VC_MSG_INFO) {
        }
        convert.release();
        assertEquals(Integer.valueOf(VideoConvert.VC_MSG_COMPLETE), what);
    }
}
