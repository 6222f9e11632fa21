/*
 * Generates a 2 s, 44.1 kHz stereo AAC file with title and artist tags through ffmpeg. It then
 * checks that MediaProbe reads the tags, the stream parameters and the duration, and that it
 * reports a missing file by its state.
 */
package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaProbeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void probeReadsTagsAndStreamOfAnAudioFile() throws Exception {
        File song = new File(tmp.getRoot(), "song.m4a");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=2",
                "-ac", "2", "-c:a", "aac", "-metadata", "title=测试歌", "-metadata", "artist=Singer", song.getPath())
                .inheritIO().start();
        // inheritIO sends ffmpeg's output to the test console, and the exit code must be 0.
        assertEquals(0, p.waitFor());

        MediaProbe probe = new MediaProbe(song.getPath());
        assertEquals(MediaProbe.MediaProbe_Success, probe.mMediaProbeState);
        // A non-ASCII title checks that tag text comes back intact.
        assertEquals("测试歌", probe.mTitle);
        assertEquals("Singer", probe.mArtist);
        assertEquals(44100, probe.mSampleRate);
        assertEquals(2, probe.mChannels);
        assertEquals(MediaProbe.AV_SAMPLE_FMT_FLTP, probe.mSample_fmt);
        // Duration in ms must be within 100 of 2000.
        assertTrue(String.valueOf(probe.mDuration), Math.abs(probe.mDuration - 2000) < 100);

        assertEquals(MediaProbe.MediaProbe_NO_SUCH_FILE, new MediaProbe(new File(tmp.getRoot(), "none.m4a").getPath()).mMediaProbeState);
    }
}
