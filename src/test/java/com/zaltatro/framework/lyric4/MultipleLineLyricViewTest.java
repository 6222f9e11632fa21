/*
 * Tests MultipleLineLyricView with native graphics. Lyric data from an LRC string is laid out as a
 * cell group, play times choose the playing row, and a RecordingCanvas reports the colour each
 * text was drawn in last. The first test drives the view through LyricManager and checks row
 * order, the fill colour and the scroll that centres the playing row. The second test sets the
 * data directly and follows the zoom animation as the playing row moves on. Both lay the view out
 * at 720 by 400 before drawing, because cell bounds and scrolling depend on that layout.
 */
package com.zaltatro.framework.lyric4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr;
import com.zaltatro.composesinger.utils.lyric.LrcEntry;
import com.zaltatro.composesinger.widgets.lyric.MultipleLineLyricView;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric4.render.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipleLineLyricViewTest {

    /** Records the colour each text was last drawn in (a sung line is drawn plain, then filled). */
    private static class RecordingCanvas extends Canvas {
        /**
         * Entries are keyed by text, so a line drawn plain and then filled ends up with the fill
         * colour, while insertion order keeps the order of first drawing.
         */
        final Map<String, Integer> colors = new LinkedHashMap<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // put replaces any earlier colour for the same text.
            colors.put(text, paint.getColor() | 0xFF000000);
        }
    }

    private Map<String, Integer> draw(MultipleLineLyricView view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.colors;
    }

    @Test
    public void lrcTextRendersItsLinesAndFollowsThePlayingOne() {
        MultipleLineLyricView view = new MultipleLineLyricView(RuntimeEnvironment.getApplication());
        LyricManager.getInstance().addLyricView(view);
        LyricManager.getInstance().setLyricData(KLrcLoaderForStr.loadKrc(
                LrcEntry.parseLrc("[ti:song]\n[00:01.00]第一句\n[00:03.50]second line\n[00:06.00]第三句歌词")));
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
        // The expected colours come from the view's attach info and are made opaque the same way
        // as the recorded ones.
        int normal = view.getAttachInfo().getNormalColor() | 0xFF000000;
        int fill = view.getAttachInfo().getFillColor() | 0xFF000000;

        LyricManager.getInstance().refreshPlayTime(3600);
        Map<String, Integer> drawn = draw(view);
        // header, three rows stacked top to bottom, footer
        assertEquals(5, view.mCellGroup.getCellCount());
        for (int i = 1; i < 5; i++) {
            // Each cell's top is at or below the previous cell's bottom, so the cells do not
            // overlap and are stacked in order.
            assertTrue(view.mCellGroup.getCell(i).getBounds().top >= view.mCellGroup.getCell(i - 1).getBounds().bottom);
        }
        assertEquals("[第一句, second line, 第三句歌词]", drawn.keySet().toString());
        assertEquals(Integer.valueOf(normal), drawn.get("第一句"));
        // 3600 ms lies inside the second line (3500 to 6000), so only that line is filled.
        assertEquals(Integer.valueOf(fill), drawn.get("second line"));
        assertEquals(Integer.valueOf(normal), drawn.get("第三句歌词"));

        LyricManager.getInstance().refreshPlayTime(6200);
        // Moves the clock a second ahead before the next draw, and the scroll check below expects
        // the view at its final offset.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        drawn = draw(view);
        LyricManager.getInstance().removeLyricView(view);
        assertEquals(Integer.valueOf(normal), drawn.get("second line"));
        // At 6200 ms, past 6000, the third line fills and the second returns to the normal colour.
        assertEquals(Integer.valueOf(fill), drawn.get("第三句歌词"));
        // the playing row is scrolled to the middle of the view
        Cell playing = view.mCellGroup.getCell(3);
        // Cell 3 is the third lyric row because cell 0 is the header. 200 is half of the 400 px
        // height, so the scroll puts that row's centre at the view's middle.
        assertEquals(playing.getBounds().centerY() - 200, view.getScrollY());
    }

    @Test
    public void lineScalingZoomsThePlayingRowUpAndThePreviousOneBack() {
        MultipleLineLyricView view = new MultipleLineLyricView(RuntimeEnvironment.getApplication());
        view.setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc("[00:01.00]第一句\n[00:03.00]第二句")));
        // These values are passed in as given: a zoom factor of 1.5 for the highlighted line and
        // animation type 3.
        view.setTextHighLightZoom(1.5f);
        view.setAnimationType(3);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
        view.syncLyric2(1000);
        draw(view);
        // At 1000 ms the first line (cell 1) is playing. Cell 2 is still unzoomed, so its height
        // serves as the plain reference.
        int plain = view.mCellGroup.getCell(2).getHeight();
        assertTrue(view.mCellGroup.getCell(1).getHeight() > plain);

        // At 3200 ms the second line takes over, which starts the animation that swaps the zoom
        // between the two rows.
        view.syncLyric2(3200);
        assertTrue(view.isShowLineZoomAnimation());
        // mid-animation both rows are drawn at their zoom steps
        assertEquals("[第一句, 第二句]", draw(view).keySet().toString());
        // Running one second of main-looper time lets the zoom animation finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        draw(view);
        assertTrue(!view.isShowLineZoomAnimation());
        // The first row is back to the plain height and the second row is now the taller one.
        assertEquals(plain, view.mCellGroup.getCell(1).getHeight());
        assertTrue(view.mCellGroup.getCell(2).getHeight() > plain);
    }
}
