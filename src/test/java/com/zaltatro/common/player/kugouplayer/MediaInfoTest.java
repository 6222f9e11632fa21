/*
 * Probes files generated by the ffmpeg command line: a 2 s, 320x240, 25 fps H.264 main-profile
 * video with AAC audio. Tests check geometry, profile, duration and bitrate, null for a missing
 * file, and the mute check for silent versus tone audio.
 */
package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File mv(String name, String audio) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // -shortest ends the file with the shorter input; anullsrc has no end, so the 2 s video
        // sets the length.
        MediaMergeTest.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2",
                "-f", "lavfi", "-i", audio, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-profile:v", "main", "-c:a", "aac", "-shortest", f.getPath());
        return f;
    }

    @Test
    public void mvInfoAndProfileAreProbed() throws Exception {
        File mv = mv("mv.mp4", "sine=duration=2");

        MediaInfo info = MediaInfo.getMvMediaInfo(mv.getPath());
        assertEquals(320, (int) info.width);
        assertEquals(240, (int) info.height);
        assertEquals(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, (int) info.profile);
        // Duration must be within 100 ms of 2000; the info's own text is the failure message.
        assertTrue(info.toString(), Math.abs(info.duration - 2000) < 100 && info.bitrate > 0 && info.level > 0);
        assertEquals(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, MediaInfo.getMvProfile(mv.getPath()));
        // A missing file yields null rather than an exception.
        assertNull(MediaInfo.getMvMediaInfo(new File(tmp.getRoot(), "none.mp4").getPath()));
    }

    @Test
    public void silentAudioTrackIsMute() throws Exception {
        assertTrue(MediaInfo.CheckMVAudioIsMute(mv("silent.mp4", "anullsrc=r=44100:cl=stereo").getPath()));
        assertFalse(MediaInfo.CheckMVAudioIsMute(mv("tone.mp4", "sine=duration=2").getPath()));
    }
}
