/*
 * Checks the lyric chain from text to screen under Robolectric. LrcEntry.parseLrc turns LRC text
 * into timed entries, KLrcLoaderForStr.loadKrc makes lyric data from them, and KtvNewLyricView4
 * lays that data out as cells and highlights the line that matches a play time. A RecordingCanvas
 * replaces the screen and captures every drawText call with its baseline and opaque colour, so the
 * tests can check which lines were drawn and in which colour. The last test goes through
 * LyricManager instead, which loads a .krc file and pushes the data and the play time to its
 * registered views.
 */
package com.zaltatro.framework.lyric3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr;
import com.zaltatro.composesinger.utils.lyric.LrcEntry;
import com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric3.mode.StartOffsetMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KtvLyricViewTest {

    /**
     * Both are opaque colours, and the recorder forces full alpha on every drawn colour so the two
     * can be compared directly.
     */
    private static final int FRONT = Color.WHITE;
    private static final int NOT_PLAY = Color.GRAY;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records each drawn text piece with its colour, grouped by baseline into lines. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Pieces are keyed by their baseline y, so text drawn on the same baseline joins into one
         * line, and LinkedHashMap keeps the lines in the order they were first drawn.
         */
        final Map<Float, StringBuilder> lines = new LinkedHashMap<>();
        final List<Integer> colors = new ArrayList<>();

        RecordingCanvas() {
            // The backing bitmap has the same 720 by 400 size as the layout the tests apply.
            super(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            StringBuilder line = lines.get(y);
            if (line == null) {
                lines.put(y, line = new StringBuilder());
            }
            line.append(text);
            // The OR sets the alpha byte to 0xFF, so a paint with partial alpha still compares
            // equal by its RGB.
            colors.add(paint.getColor() | 0xFF000000);
        }
    }

    private KtvNewLyricView4 layOut(KtvNewLyricView4 view) {
        // The EXACTLY specs force a 720 by 400 size. The view has to be measured and laid out
        // before its cells have positions to query or draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
        return view;
    }

    @Test
    public void krcTextRendersItsLinesAndHighlightsThePlayingOne() {
        String lrc = "[ti:song]\n[00:01.00]第一句\n[00:03.50]second line\n[00:06.00]第三句歌词";
        KtvNewLyricView4 view = new KtvNewLyricView4(RuntimeEnvironment.getApplication());
        view.setCellMargin(28);
        view.setTextSize(32);
        view.setPlayFrontColor(FRONT);
        view.setNotPlayColor(NOT_PLAY);
        view.setStartOffsetMode(StartOffsetMode.MIDDLE);
        view.setGravity(Gravity.CENTER);
        view.setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc(lrc)));
        layOut(view);

        // Only the three timed lines become cells; the [ti:song] tag adds none.
        assertEquals(3, view.getCellViewCount());
        // The second cell is placed lower than the first.
        assertTrue(view.getCellLocationInView(1) > view.getCellLocationInView(0));

        view.syncLyric2(3600);
        assertEquals(1, view.getCurrentIndex());
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);

        List<String> drawn = new ArrayList<>();
        for (StringBuilder line : canvas.lines.values()) {
            drawn.add(line.toString());
        }
        assertEquals("[第一句, second line, 第三句歌词]", drawn.toString());
        // the playing line's 11 characters in the front colour, the 8 of the two others not yet played
        int front = 0;
        for (int color : canvas.colors) {
            if (color == FRONT) front++;
        }
        assertEquals(11, front);
        // The colour list grows once per drawText call, so 19 entries means every character was
        // drawn by its own call.
        assertEquals(19, canvas.colors.size());
    }

    @Test
    public void lrcTagsAndFractionsAreReadAndEntriesSorted() {
        // "[ar:x]" and "no tag" give no entries, while "[00:02.5][01:00.25]b" gives two entries
        // with the same text. The fractions read as milliseconds: .5 as 500, .25 as 250 and .120
        // as 120.
        List<LrcEntry> entries = LrcEntry.parseLrc("[ar:x]\n[00:02.5][01:00.25]b\n[00:01.120] a \nno tag");
        assertEquals(3, entries.size());
        // After sorting, the 1120 ms entry comes first even though it is on the third line of the
        // text.
        assertEquals(1120, entries.get(0).getTime());
        // Trailing spaces are removed and the leading space is kept.
        assertEquals(" a", entries.get(0).getText());
        assertEquals(2500, entries.get(1).getTime());
        assertEquals(60250, entries.get(2).getTime());
        // Empty input gives null rather than an empty list.
        assertNull(LrcEntry.parseLrc(""));
    }

    @Test
    public void krcFileGivesWordTimesAndAPartlySungWord() throws Exception {
        File krc = tmp.newFile("a.krc");
        // "[1000,800]" starts the line at 1000 ms and makes it 800 ms long. Each
        // "<offset,duration,0>" marks a word: "ab" from 0 to 400 and "cd" from 400 to 800,
        // relative to the line start.
        Files.write(krc.toPath(), "[id:1]\n[1000,800]<0,400,0>ab<400,400,0>cd\n".getBytes(StandardCharsets.UTF_8));
        LyricManager.LyricLoadResult result = LyricManager.getInstance().loadLyric(krc.getPath());
        assertEquals(false, result.hasError);
        assertEquals("[400, 400]", java.util.Arrays.toString(result.lyricData.getWordDurations()[0]));

        KtvNewLyricView4 view = new KtvNewLyricView4(RuntimeEnvironment.getApplication());
        view.setPlayFrontColor(FRONT);
        view.setNotPlayColor(NOT_PLAY);
        // The view is registered with the singleton before the data and the time are pushed, and
        // it is removed after drawing so later tests do not find it still registered.
        LyricManager.getInstance().addLyricView(view);
        LyricManager.getInstance().setLyricData(result.lyricData);
        layOut(view);
        // 1200 ms is 200 ms into the line, which is inside the 0 to 400 window of "ab", so that
        // word is half sung.
        LyricManager.getInstance().refreshPlayTime(1200);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        LyricManager.getInstance().removeLyricView(view);
        // "ab" half sung: drawn unplayed, then clipped in the front colour; "cd" not yet sung
        assertEquals("[" + NOT_PLAY + ", " + FRONT + ", " + NOT_PLAY + "]", canvas.colors.toString());
        // An empty .krc file gives a result with hasError set.
        assertTrue(LyricManager.getInstance().loadLyric(tmp.newFile("empty.krc").getPath()).hasError);
    }
}
