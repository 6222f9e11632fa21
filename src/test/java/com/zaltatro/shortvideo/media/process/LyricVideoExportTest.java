/*
 * Runs the video export pipeline under Robolectric on the software codecs. One test exports a
 * picture with lyrics through MediaProcessApi, then joins a song through AudioReplaceApi and
 * checks the codecs, the length and the APM requests ApiServer recorded. Another test exports a
 * picture followed by a blank slide. The race test holds MediaLoad's loader thread and an export
 * thread with latches and a held MessageQueue monitor, using waitBlockedOnQueue, which
 * EditPlayerPreviewTest also calls. The remaining tests check the watermark's logo filter, a muxer
 * on a missing folder, and that LyricEffectVideoHelp hands its sticker list to the effect.
 */
package com.zaltatro.shortvideo.media.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.zaltatro.composesinger.utils.compound_video.CompoundVideoListener;
import com.zaltatro.composesinger.utils.compound_video.LyricEffectVideoHelp;
import com.zaltatro.framework.lyric.LyricData;

import com.zaltatro.shortvideo.media.MediaFiles;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.FilterGroup;
import com.zaltatro.shortvideo.media.effect.LogoParam;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.process.decoder.MediaLoad;
import com.zaltatro.shortvideo.media.record.muxer.MuxerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Exports a lyric video from a picture and a song the way CompoundVideoThread drives the media API. */
@RunWith(RobolectricTestRunner.class)
public class LyricVideoExportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records how an export ended and opens the latch on success, cancel or fail alike, so a
     * waiter also wakes on failure; end is volatile because it may be written from another thread
     * than the test's.
     */
    static class Ends implements IProcessCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String end;
        @Override public void onSuccess() { end = "success"; done.countDown(); }
        /**
         * Progress is ignored; only the outcome is checked.
         */
        @Override public void onProgress(int progress) { }
        @Override public void onCancel() { end = "cancel"; done.countDown(); }
        @Override public void onFail() { end = "fail"; done.countDown(); }
    }

    @Test
    public void pictureAndSong_giveAVideoAsLongAsTheSongWithVideoAndAudio() throws Exception {
        com.zaltatro.composesinger.TestServer.url(); // the APM reports of the export go to the stub server
        MediaFiles.loadLibraries();
        // A single 360x640 blue frame saved as a JPEG, used as the picture source.
        File picture = MediaFiles.make(tmp.newFile("back.jpg"), "-f", "lavfi", "-i", "color=c=blue:size=360x640", "-frames:v", "1");
        // A 3 s tone; the final video must come out 3 s long, the length of the song.
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 3);
        // The first pass writes a silent video to draft.mp4, and the second joins the song into
        // lyric.mp4.
        File firstPass = new File(tmp.getRoot(), "draft.mp4");
        File out = new File(tmp.getRoot(), "lyric.mp4");

        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.mSourcePath = picture.getPath();
        sourceInfo.meidaType = 1;
        sourceInfo.mStartTimeS = 0f;
        sourceInfo.mDurationS = 3f;
        List<SourceInfo> sources = new ArrayList<>();
        sources.add(sourceInfo);
        LyricAnalysisParam lyric = new LyricAnalysisParam();
        lyric.words = new String[][]{{"la", "la"}, {"lu"}};
        // The two lines start at 0 and at 1500 ms, inside the 3 s source.
        lyric.startTimes = new long[]{0, 1500};
        lyric.endTimes = new long[]{1500, 1500};
        DynamicLyricParam dynamicLyricParam = new DynamicLyricParam();
        dynamicLyricParam.mLyricShowMode = 0;
        dynamicLyricParam.mLyricIsShow = true;
        dynamicLyricParam.mFrameRate = 24;
        TranscodingEffectParam effect = new TranscodingEffectParam();
        effect.dynamicLyricParam = dynamicLyricParam;
        VideoProcessParam videoParam = new VideoProcessParam();
        videoParam.targetVideoWidth = 360;
        videoParam.targetVideoHeight = 640;
        // The first pass has no audio; the song comes in through AudioReplaceApi.
        videoParam.isNeedAudio = false;
        // MediaCodec has no encoder here: the software path (x264) is the one taken
        videoParam.useHardwareEncoder = false;
        // The decoder is also the software one, so no MediaCodec path is touched.
        videoParam.useHardwareDecoder = false;

        Ends first = new Ends();
        MediaProcessApi api = new MediaProcessApi(sources, firstPass.getPath(), lyric);
        api.setCallback(first);
        api.init(effect, videoParam, null);
        api.start();
        // Up to 60 s for the software encode; a timeout fails with its message instead of reading
        // a null end.
        assertTrue("export did not end", first.done.await(60, TimeUnit.SECONDS));
        assertEquals("success", first.end);

        Ends second = new Ends();
        AudioReplaceApi replace = new AudioReplaceApi(firstPass.getPath(), song.getPath(), 0, out.getPath(), false);
        replace.setCallback(second);
        // second.end is read with no wait, so execute(false) has to finish before it returns.
        replace.execute(false);
        assertEquals("success", second.end);
        // The codecs string names the x264 video and the AAC audio of the output.
        assertEquals("h264,aac", MediaFiles.codecs(out));
        // 3.0 s within 0.3 s, the length of the song.
        assertEquals(3.0, MediaFiles.duration(out), 0.3);
        // the export's APM reports reach the stub server under the channel the app started the APM library with
        for (int i = 0; i < 300 && !ApiServer.reports().toString().contains("v1/cscc"); i++) {
            Thread.sleep(100);
        }
        String apm = ApiServer.reports().toString();
        // The whole report text is the failure message, so a failure shows what arrived;
        // "channelid=0&" must be present and "sdk_chanel" absent.
        assertTrue(apm, apm.contains("v1/cscc") && apm.contains("channelid=0&") && !apm.contains("sdk_chanel"));
    }

    /** The export takes its picture when it is loaded between the take that found nothing and the look at the load index. */
    @Test
    public void pictureLoadedWhileTheExportWaits_isTaken() throws Exception {
        // loading opens when the loader thread first reads the source list; load lets it go on and
        // load the picture.
        CountDownLatch loading = new CountDownLatch(1);
        CountDownLatch load = new CountDownLatch(1);
        HandlerThread[] loader = new HandlerThread[1];
        SourceInfo picture = new SourceInfo();
        picture.mSourcePath = MediaFiles.make(tmp.newFile("back.jpg"), "-f", "lavfi", "-i", "color=c=blue:size=36x64", "-frames:v", "1").getPath();
        picture.meidaType = 1;
        List<SourceInfo> sources = new ArrayList<SourceInfo>() {
            @Override public SourceInfo get(int index) {
                // The first get records its thread and holds it there; the cast fails if that
                // first read is not made on a HandlerThread.
                if (loader[0] == null) { // the loader holds until the test lets it load
                    loader[0] = (HandlerThread) Thread.currentThread();
                    loading.countDown();
                    try { load.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
                }
                return super.get(index);
            }
        };
        sources.add(picture);
        // Making the MediaLoad starts its loader, which reaches the held get; the 36x64 size keeps
        // the decode small.
        MediaLoad mediaLoad = new MediaLoad(null, sources, false, null, 36, 64);
        // Waits until the loader is held, so the take below finds nothing loaded yet.
        loading.await();
        // takePlayInfo waits for the picture, so it runs on its own thread and its result is read
        // with a 10 s bound.
        FutureTask<MediaLoad.PlayInfo> take = new FutureTask<>(mediaLoad::takePlayInfo);
        Thread export = new Thread(take);
        // with the loader's queue held, the export stops on its load request right after its take found nothing
        synchronized (loader[0].getLooper().getQueue()) {
            export.start();
            waitBlockedOnQueue(export);
            load.countDown(); // the picture is loaded and the load index passes it
            // Once the picture is loaded, the loader also blocks on the held queue; leaving the
            // block releases both threads, with the picture loaded before the export looks at the
            // load index.
            waitBlockedOnQueue(loader[0]);
        }
        // A non-null PlayInfo shows the export took the picture instead of waiting for a load that
        // had already happened.
        assertNotNull("the loaded picture was not taken", take.get(10, TimeUnit.SECONDS));
        mediaLoad.release();
    }

    /** Waits until the thread stops on a held message queue as it removes messages from it. */
    public static void waitBlockedOnQueue(Thread thread) throws InterruptedException {
        // Polls every millisecond, up to 10000 times (about 10 s), until the thread is BLOCKED
        // with a removeMessages frame on its stack; on timeout it returns without failing and
        // leaves the check to the caller's asserts.
        for (int i = 0; i < 10000 && (thread.getState() != Thread.State.BLOCKED
                || !Arrays.toString(thread.getStackTrace()).contains("removeMessages")); i++) {
            Thread.sleep(1);
        }
    }

    /** A blank slide after a picture gets its placeholder texture and is exported after it. */
    @Test
    public void pictureThenBlank_giveAVideoAsLongAsBoth() throws Exception {
        com.zaltatro.composesinger.TestServer.url();
        MediaFiles.loadLibraries();
        SourceInfo picture = new SourceInfo();
        picture.mSourcePath = MediaFiles.make(tmp.newFile("back.jpg"), "-f", "lavfi", "-i", "color=c=blue:size=360x640", "-frames:v", "1").getPath();
        picture.meidaType = 1;
        // Two slides of 1 s each, so the output must last 2 s.
        picture.mDurationS = 1f;
        SourceInfo blank = new SourceInfo();
        blank.meidaType = 2;
        blank.mDurationS = 1f;
        File out = new File(tmp.getRoot(), "slides.mp4");
        VideoProcessParam videoParam = new VideoProcessParam();
        videoParam.targetVideoWidth = 360;
        videoParam.targetVideoHeight = 640;
        videoParam.isNeedAudio = false;
        videoParam.useHardwareEncoder = false;
        videoParam.useHardwareDecoder = false;
        Ends ends = new Ends();
        // The constructor with no lyric argument exports the slides alone.
        MediaProcessApi api = new MediaProcessApi(Arrays.asList(picture, blank), out.getPath());
        api.setCallback(ends);
        // An empty TranscodingEffectParam: no lyric or any other effect.
        api.init(new TranscodingEffectParam(), videoParam, null);
        api.start();
        assertTrue("export did not end", ends.done.await(30, TimeUnit.SECONDS));
        assertEquals("success", ends.end);
        // 2.0 s within 0.3 s, the sum of both slides, which shows the blank slide was exported
        // after the picture.
        assertEquals(2.0, MediaFiles.duration(out), 0.3);
    }

    /** The export's watermark (mode 1) puts a logo filter under the logo type, which takes the logo's path. */
    @Test
    public void watermark_addsALogoFilterThatTakesTheLogo() {
        FilterGroup group = new FilterGroup();
        // Mode 1, with a logo path and the type string "logo".
        UpdateParamTools.setWaterParam(1, "/logo.png", "logo", group);
        // Slot 22 is where the logo filter is looked up, and checkValueIsNull must return true for
        // it.
        assertTrue("no logo filter", group.checkValueIsNull(22));
        // The param in that slot carries the path passed above.
        assertEquals("/logo.png", ((LogoParam) group.getParam(22)).path);
    }

    /** A muxer whose output can't be opened fails where it is made, as the ffmpeg muxer does, so the export learns of it. */
    @Test
    public void mediaMuxerOnAFolderThatIsMissing_failsWhenMade() {
        // A path inside a folder that was never created, so the output can't be opened.
        String out = new File(tmp.getRoot(), "missing/out.mp4").getPath();
        // Failure is expected at createMuxer itself, as an IllegalArgumentException, not later in
        // the export.
        assertThrows(IllegalArgumentException.class,
                () -> MuxerFactory.createMuxer(MuxerFactory.MuxerType.MEDIA_MUXER, out, new VideoProcessParam()));
    }

    /** A lyric effect saved with its sticker resources hands them to the effect. */
    @Test
    public void lyricEffectSavedWithStickers_takesThem() throws Exception {
        com.zaltatro.composesinger.TestServer.url();
        MediaFiles.loadLibraries();
        File picture = MediaFiles.make(tmp.newFile("back.jpg"), "-f", "lavfi", "-i", "color=c=blue:size=36x64", "-frames:v", "1");
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 1);
        CountDownLatch taken = new CountDownLatch(1);
        ArrayList<String> stickers = new ArrayList<String>() {
            // ArrayList's copy constructor calls toArray on the list it is given, so the latch
            // opens when the effect copies the stickers.
            @Override public Object[] toArray() { // the effect copies the list it is given
                taken.countDown();
                return super.toArray();
            }
        };
        // One sticker folder path, ending in a slash.
        stickers.add(tmp.newFolder("template").getPath() + "/");
        LyricData lyric = new LyricData();
        lyric.setWords(new String[][]{{"la"}});
        lyric.setStartTimes(new long[]{0});
        // One line of one word, running from 0 for 1000 ms, the length of the 1 s song.
        lyric.setDurations(new long[]{1000});
        String[] end = new String[1];
        // The outcome comes back through the listener; end[0] stays null until one of its three
        // endings fires.
        new LyricEffectVideoHelp().saveVideo(RuntimeEnvironment.getApplication(), song.getPath(), 0, lyric, 4, picture.getPath(), stickers,
                0, null, 36, 64, new File(tmp.getRoot(), "effect.mp4").getPath(), new CompoundVideoListener() {
                    @Override public void onSuccess() { end[0] = "success"; }
                    @Override public void onFail(String msg) { end[0] = "fail"; }
                    @Override public void updateProgress(int type, int progress) { }
                    @Override public void onCancel() { end[0] = "cancel"; }
                });
        // Up to 600 rounds of idling the main looper and sleeping 50 ms, about 30 s, so listener
        // calls posted to the main looper get to run.
        for (int i = 0; i < 600 && end[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("success", end[0]);
        // A count of zero means toArray was called on the sticker list.
        assertEquals("the effect went without its stickers", 0, taken.getCount());
    }
}
