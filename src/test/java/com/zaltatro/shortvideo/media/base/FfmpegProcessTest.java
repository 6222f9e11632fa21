/*
 * Runs each ffmpeg job class or API on inputs made by MediaFiles, then checks the callback's end
 * state and probes the output's codecs, duration or size. The tests read the result right after
 * execute(false) returns, so that call finishes the job before returning. Each test gets fresh
 * files in its own TemporaryFolder, and the native libraries are loaded before every test. The
 * failure cases check the code passed to onFail(int).
 */
package com.zaltatro.shortvideo.media.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.shortvideo.media.MediaFiles;
import com.zaltatro.shortvideo.media.base.api.AudioAddMuteTrackApi;
import com.zaltatro.shortvideo.media.base.api.AudioMixApi;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.TranscodeParams;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessStateCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioExtractPcm;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioMerge;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioTranscode;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.SinglePictureToVideo;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoConcatAndCut;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The ffmpeg command jobs of base/ffmpeg/process, each through its API, run by FFmpegCmd. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegProcessTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Records how a job ended: "success", "fail" or "fail:<code>". */
    static class Result implements IProcessStateCallback {
        /**
         * end stays null when no end callback ran, and lastProgress starts at -1 so a test can
         * tell that no progress was reported.
         */
        String end;
        int lastProgress = -1;
        @Override public void onSuccess() { end = "success"; }
        @Override public void onProgress(int progress) { lastProgress = progress; }
        @Override public void onCancel() { end = "cancel"; }
        @Override public void onFail() { end = "fail"; }
        @Override public void onFail(int errorCode) { end = "fail:" + errorCode; }
    }

    /**
     * The native libraries must be loaded before any job runs; loadLibraries fails the test here
     * when they are not.
     */
    @Before
    public void load() {
        MediaFiles.loadLibraries();
    }

    @Test
    public void replaceAudio_givesVideoWithTheNewTrackCutToTheVideo() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 3);
        File song = MediaFiles.tone(tmp.newFile("song.mp3"), 5);
        File out = new File(tmp.getRoot(), "out.mp4");
        Result r = new Result();
        // The track starts at 1000 ms in a 5 s song, leaving 4 s, which is more than the 3 s
        // video. The output must therefore be cut to 3.0 s (±0.15), and progress must end at 100.
        AudioReplaceApi api = new AudioReplaceApi(video.getPath(), song.getPath(), 1000, out.getPath(), false);
        api.setCallback(r);
        api.execute(false);
        assertEquals("success", r.end);
        assertEquals(100, r.lastProgress);
        assertEquals("h264,aac", MediaFiles.codecs(out));
        assertEquals(3.0, MediaFiles.duration(out), 0.15);
    }

    @Test
    public void replaceAudio_failsWithCodeWhenTheInputIsMissing() {
        Result r = new Result();
        // Neither the video nor the relative "a.m4a" exists. The job must report through
        // onFail(int) with code 10201, not through the plain onFail.
        AudioReplaceApi api = new AudioReplaceApi(new File(tmp.getRoot(), "none.mp4").getPath(), "a.m4a", 0, new File(tmp.getRoot(), "o.mp4").getPath(), false);
        api.setCallback(r);
        api.execute(false);
        assertEquals("fail:10201", r.end);
    }

    @Test
    public void mix_lastsAsLongAsGiven() throws Exception {
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 4);
        File out = new File(tmp.getRoot(), "mix.m4a");
        Result r = new Result();
        // A 4 s song with a 2 s target must give a 2.0 s mix. No tempSilenceAudio.m4a may be left
        // in the output's folder afterward.
        AudioMixApi api = new AudioMixApi(song.getPath(), 2f, out.getPath());
        api.setCallback(r);
        api.execute(false);
        assertEquals("success", r.end);
        assertEquals(2.0, MediaFiles.duration(out), 0.1);
        assertFalse(new File(tmp.getRoot(), "tempSilenceAudio.m4a").exists());
    }

    @Test
    public void merge_joinsTheListedFiles() throws Exception {
        File a = MediaFiles.tone(tmp.newFile("a.m4a"), 1);
        File b = MediaFiles.tone(tmp.newFile("b.m4a"), 2);
        File list = tmp.newFile("list.txt");
        try (FileWriter w = new FileWriter(list)) {
            // Each line uses ffmpeg's concat list form "file '<path>'". The 1 s and 2 s tones must
            // join into 3.0 s.
            w.write("file '" + a.getPath() + "'\nfile '" + b.getPath() + "'\n");
        }
        File out = new File(tmp.getRoot(), "merged.m4a");
        Result r = new Result();
        AudioMerge merge = new AudioMerge(list.getPath(), out.getPath());
        merge.setCallback(r);
        merge.execute(false);
        assertEquals("success", r.end);
        assertEquals(3.0, MediaFiles.duration(out), 0.1);
    }

    @Test
    public void addMuteTrack_givesTheVideoASilentAudioStream() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 2);
        File out = new File(tmp.getRoot(), "muted.mp4");
        Result r = new Result();
        // The clip has only a video stream. After the job, probing must list h264 then aac, in
        // stream order.
        AudioAddMuteTrackApi api = new AudioAddMuteTrackApi(video.getPath(), out.getPath());
        api.setCallback(r);
        api.execute(false);
        assertEquals("success", r.end);
        assertEquals("h264,aac", MediaFiles.codecs(out));
    }

    @Test
    public void extractPcm_writesStereo16BitSamplesOfTheAskedLength() throws Exception {
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 3);
        File out = new File(tmp.getRoot(), "out.pcm");
        Result r = new Result();
        // The job starts at 500 ms and takes 1.0 s of the 3 s tone. That is 44100 samples × 2
        // channels × 2 bytes = 176400 bytes, with 8820 bytes (a twentieth, 0.05 s) of slack.
        AudioExtractPcm extract = new AudioExtractPcm(song.getPath(), 500, 1.0, out.getPath());
        extract.setCallback(r);
        extract.execute(false);
        assertEquals("success", r.end);
        assertEquals(44100 * 2 * 2, out.length(), 44100 * 2 * 2 / 20);
    }

    @Test
    public void extractPcm_failsOnAVideoWithoutAudio() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 1);
        Result r = new Result();
        // The clip has no audio stream, so the job must fail with code 102.
        AudioExtractPcm extract = new AudioExtractPcm(video.getPath(), 0, 1.0, new File(tmp.getRoot(), "o.pcm").getPath());
        extract.setCallback(r);
        extract.execute(false);
        assertEquals("fail:102", r.end);
    }

    @Test
    public void concatAndCut_repeatsTheClipUpToTheTarget() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 2);
        File out = new File(tmp.getRoot(), "long.mp4");
        Result r = new Result();
        // 2 s clips do not fill 5 s evenly, so the last repeat must be cut short to give 5.0 s
        // within 0.3.
        VideoConcatAndCut job = new VideoConcatAndCut(video.getPath(), 5, out.getPath());
        job.setCallBack(r);
        job.execute(false);
        assertEquals("success", r.end);
        assertEquals(5.0, MediaFiles.duration(out), 0.3);
    }

    @Test
    public void transcode_cutsAndEncodesAacWithItsSlack() throws Exception {
        File song = MediaFiles.tone(tmp.newFile("song.wav"), 4);
        File out = new File(tmp.getRoot(), "cut.m4a");
        Result r = new Result();
        // From 1000 ms to 3000 ms is 2.0 s, and with the extra 0.2 s the AAC output is 2.2 s.
        AudioTranscode job = new AudioTranscode(song.getPath(), 1000, 3000, out.getPath());
        job.setCallback(r);
        job.execute(false);
        assertEquals("success", r.end);
        assertEquals("aac", MediaFiles.codecs(out));
        // the cut runs 0.2 s past the end time
        assertEquals(2.2, MediaFiles.duration(out), 0.1);
    }

    @Test
    public void pictureToVideo_padsThePictureWithASilentTrack() throws Exception {
        // A single 200×100 red frame saved as PNG.
        File picture = MediaFiles.make(tmp.newFile("p.png"), "-f", "lavfi", "-i", "color=c=red:size=200x100", "-frames:v", "1");
        File out = new File(tmp.getRoot(), "p.mp4");
        TranscodeParams params = new TranscodeParams();
        params.targetWidth = 200;
        params.targetHeight = 100;
        params.totalWidth = 320;
        params.totalHeight = 240;
        // The picture sits at (60, 70) in a 320×240 frame: 60 + 200 = 260 and 70 + 100 = 170, so
        // it stays inside. The output takes the total size, not the picture's size.
        params.targetX = 60;
        params.targetY = 70;
        params.durationS = 2;
        Result r = new Result();
        SinglePictureToVideo job = new SinglePictureToVideo(picture.getPath(), out.getPath());
        job.setParams(params);
        job.setCallBack(r);
        job.execute(false);
        assertEquals("success", r.end);
        MediaInfo info = FfprobeApi.getMediaInfo(out.getPath());
        assertEquals(320, info.width);
        assertEquals(240, info.height);
        // The 2 s comes from durationS, and an aac stream is expected even though the picture has
        // no sound.
        assertEquals(2.0, info.duration, 0.1);
        assertEquals("aac", info.audio_codec_name);
    }

    @Test
    public void probe_readsStreamsAndDecidesOnTranscoding() throws Exception {
        // A 1920×1080 H.264 video with an AAC track; -shortest ends it with the shorter input,
        // here 1 s.
        File video = MediaFiles.make(tmp.newFile("big.mp4"), "-f", "lavfi", "-i", "testsrc=size=1920x1080:rate=25:duration=1",
                "-f", "lavfi", "-i", "sine=duration=1", "-c:v", "libx264", "-c:a", "aac", "-shortest");
        MediaInfo info = FfprobeApi.getMediaInfo(video.getPath());
        assertEquals("h264", info.v_codec_name);
        assertEquals("aac", info.audio_codec_name);
        assertEquals("mp4", info.format_name);
        assertEquals(25f, info.frame_rate, 0.01);
        // Both files are H.264. The large one with audio is expected to need transcoding, and the
        // 320×240 silent clip is not.
        assertTrue(FfprobeApi.isNeedTranscode(video.getPath()));
        assertFalse(FfprobeApi.isNeedTranscode(MediaFiles.clip(tmp.newFile("small.mp4"), 1).getPath()));
        // A missing file gives null rather than an exception.
        assertEquals(null, FfprobeApi.getMediaInfo(new File(tmp.getRoot(), "none.mp4").getPath()));
    }

    @Test
    public void concatAndCut_reachesATargetOfWholeClips() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 2);
        File out = new File(tmp.getRoot(), "twice.mp4");
        Result r = new Result();
        // 4 s is exactly two 2 s clips, the case where no repeat is cut short.
        VideoConcatAndCut job = new VideoConcatAndCut(video.getPath(), 4, out.getPath());
        job.setCallBack(r);
        job.execute(false);
        assertEquals("success", r.end);
        assertEquals(4.0, MediaFiles.duration(out), 0.3);
    }

    @Test
    public void replaceAudio_keepsTheVideoLengthWhenTheTrackEndsEarlierFromItsStart() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 3);
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 3);
        File out = new File(tmp.getRoot(), "out.mp4");
        Result r = new Result();
        // From 1000 ms, the 3 s song leaves only 2 s of track, less than the 3 s video. The output
        // must still last the video's 3.0 s.
        AudioReplaceApi api = new AudioReplaceApi(video.getPath(), song.getPath(), 1000, out.getPath(), false);
        api.setCallback(r);
        api.execute(false);
        assertEquals("success", r.end);
        assertEquals(3.0, MediaFiles.duration(out), 0.15);
    }

    @Test
    public void replaceAudio_startsTheTrackAtAStartWithMilliseconds() throws Exception {
        File video = MediaFiles.clip(tmp.newFile("v.mp4"), 2);
        // silent up to 1.5 s, then a tone
        File song = MediaFiles.make(tmp.newFile("song.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=5,afade=t=in:st=1.5:d=0.01", "-ac", "2");
        File out = new File(tmp.getRoot(), "out.mp4");
        Result r = new Result();
        // Starting at 1500 ms lands on the tone's start. If the start were rounded down to 1 s,
        // the first 0.5 s of output would be silent and the 0.3 s head checked below would stay
        // quiet.
        AudioReplaceApi api = new AudioReplaceApi(video.getPath(), song.getPath(), 1500, out.getPath(), false);
        api.setCallback(r);
        api.execute(false);
        assertEquals("success", r.end);
        // Decodes the first 0.3 s of the output's audio to mono, signed 16-bit, little-endian PCM.
        byte[] head = java.nio.file.Files.readAllBytes(MediaFiles.make(new File(tmp.getRoot(), "head.pcm"), "-i", out.getPath(), "-t", "0.3", "-f", "s16le", "-ac", "1").toPath());
        int loudest = 0;
        // Each sample joins the low byte, masked to 0..255, with the sign-carrying high byte. The
        // short cast keeps the sign, so abs gives the level.
        for (int i = 0; i + 1 < head.length; i += 2) loudest = Math.max(loudest, Math.abs((short) ((head[i] & 0xff) | (head[i + 1] << 8))));
        // A peak above 1000 out of 32767 means sound, not the silence that comes before 1.5 s in
        // the song.
        assertTrue("the tone plays from the start", loudest > 1000);
    }
}
