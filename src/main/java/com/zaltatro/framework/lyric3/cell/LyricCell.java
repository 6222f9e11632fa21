/*
 * Lays out and draws one timed lyric line. layout stores the paddings and the width, then relayout
 * breaks the words into rows and works out the height. The owner places the cell with setPosition
 * and calls draw, drawMarquee or drawCustom on each frame with the play time, and wordProgress
 * turns that time into a filled width per word for the renderer. Call relayout again after reset
 * or after a change to the paint's text size, because rows and heights are computed only there.
 * renderer must be set before drawing.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;

import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric2.text.util.LyricTextUtil;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.drawer.CellDrawer;
import com.zaltatro.framework.lyric3.mode.DrawerMode;
import com.zaltatro.framework.lyric3.render.CellRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一句歌词的条目：按宽度把字拆成若干行，按字的时间逐字渲染。
 * 字的开始和结束时间都相对于这句的开始时间。
 */
public class LyricCell {

    public int index;
    public CellRenderer renderer;
    public boolean splited;//是否按宽度拆成多行
    public LyricDisplayMode language;
    public DrawerMode drawerMode = DrawerMode.NORMAL;

    public int playFrontColor;//正在唱的字的颜色
    public int playedColor;//唱过的句子的颜色
    public int unPlayColor;//未唱的颜色
    /**
     * Opacity from 0 to 255; it is passed to the renderer and applied on top of the subline
     * color's own alpha.
     */
    public int alpha = 255;

    public boolean frontColorEnabled;
    public int frontColor;
    public boolean bgColorEnabled;
    public int bgColor;

    private String[] mContent;
    private String[] mTranslation;
    private String[] mTransliterate;
    /**
     * Absolute start in milliseconds; the word offsets are added to it.
     */
    private final long mStartTime;
    private long mEndTime;
    /**
     * Start of the following line, used only by getDuration.
     */
    private final long mNextStartTime;
    private long[] mWordStartTimes;
    /**
     * Word end offsets from mStartTime, not durations.
     */
    private long[] mWordEndTimes;
    /**
     * Shared with the renderer and drawSubLine, which change its color; relayout reads the text
     * size from it each time.
     */
    private final TextPaint mPaint;

    //每一行的[开始字下标, 结束字下标)
    private final List<int[]> mRows = new ArrayList<>();
    /**
     * Height of one text row from the paint's metrics, refreshed on each relayout.
     */
    private float mWordHeight;
    private float mCellHeight;
    private float mCellWidth;
    private float mTop;
    private float mBottom;

    private float mPaddingTop;
    private float mPaddingBottom;
    private float mRowMargin;
    /**
     * The width at which rows are broken when splited is true.
     */
    private float mOriginWidth;

    public LyricCell(String[] content, String[] translation, String[] transliterate, long startTime, long endTime,
                     long nextStartTime, long[] wordStartTimes, long[] wordEndTimes, TextPaint paint,
                     LyricDisplayMode language) {
        mContent = content;
        mTranslation = translation;
        mTransliterate = transliterate;
        mStartTime = startTime;
        mEndTime = endTime;
        mNextStartTime = nextStartTime;
        mWordStartTimes = wordStartTimes;
        mWordEndTimes = wordEndTimes;
        mPaint = paint;
        this.language = language;
    }

    /**
     * mStartTime and mNextStartTime stay as they were, and mRows keeps the old content's layout
     * until relayout runs.
     */
    public void reset(String[] content, String[] translation, String[] transliterate, long endTime,
                      long[] wordStartTimes, long[] wordEndTimes) {
        mContent = content;
        mTranslation = translation;
        mTransliterate = transliterate;
        mEndTime = endTime;
        mWordStartTimes = wordStartTimes;
        mWordEndTimes = wordEndTimes;
    }

    /**
     * 按可用宽度拆行并算出条目的高度
     *
     * @param originWidth 拆行用的宽度(放大显示时已按比例缩小)
     */
    public void layout(float paddingTop, float paddingBottom, float rowMargin, float originWidth, float width, int viewWidth) {
        mPaddingTop = paddingTop;
        mPaddingBottom = paddingBottom;
        mRowMargin = rowMargin;
        mOriginWidth = originWidth;
        relayout();
    }

