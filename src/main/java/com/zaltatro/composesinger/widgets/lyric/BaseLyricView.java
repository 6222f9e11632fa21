/*
 * Keeps lyric data and a LyricConfig, turns a play time into the current row, word and percent
 * sung, and leaves drawing, scrolling and clicks to subclasses through empty or trivial hooks.
 * setLyricData and syncLyric2 may be called from any thread, but their state changes always run on
 * the main thread, either directly or posted through mWeakHandler. syncLyric2 reads the lyric on
 * the caller's thread and then writes the row and word progress into mAttachInfo, which getPen and
 * getRowHeight also read. Setters that change the text layout clear mIsCellLayoutValid so a
 * subclass can rebuild its cells before the next draw.
 */
package com.zaltatro.composesinger.widgets.lyric;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.framework.lyric.LyricConstants;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricListener;
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric2.LyricSyncListener;
import com.zaltatro.framework.lyric2.text.util.LyricTextUtil;
import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.Cell;

import java.lang.ref.WeakReference;

/**
 * 歌词view的基类：持有歌词和配置，按播放时间算出正在播放的行、字和字内进度，交给子类绘制
 */
public class BaseLyricView extends View implements LyricListener, LyricSyncListener {

    /*GL渲染准备完毕的消息*/
    protected static final int MSG_GL_RENDER = 3;

    /**
     * Replaced only inside the main-thread runnable of setLyricData and in release; syncLyric2
     * copies it to a local before reading it.
     */
    private LyricData mLyricData;
    /**
     * Shared state for text size, zoom, language, current row and word progress; getAttachInfo
     * returns this same object, so callers change it in place.
     */
    private final LyricConfig mAttachInfo = new LyricConfig();
    /**
     * One paint reused for every measure and draw; getPen resets its text size on each call, while
     * color and alignment stay as the last user left them.
     */
    private final Paint mPen = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handler on the main looper that reaches the view only through a weak reference;
     * runOnUiThread also posts its runnables here.
     */
    protected final Handler mWeakHandler = new WeakHandler(this);
    /**
     * Cleared by the text size, zoom, word scaling and language setters; nothing in this class
     * sets it back to true.
     */
    protected boolean mIsCellLayoutValid;
    protected boolean supportScroll = true;
    protected boolean mDisableTouchEvent;
    protected boolean mCanSlide = true;
    protected boolean mCellClickEnable;
    protected boolean mCellLongClickEnable;
    protected boolean mScaleHighLightLine;//换行时是否缩放高亮行
    protected int lastInsideLineIndex;//正在播放的字在本句折行后的第几行
    protected ValueAnimator animator;
    protected OnLyricViewBlankAreaClickListener mOnLyricViewBlankAreaClickListener;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnClickInterceptListener mOnClickInterceptListener;

