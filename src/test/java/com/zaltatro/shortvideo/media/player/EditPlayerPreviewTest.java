/*
 * Tests the short-video edit player and its lyric loader under Robolectric native graphics. The
 * preview test builds an EditPlayerView on a 1.5 s source with two lyric lines and a 2 s tone as
 * background audio. runUntil then steps the shadow clock and the main looper while the view's
 * listeners count prepare, completion and seek. The decoder test feeds a raw HEVC stream as csd-0
 * to FfmpegVideoDecoderWrapper on its own thread. The two lyric tests replace EditLyricLoad's row
 * list from another thread while overridden list methods and latches hold the loader or a look-up
 * mid-read, then check that the race ends cleanly.
 */
package com.zaltatro.shortvideo.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;


import com.zaltatro.shortvideo.media.MediaFiles;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricLoad;
import com.zaltatro.shortvideo.media.player.codec.FfmpegVideoDecoderWrapper;
import com.zaltatro.shortvideo.media.process.LyricVideoExportTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Previews a lyric video the way LyricVideoImplViewWrapper drives EditPlayerView: a blank picture track, lyrics and a song,
 * on a SurfaceTexture in native graphics (where a Surface made from it has no window).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPlayerPreviewTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's time: handler delays follow the clock, listeners run on the main looper. */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The deadline is real wall time, so a call waits at most timeoutMs however far the shadow
        // clock has been pushed.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the shadow clock 5 ms, runs whatever is due on the main looper,
            // then sleeps 5 ms so the decoder and audio threads get real time; the final check is
            // returned for the caller to assert.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    @Test
    public void lyricPreview_playsToTheEndInRealTimeSeeksAndPauses() throws Exception {
        // Native libraries are loaded before MediaFiles makes the tone and before the view starts.
        MediaFiles.loadLibraries();
        // A 2 s tone, longer than the 1.5 s source, so the source alone sets the 1500 ms duration
        // asserted below.
        File song = MediaFiles.tone(tmp.newFile("song.m4a"), 2);
        AtomicInteger prepared = new AtomicInteger();
        AtomicInteger completed = new AtomicInteger();
        AtomicInteger seeked = new AtomicInteger();

        EditPlayerView view = new EditPlayerView(RuntimeEnvironment.getApplication());
        view.setOnPreparedListener(p -> prepared.incrementAndGet());
        view.setOnCompletionListener(p -> completed.incrementAndGet());
        view.setOnSeekCompleteListener(p -> seeked.incrementAndGet());

        SourceInfo blank = new SourceInfo();
        blank.meidaType = 2;
        blank.mStartTimeS = 0;
        // A 1.5 s source, which getDuration later reports as 1500 ms.
        blank.mDurationS = 1.5f;
        List<SourceInfo> sources = new ArrayList<>();
        sources.add(blank);
        LyricAnalysisParam lyric = new LyricAnalysisParam();
        lyric.words = new String[][]{{"la", "la"}, {"lu"}};
        // startTimes and endTimes pair by index with the rows of words.
        lyric.startTimes = new long[]{0, 800};
        lyric.endTimes = new long[]{800, 700};
        view.setDataSource(sources, lyric);
        DynamicLyricParam lyricParam = new DynamicLyricParam();
        lyricParam.mLyricIsShow = true;
        lyricParam.mFrameRate = 24;
        view.getEditEffectWrapper().setlyricParam(lyricParam);
        view.addBackgroundAudioPath(song.getPath(), 0, -1, true);
        // Playback is requested before the surface is handed over; preparation is then expected
        // once the 360x640 texture arrives.
        view.start();
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);

        // Wall time from the start: the 1.5 s clip must take at least 1300 ms, leaving 200 ms of
        // slack, so playback is shown to be paced to real time and not to the shadow clock's
        // jumps.
        long begin = System.currentTimeMillis();
        // Each stage has its own 5 s window: one prepare, a position past 500 ms, then one
        // completion.
        assertTrue("not prepared", runUntil(() -> prepared.get() == 1, 5000));
        assertTrue("no progress", runUntil(() -> view.getCurrentPosition() >= 500, 5000));
        assertTrue("not completed", runUntil(() -> completed.get() == 1, 5000));
        assertTrue("played faster than real time", System.currentTimeMillis() - begin >= 1300);
        assertEquals(1500, view.getDuration());

        view.seekTo(1000);
        assertTrue("seek not completed", runUntil(() -> seeked.get() == 1, 3000));
        // The position must land within 40 ms of 1000, i.e. between 960 and 1040.
        assertEquals(1000, view.getCurrentPosition(), 40);
        // Starting again after completion and the seek must resume from 1000, and reaching 1100
        // shows that playback goes on.
        view.start();
        assertTrue("no progress after the seek", runUntil(() -> view.getCurrentPosition() >= 1100, 3000));
        view.pause();
        // runUntil with a condition that is never true just lets 200 ms pass, so the pause has
        // taken effect before the position is sampled.
        runUntil(() -> false, 200);
        int paused = view.getCurrentPosition();
        // A further 300 ms of stepping the clock; a paused player must report the same position.
        runUntil(() -> false, 300);
        assertEquals("moved while paused", paused, view.getCurrentPosition());
        view.stop();
    }

    /** The software video decoder takes an H.265 track as it takes an H.264 one: configured with its codec data, it hands out input buffers. */
    @Test
    public void hevcTrack_configuresTheSoftwareDecoder() throws Exception {
        MediaFiles.loadLibraries();
        // One 0.04 s frame at 25 fps makes a single picture, encoded with libx265 into a raw HEVC
        // stream.
        File hevc = MediaFiles.make(tmp.newFile("clip.hevc"), "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=0.04",
                "-c:v", "libx265", "-x265-params", "log-level=error", "-f", "hevc");
        MediaFormat format = MediaFormat.createVideoFormat("video/hevc", 320, 240);
        // The whole raw stream goes in as csd-0, the codec data that configure receives.
        format.setByteBuffer("csd-0", ByteBuffer.wrap(Files.readAllBytes(hevc.toPath())));
        FfmpegVideoDecoderWrapper decoder = new FfmpegVideoDecoderWrapper();
        // configure and dequeue run off the test thread, so get can bound a hang at 10 s; a
        // non-negative index means an input buffer was handed out.
        FutureTask<Integer> configure = new FutureTask<>(() -> {
            decoder.configure(format, new Surface(new SurfaceTexture(0)), null, 0);
            return decoder.dequeueInputBuffer(0);
        });
        new Thread(configure).start();
        assertTrue(configure.get(10, TimeUnit.SECONDS) >= 0);
        decoder.release();
    }

    /**
     * Builds count one-word rows, with row i covering i*1000 to i*1000+999 ms; for example rows(4)
     * ends with "la3" at 3000 to 3999.
     */
    private static List<DynamicLyricParamNode> rows(int count) {
        List<DynamicLyricParamNode> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DynamicLyricParamNode row = new DynamicLyricParamNode();
            row.row = new String[]{"la" + i};
            row.startTime = i * 1000;
            row.endTime = i * 1000 + 999;
            rows.add(row);
        }
        return rows;
    }

    /** A longer lyric list set while the lyric thread takes up a load from the old one: the new rows are shown. */
    @Test
    public void longerLyricsSetWhileTheOldOnesLoad_areShown() throws Exception {
        // dispatching opens when the lyric thread begins to dispatch the message whose what is 2;
        // go lets that dispatch go on.
        CountDownLatch dispatching = new CountDownLatch(1);
        CountDownLatch go = new CountDownLatch(1);
        // A one-element array lets the anonymous list record the thread it is called on.
        HandlerThread[] lyricThread = new HandlerThread[1];
        List<DynamicLyricParamNode> old = new ArrayList<DynamicLyricParamNode>(rows(2)) {
            @Override public DynamicLyricParamNode get(int index) {
                // Only the first get(1) made on a HandlerThread installs the hold; later reads,
                // and reads on other threads, pass straight through.
                if (index == 1 && lyricThread[0] == null && Thread.currentThread() instanceof HandlerThread) {
                    // the old list's last row is loading: the lyric thread holds at its next load
                    lyricThread[0] = (HandlerThread) Thread.currentThread();
                    // The Looper prints ">>>>> Dispatching to ...: what" before running each
                    // message; blocking inside this printer holds that message before it runs.
                    Looper.myLooper().setMessageLogging(line -> {
                        // The getCount check makes the hold happen only once.
                        if (line.startsWith(">>>>> Dispatching") && line.endsWith(": 2") && dispatching.getCount() > 0) {
                            dispatching.countDown();
                            try { go.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
                        }
                    });
                }
                return super.get(index);
            }
        };
        EditLyricLoad load = new EditLyricLoad();
        load.setDynamicLyricParamNodeList(old);
        // The lyric thread is parked before the longer list is set.
        assertTrue(dispatching.await(10, TimeUnit.SECONDS));
        Thread setter = new Thread(() -> load.setDynamicLyricParamNodeList(rows(4)));
        // with the lyric thread's queue held, the setter stops as it clears the old rows' load
        synchronized (lyricThread[0].getLooper().getQueue()) {
            setter.start();
            LyricVideoExportTest.waitBlockedOnQueue(setter);
            go.countDown(); // the held load goes on
            // Waits up to about 2000 ms for the lyric thread to block on the same held queue, or
            // to die, so both threads are inside the race when the monitor is released.
            for (int i = 0; i < 2000 && lyricThread[0].isAlive() && lyricThread[0].getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(1);
            }
        }
        // The join is bounded, so a stuck setter shows up in the asserts below instead of hanging
        // the test.
        setter.join(5000);
        assertTrue("the lyric thread died", lyricThread[0].isAlive());
        // Row 3 covers 3000 to 3999, so a row at 3500 exists only if the four-row list was loaded.
        assertNotNull("the new list's last row is not shown", load.GetLyricPositionRowInfo(3500));
        load.release();
    }

    /** A shorter lyric list set while a frame looks up its row in the old one: the frame's look-up ends without an error. */
    @Test
    public void shorterLyricsSetWhileAFrameLooksUpItsRow_letTheLookUpEnd() throws Exception {
        // sizing opens on the frame thread's second read of the old list's size; swapped releases
        // that read after the list has been replaced.
        CountDownLatch sizing = new CountDownLatch(1);
        CountDownLatch swapped = new CountDownLatch(1);
        Thread[] frame = new Thread[1];
        int[] sizes = new int[1];
        List<DynamicLyricParamNode> old = new ArrayList<DynamicLyricParamNode>(rows(5)) {
            @Override public int size() {
                // Only calls from the frame thread are counted, and only the second one is held.
                if (Thread.currentThread() == frame[0] && ++sizes[0] == 2) { // the binary search takes the list's size
                    sizing.countDown();
                    try { swapped.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
                }
                return super.size();
            }
        };
        EditLyricLoad load = new EditLyricLoad();
        load.setDynamicLyricParamNodeList(old);
        // 2500 ms lies in row 2 of the five-row old list (2000 to 2999), which the one-row
        // replacement lacks.
        FutureTask<Object> lookUp = new FutureTask<>(() -> load.GetLyricPositionRowInfo(2500));
        frame[0] = new Thread(lookUp);
        frame[0].start();
        assertTrue(sizing.await(10, TimeUnit.SECONDS));
        // Replaces the list with a single row (0 to 999) while the look-up is paused on the old
        // list's size.
        load.setDynamicLyricParamNodeList(rows(1));
        swapped.countDown();
        // get rethrows any exception from the look-up, so an index error fails the test; the
        // returned row is not checked.
        lookUp.get(10, TimeUnit.SECONDS);
        load.release();
    }
}