    public void relayout() {
        mWordHeight = LyricTextUtil.getTextHeight(mPaint);
        mRows.clear();
        mCellWidth = 0;
        // Each row holds [first, end) word indexes. Together the rows cover every word in order,
        // and there is always at least one row, even for empty content.
        int start = 0;
        float rowWidth = 0;
        for (int i = 0; i < mContent.length; i++) {
            float w = mPaint.measureText(mContent[i]);
            // A new row starts only when splited is true, the current row already has a word, and
            // the next word would overflow; a single word wider than the limit stays alone on its
            // row. For example, widths 40, 50 and 30 with a limit of 100 give rows [0,2) and [2,3)
            // and a cell width of 90.
            if (splited && i > start && rowWidth + w > mOriginWidth) {
                mRows.add(new int[]{start, i});
                mCellWidth = Math.max(mCellWidth, rowWidth);
                start = i;
                rowWidth = 0;
            }
            rowWidth += w;
        }
        mRows.add(new int[]{start, mContent.length});
        mCellWidth = Math.max(mCellWidth, rowWidth);

        int rowCount = mRows.size() + (getSubLine() != null ? 1 : 0);
        // The height is the padding, plus one text height per row, plus one margin between each
        // pair of rows. With 2 text rows and a translation, rowCount is 3, giving paddingTop + 3h
        // + 2 margins + paddingBottom. draw steps from row to row by the same h + margin.
        mCellHeight = mPaddingTop + rowCount * mWordHeight + (rowCount - 1) * mRowMargin + mPaddingBottom;
    }

    /**
     * 原文下面的一行：翻译或音译，原文模式下没有
     */
    private String[] getSubLine() {
        // Origin mode, or a mode whose array is null, adds no line.
        if (language == LyricDisplayMode.Translation) {
            return mTranslation;
        } else if (language == LyricDisplayMode.Transliteration) {
            return mTransliterate;
        }
        return null;
    }

    public void addExtraHeight(float height) {
        mCellHeight += height;
    }

    public void setHeight(float height) {
        mCellHeight = height;
    }

    public void setPosition(float top, float bottom) {
        mTop = top;
        mBottom = bottom;
    }