    public BaseLyricView(Context context) {
        this(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LyricConfig getAttachInfo() {
        return mAttachInfo;
    }

    /**
     * Resets the row and word progress before the subclass hook sees the new data, so a null lyric
     * still clears the highlight and redraws.
     */
    @Override
    public void setLyricData(final LyricData lrc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLyricData = lrc;
                resetRowIndex();
                if (lrc != null) {
                    onLyricDataSet(lrc);
                }
                invalidate();
            }
        });
    }

    @Override
    public LyricData getLyricData() {
        return mLyricData;
    }

    /**
     * 设置了新的歌词
     */
    public void onLyricDataSet(LyricData lyricData) {
    }

    /**
     * 按播放时间(毫秒)算出正在播放的行和字：行是开始时间不晚于它的最后一行，
     * 字是该行里开始时间不晚于它的最后一个字，字内进度按字的时长算百分比
     */
    @Override
    public void syncLyric2(long currentPlayTime) {
        LyricData data = mLyricData;
        // With no lyric or no rows, the last index and progress stay untouched.
        if (data == null || data.getStartTimes() == null || data.getStartTimes().length == 0) {
            return;
        }
        long[] starts = data.getStartTimes();
        int row = 0;
        // For example, starts {0, 3000, 7000} at time 5000 give row 1; a time before the first
        // start still gives row 0.
        while (row + 1 < starts.length && starts[row + 1] <= currentPlayTime) {
            row++;
        }
        // Word times are relative to the row start; a time before row 0 starts makes this
        // negative, and percent then stays 0 below.
        long inRow = currentPlayTime - starts[row];
        long[] wordStarts = data.getWordStartTimes()[row];
        long[] wordDurations = data.getWordDurations()[row];
        int word = 0;
        // For example, word starts {0, 400, 900} with inRow 600 give word 1.
        while (word + 1 < wordStarts.length && wordStarts[word + 1] <= inRow) {
            word++;
        }
        int percent = 0;
        // An empty word list, or a time before the first word, keeps percent at 0.
        if (wordStarts.length > 0 && inRow >= wordStarts[word]) {
            // e.g. a word starting at 400 and lasting 400, at 600 into the row, is 50% sung; a word
            // without a duration counts as sung once it starts
            long duration = wordDurations[word];
            percent = duration <= 0 ? 100 : (int) Math.min(100, (inRow - wordStarts[word]) * 100 / duration);
        }
        // Copied into finals so the runnable below applies this call's values even if it runs
        // later.
        final int newRow = row;
        final int newWord = word;
        final int newPercent = percent;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old row is needed to tell a line change, which may animate and always runs
                // updateView, from progress within the same row.
                int oldRow = mAttachInfo.getCurrentIndex();
                mAttachInfo.setCurrentIndex(newRow);
                mAttachInfo.setCharProgress(newWord, newPercent);
                // Animates only when the row really changed and highlight-line scaling is on.
                if (newRow != oldRow && mScaleHighLightLine) {
                    startChangeLineAnimation(oldRow, newRow);
                }
                // checkChangeLineInside is asked only when the row is unchanged; the base version
                // always returns true, so without an override every sync ends in updateView.
                if (newRow != oldRow || checkChangeLineInside(newRow, newWord)) {
                    updateView();
                } else {
                    invalidate();
                }
            }
        });
    }

    /**
     * Runs inline on the main thread so the change applies at once; from other threads the
     * runnables are queued and run in post order.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mWeakHandler.post(runnable);
        }
    }

    /**
     * 正在播放的行变化后刷新
     */
    public void updateView() {
        invalidate();
    }

    /**
     * 正在播放的字是否换到了本句折行后的另一行
     */
    protected boolean checkChangeLineInside(int position, int y) {
        return true;
    }

    /**
     * 正在播放的行从start换到end时的缩放动画
     */
    protected void startChangeLineAnimation(int start, int end) {
    }

    /**
     * GL渲染准备完毕
     */
    protected void changeGLRenderFlag() {
    }

    /**
     * Text size feeds getPen and getRowHeight, so the cell layout is marked stale and redrawn.
     */
    public void setTextSize(int textSize) {
        mAttachInfo.setTextSize(textSize);
        mIsCellLayoutValid = false;
        invalidate();
    }

    @Override
    public float getTextSize() {
        return mAttachInfo.getTextSize();
    }

    public void setTextHighLightZoom(float highLightTextZoom) {
        mAttachInfo.setHighLightZoom(highLightTextZoom);
        mIsCellLayoutValid = false;
        invalidate();
    }

    public float getTextHighLightZoom() {
        return mAttachInfo.getHighLightZoom();
    }

    public void setScaleHighLightWord(boolean scaleHighLightWord) {
        mAttachInfo.setScaleHighLightWord(scaleHighLightWord);
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setLanguage(LyricDisplayMode language) {
        mAttachInfo.setLanguage(language);
        mIsCellLayoutValid = false;
        invalidate();
    }

    @Override
    public void refresh() {
        // Uses postInvalidate because, unlike invalidate, it may be called off the main thread.
        postInvalidate();
    }

    /**
     * Returns to the first row, the first word at 0%, and the first wrapped line of the sentence.
     */
    @Override
    public void resetRowIndex() {
        mAttachInfo.setCurrentIndex(0);
        mAttachInfo.setCharProgress(0, 0);
        lastInsideLineIndex = 0;
    }

    @Override
    public void release() {
        // Clears the data and the progress without requesting a redraw.
        mLyricData = null;
        resetRowIndex();
    }

    @Override
    public float getRowHeight() {
        // Height of one text line at the current size, plus the configured line spacing.
        return LyricTextUtil.getTextHeight(getPen()) + mAttachInfo.getLineSpacing();
    }

    @Override
    public float getContentWidth() {
        // The horizontal space left for text once the left and right padding are taken from the
        // view width.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public Paint getPen() {
        // The size is set again on every call so that a change made through setTextSize reaches
        // every user of the shared paint.
        mPen.setTextSize(mAttachInfo.getTextSize());
        return mPen;
    }

    /**
     * 一句歌词过长时会折成几行显示
     */
    @Override
    public boolean isLyricSplited() {
        return true;
    }

    /**
     * 点在歌词单元以外时的点击，交给view自己的点击监听
     */
    protected void handleClickEvent(MotionEvent ev) {
        performClick();
    }

    protected boolean isTouchInBlankArea(float x, float y) {
        return false;
    }

    /**
     * 没有歌词时居中显示默认文字
     */
    protected void drawDefaultMessage(Canvas canvas) {
        Paint paint = getPen();
        paint.setColor(mAttachInfo.getNormalColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centered on the visible area with scroll included; subtracting half of ascent plus
        // descent centers the glyphs rather than the baseline, e.g. ascent -30 and descent 8 move
        // the baseline 11 px down.
        canvas.drawText(LyricConstants.DEFAULT_MSG_TEXT, getWidth() / 2f + getScrollX(),
                getHeight() / 2f + getScrollY() - (fm.ascent + fm.descent) / 2, paint);
    }

    /**
     * Handles only MSG_GL_RENDER in handleMessage; posted runnables run through the normal Handler
     * path.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<BaseLyricView> mView;

        WeakHandler(BaseLyricView view) {
            super(Looper.getMainLooper());
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may already have been collected, and then the message is ignored.
            BaseLyricView view = mView.get();
            if (view != null && msg.what == MSG_GL_RENDER) {
                view.changeGLRenderFlag();
            }
        }
    }

    public interface OnLyricViewBlankAreaClickListener {
        void onLyricViewBlankAreaClick();
    }

    public interface OnItemClickListener {
        void onItemClick(Cell cell, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Cell cell, int position, float y);
    }

    public interface OnClickInterceptListener {
        boolean shouldInterceptEvent();
    }
}