    public float getTop() {
        return mTop;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getCellHeight() {
        return mCellHeight;
    }

    public float getCellWidth() {
        return mCellWidth;
    }

    public float getLineHeight() {
        return mCellHeight;
    }

    /**
     * 文字部分的底部(不含下边距)
     */
    public float getOverflowHeight() {
        return mCellHeight - mPaddingBottom;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * 这句的结束时间
     */
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * 最后一个字唱完的时间，不早于结束时间
     */
    public long getFinishTime() {
        long finish = mEndTime;
        if (mWordEndTimes != null && mWordEndTimes.length > 0) {
            // For example, a start of 10000, an end of 13000 and a last word end offset of 3500
            // give 13500.
            finish = Math.max(finish, mStartTime + mWordEndTimes[mWordEndTimes.length - 1]);
        }
        return finish;
    }

    /**
     * 这句停留的时长：到下一句开始为止
     */
    public long getDuration() {
        // For example, a start of 10000 and a next start of 14000 give 4000.
        return mNextStartTime - mStartTime;
    }

    /**
     * 正在唱的字所在行的top(歌词坐标)
     */
    public float getTimeOffset(long playTime) {
        int row = 0;
        // Picks the last row whose first word has started; before any word starts, or when there
        // are no word times, row 0 is used.
        for (int r = 0; r < mRows.size(); r++) {
            int first = mRows.get(r)[0];
            if (mWordStartTimes != null && first < mWordStartTimes.length && mStartTime + mWordStartTimes[first] <= playTime) {
                row = r;
            }
        }
        // The offset is measured from the cell top and doesn't include mPaddingTop.
        return mTop + row * (mWordHeight + mRowMargin);
    }

    /**
     * 从playTime算出第i个字已唱的比例(0-1)
     */
    private float wordProgress(int i, long playTime) {
        if (mWordStartTimes == null || i >= mWordStartTimes.length) {
            // Without timing for this word, the whole word switches from 0 to 1 when the line
            // finishes, as happens for plain text lyrics.
            return playTime >= getFinishTime() ? 1 : 0;
        }
        long start = mStartTime + mWordStartTimes[i];
        long end = mStartTime + mWordEndTimes[i];
        // For example, a line start of 10000, word offsets 300 to 700 and a play time of 10500
        // give (10500 - 10300) / 400 = 0.5. A zero-length word returns 0 or 1 before the division,
        // so it never divides by zero.
        if (playTime < start) {
            return 0;
        }
        if (playTime >= end) {
            return 1;
        }
        return (playTime - start) * 1f / (end - start);
    }

    public void draw(Canvas canvas, float paddingLeft, float paddingRight, float top, long playTime, BaseLyricView view, boolean isPlaying) {
        float width = view.getWidth() - paddingLeft - paddingRight;
        float rowTop = top + mPaddingTop;
        // Rows are stacked by h + margin, matching relayout's height, and onRowDraw runs after
        // each row so the view can add its own drawing.
        for (int r = 0; r < mRows.size(); r++) {
            int[] row = mRows.get(r);
            float left = rowLeft(view, paddingLeft, width, rowWidth(row[0], row[1]));
            drawRow(canvas, row[0], row[1], left, rowTop, playTime, view, isPlaying);
            view.onRowDraw(canvas, this, r, mRows.size(), left, rowTop);
            rowTop += mWordHeight + mRowMargin;
        }
        // rowTop has already moved past the last row, so the subline sits one step below it.
        drawSubLine(canvas, paddingLeft, width, rowTop, view);
    }

    /**
     * 不拆行，整句一行；放不下时随已唱的位置向左移动
     */
    public void drawMarquee(Canvas canvas, float paddingLeft, float paddingRight, float top, long playTime, BaseLyricView view, boolean isPlaying) {
        float width = view.getWidth() - paddingLeft - paddingRight;
        // Ignores the row breaks and puts the whole content on one row.
        float total = rowWidth(0, mContent.length);
        float left = rowLeft(view, paddingLeft, width, total);
        if (total > width && isPlaying) {
            float played = 0;
            for (int i = 0; i < mContent.length; i++) {
                played += mPaint.measureText(mContent[i]) * wordProgress(i, playTime);
            }
            // Keeps the sung point at the center by shifting left by clamp(played - width/2, 0,
            // total - width). With a width of 300 and a total of 500, played 250 shifts by 100,
            // and played 450 shifts by the maximum of 200, which lines the end up with the right
            // padding. When the cell isn't playing, or the text fits, gravity alignment is used
            // instead.
            left = paddingLeft - Math.max(0, Math.min(total - width, played - width / 2f));
        }
        drawRow(canvas, 0, mContent.length, left, top + mPaddingTop, playTime, view, isPlaying);
        drawSubLine(canvas, paddingLeft, width, top + mPaddingTop + mWordHeight + mRowMargin, view);
    }

    public void drawCustom(Canvas canvas, float paddingLeft, float paddingRight, float top, long playTime, BaseLyricView view, boolean isPlaying, CellDrawer drawer) {
        if (drawer == null) {
            // With no custom drawer, the cell falls back to the wrapped row layout.
            draw(canvas, paddingLeft, paddingRight, top, playTime, view, isPlaying);
            return;
        }
        drawer.draw(canvas, this, paddingLeft, paddingRight, top, playTime, view, isPlaying);
    }

    private void drawRow(Canvas canvas, int from, int to, float left, float rowTop, long playTime, BaseLyricView view, boolean isPlaying) {
        // Subtracting the negative ascent puts the top of the text at rowTop.
        float baseline = rowTop - mPaint.getFontMetrics().ascent;
        // 正在唱的句子逐字渲染；其他句子唱过的用唱过的颜色(开启时)，否则用未唱颜色
        int otherColor = !isPlaying && view.isShowPlayedColor() && playTime >= getFinishTime() ? playedColor : unPlayColor;
        // While playing, otherColor stays unPlayColor, and words that are done are covered fully
        // by the played width instead.
        float x = left;
        for (int i = from; i < to; i++) {
            float w = mPaint.measureText(mContent[i]);
            // A cell that isn't playing passes 0, so each of its words is drawn wholly in
            // otherColor.
            float playedWidth = isPlaying ? w * wordProgress(i, playTime) : 0;
            // x advances by each word's measured width, so the words sit edge to edge.
            renderer.render(canvas, mPaint, mContent[i], x, baseline, playedWidth, playFrontColor, otherColor, alpha);
            x += w;
        }
    }

    private void drawSubLine(Canvas canvas, float paddingLeft, float width, float rowTop, BaseLyricView view) {
        String[] sub = getSubLine();
        if (sub == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // The pieces are joined without separators and drawn as one unwrapped line.
        for (String s : sub) {
            text.append(s);
        }
        String line = text.toString();
        mPaint.setColor(unPlayColor);
        // For example, a color alpha of 255 with alpha 128 gives 128; the paint keeps this color
        // and alpha afterwards.
        mPaint.setAlpha(Color.alpha(unPlayColor) * alpha / 255);
        canvas.drawText(line, rowLeft(view, paddingLeft, width, mPaint.measureText(line)), rowTop - mPaint.getFontMetrics().ascent, mPaint);
    }

    private float rowWidth(int from, int to) {
        float w = 0;
        for (int i = from; i < to; i++) {
            w += mPaint.measureText(mContent[i]);
        }
        return w;
    }

    private float rowLeft(BaseLyricView view, float paddingLeft, float width, float rowWidth) {
        // Any gravity other than CENTER or RIGHT aligns to the left padding; a centered row wider
        // than the space starts left of the padding.
        if (view.getGravity() == Gravity.CENTER) {
            return paddingLeft + (width - rowWidth) / 2f;
        } else if (view.getGravity() == Gravity.RIGHT) {
            return paddingLeft + width - rowWidth;
        }
        return paddingLeft;
    }
}
