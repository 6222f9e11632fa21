/*
 * Lays timed lyric lines out as a vertical stack of LyricCell objects, keeps a scroll offset in
 * step with playback time, and draws only the lines that fit in the view. setLyricData clears the
 * state and builds one cell per line into mSparseArrayCell, keyed 0..n-1. Cells get their heights
 * and content positions in initCellData once the first layout has run, or in onLayout otherwise.
 * syncLyric2 turns a play time into mCurrentIndex, invalidates, and may start an animated scroll
 * through OverScroller, which computeScroll advances. onDraw, via drawLyric, picks the visible
 * index window, snaps or keeps the scroll offset, clamps the window with checkLimit, and draws
 * every cell at view y = cell top + mStartOffset - mScrollOffset. Touch, fling, time and scroll
 * locks are shared flags that decide whether playback or scrolling drives that offset.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.zaltatro.framework.lyric.LyricConstants;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricListener;
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric2.LyricSyncListener;
import com.zaltatro.framework.lyric2.text.util.LyricTextUtil;
import com.zaltatro.framework.lyric3.cell.CellHeader;
import com.zaltatro.framework.lyric3.cell.CellRect;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.framework.lyric3.drawer.CellDrawer;
import com.zaltatro.framework.lyric3.render.BasicRenderer;
import com.zaltatro.framework.lyric3.render.DefaultFadeMode;
import com.zaltatro.framework.lyric3.render.FadeMode;
import com.zaltatro.framework.lyric3.render.CellRenderer;
import com.zaltatro.framework.lyric3.mode.DrawerMode;
import com.zaltatro.framework.lyric3.mode.StartOffsetMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础歌词view, 负责歌词数据相关操作，支持卡拉OK滑动
 */
public class BaseLyricView extends View implements LyricListener, LyricSyncListener {

    /**
     * Source of every cell; initCellData and resetCellData rebuild or refresh cells from it, and
     * while it is null onDraw shows the default message instead of lyrics.
     */
    protected LyricData mLyricData;//原始歌词数据
    /**
     * One paint shared by every cell through the LyricCell constructor and getPen; drawDefaultMsg
     * and drawAllCell change its alignment, color and alpha, so each drawing step sets what it
     * needs first.
     */
    protected TextPaint mTextPaint;//用于绘画文字的画笔

    /**
     * Kept equal to the paint's text size so that setTextSize can skip calls that change nothing;
     * init starts it at 42.
     */
    protected float mTextSize;
    /**
     * Measured height of one text line for the current paint; it is the base unit of
     * getNormalCellHeight and of the MIDDLE start offset, and is measured again whenever the text
     * size changes.
     */
    protected float mWordHeight;

    /**
     * Shared by the scroller and the enlarge animation in drawAllCell, so both ease out the same
     * way.
     */
    private Interpolator mDecelerateInterpolator;//字体放大时用到的变速值
    /**
     * Drives animated scrolls started in scrollBy; its current Y is the scroll offset, which
     * computeScroll reads back each frame.
     */
    protected OverScroller mScroller;//滚动控制器

    /**
     * These three defaults are copied into every cell by initCellInfo and are written back to a
     * cell after a draw that used custom or highlight colors.
     */
    protected int mUnPlayColor;//未播放文字的颜色
    protected int mPlayFrontColor;
    protected int mPlayedColor; //已播放过渲染的颜色

    /**
     * Set by the first onLayout; before it, initCellData creates cells without measuring them, and
     * after it onLayout ignores passes until makeForceLayout asks again.
     */
    private boolean mAfterLayout = false;
    /**
     * Cleared at the end of each onLayout pass, so one makeForceLayout call buys exactly one extra
     * layout.
     */
    private boolean mForceLayout = false;//强制重新布局
    private boolean mBreakLine = true;

    /**
     * How far the content is scrolled up in pixels; a cell's view top is its content top plus
     * mStartOffset minus this value, and it goes negative when setScrollOffset pulls the header
     * into view.
     */
    protected float mScrollOffset;//滑动的距离

    /**
     * Assigned to every cell in initCellData, so a different renderer only reaches cells that are
     * built after it is set.
     */
    protected CellRenderer mRender;//逐字渲染器
    /**
     * Rebuilt in setMatrix each time the enlarged cell is drawn and then concatenated onto the
     * canvas for that cell only.
     */
    protected Matrix mMatrix;
    private int mMaxCellNum;//最大歌词行数
    /**
     * Line count that onMeasure uses to cap the view height under an AT_MOST spec; values of 0 or
     * less turn the cap off.
     */
    private int mMaxCellLine;//最大歌词高度行数

    /**
     * Playing line as found by findIndexByTime; that method can return -1, so readers clamp it to
     * 0 before using it as an index.
     */
    protected int mCurrentIndex;//正在播放的index
    /**
     * View y at which content y 0 is drawn, set by setStartOffset from mStartOffsetMode; while
     * nothing is being scrolled it is recomputed on every draw.
     */
    protected float mStartOffset;//歌词绘制的起始偏移
    /**
     * Used for the cell rect and for per-cell color rectangles; its color is overwritten before
     * each use.
     */
    protected Paint mCommonPaint;

    //是否需要过度动画
    protected boolean mNeedScrollAnimation;

    /**
     * Passed to each cell when drawing so the cell can render word progress, and used when
     * scrolling to a time-based offset within a line.
     */
    protected long mCurrentPlayTime;
    /**
     * While true, drawLyric takes its window from the scroll position, and computeScroll clears it
     * once the scroller is idle and fires the slide-stop runnable.
     */
    protected boolean mFling;
    protected float mFlingTime;

    //mStartIndex为生效的顶部歌词index, mEndIndex是生效的末尾
    protected int mStartIndex;
    /**
     * Inclusive bounds of the drawn window; drawAllCell loops from mStartIndex to this index, both
     * ends included.
     */
    protected int mEndIndex;
    /**
     * Line under the start-offset line during touch or scrolling; drawLyric builds the window
     * around it instead of around the playing line.
     */
    protected int mScrollCurrentIndex;

    /**
     * Makes scrollBy use the short duration and lets a new scroll replace one that is still
     * running.
     */
    protected boolean mFastScroll;
    /**
     * True while an OverScroller animation is running; computeScroll clears it when the scroller
     * finishes.
     */
    protected boolean mScrolling;
    protected boolean mIsTouching;

    /**
     * While true, syncLyric2 ignores play times; sendAndLockCurrentTime sets it and a delayed
     * MSG_UNLOCK_TIME clears it.
     */
    protected boolean mLockCurrentTime;
    /**
     * While true, scrollBy returns at once and updateScrollOffset reports false, so the scroll
     * offset stays where it is; a delayed MSG_UNLOCK_SCROLL clears it.
     */
    protected boolean mLockScroll;

    protected boolean mNeedRender;
    protected boolean mNeedRenderInTouch;

    /**
     * Turns on enlarging of the playing line; it also narrows the layout width by mFontScale and
     * raises the onMeasure height so the enlarged line still fits.
     */
    protected boolean mPlayCellBig;//是否放大正在播放的歌词
    /**
     * Index of the line being enlarged, or -1 for none; drawAllCell scales only the cell at this
     * index, and scaleBigIfNeed restarts the animation when it differs from mCurrentIndex.
     */
    protected int mFontBigIndex;
    protected boolean mIsBeingDrag;
    /**
     * Extra space passed to each cell's layout and added to the normal cell height when a
     * translation or transliteration is shown.
     */
    protected float mRowMargin;
    /**
     * Vertical gap around each line; layout gets half of it above and half below, and it is part
     * of every start-offset mode except FIRST and CUSTOM.
     */
    protected float mCellMargin = 50f;

    //正在播放歌词的高亮颜色
    protected int mHighLightPlayColor;
    /**
     * When true, the playing cell's unplayed color is swapped for mHighLightPlayColor just for its
     * own draw and swapped back right after.
     */
    protected boolean mShowHighLightPlayColor;
    /**
     * 字体放大的实际比例
     */
    private float mScale;

    //歌词的对齐方式
    protected int mGravity;

    protected int mScrollIndex;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; it clears
     * the time and scroll locks after their delays and restarts the enlarge animation for an index
     * passed in the message bundle.
     */
    protected Handler mUIHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNLOCK_TIME:
                    mLockCurrentTime = false;
                    break;
                case MSG_PLAY_CELL_BIG:
                    // The index travels in the message bundle under "cellIndex"; the call is
                    // smooth and unforced, so nothing restarts if that line is already enlarged.
                    int index = msg.getData().getInt("cellIndex");
                    playFontBigAnimation(index, true, false, "startFling");
                    break;
                case MSG_UNLOCK_SCROLL:
                    mLockScroll = false;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Message codes for mUIHandler; each must stay distinct, since removeMessages for one code
     * must not cancel another.
     */
    public final int MSG_UNLOCK_TIME = 291;//解除时间锁定
    public final int MSG_PLAY_CELL_BIG = 292;//放大指定歌词
    public final int MSG_STOP_FLING = 293;
    public final int MSG_UNLOCK_SCROLL = 294;//解除滚动锁定
    public final int MSG_FLING_RUNNABLE = 295;

    /**
     * Run from computeScroll when a fling ends; it reports the start time of whatever cell was
     * stored in its mCell field.
     */
    protected CallSlideStopRunnable mCallSlideStopRunnable = new CallSlideStopRunnable();
    /**
     * Cells keyed by line index 0..n-1 with no gaps, which is why loops here use size() as their
     * upper bound and get(i) as their lookup.
     */
    protected SparseArray<LyricCell> mSparseArrayCell;
    /**
     * Set by setInternalLyricData and cleared by resetValue; color setters, setLanguage and
     * onLayout only touch cells while it is true.
     */
    protected boolean mLyricLoaded;
    protected boolean mShowPlayedColor;

    protected int mTouchIndex;//用户点击的index
    protected int mTouchPlayIndex;

    /**
     * -1 means no cut; checkLimit applies the cut only when both ends are not -1, and it is set
     * either directly by setCutIndex or from the cut times in initCellData.
     */
    protected int mCutStartIndex;//需要截断的歌词的开始index
    protected int mCutEndIndex;//需要截断的歌词的结束index

    //可显示的最小和最大index
    protected int mMinIndex;
    /**
     * Set to the whole range 0..size-1 each time lyrics are loaded.
     */
    protected int mMaxIndex;

    /**
     * Cut bounds in play time, -1 when unset; initCellData turns them into cut indices, and a
     * start of 0 with an end of Integer.MAX_VALUE clears the cut.
     */
    protected long mCutEndTime;
    protected long mCutStartTime;

    /**
     * Read only in CUSTOM mode; setCustomStartOffset does not recompute, so the value takes effect
     * at the next setStartOffset call, which drawLyric makes on each frame when nothing is
     * scrolling.
     */
    protected float mCustomStartOffset;

    /**
     * 设置歌词开头部分距离头部的方式
     */
    public void setStartOffsetMode(StartOffsetMode mode) {
        // Applied right away so code that runs before the next draw already sees the new offset;
        // MIDDLE uses getHeight and so gives a useless value before layout, but the next idle draw
        // corrects it.
        mStartOffsetMode = mode;
        setStartOffset();
    }

    protected StartOffsetMode mStartOffsetMode;
    /**
     * When set, it alone decides each cell's fade alpha; when null, getAlphaByOffset falls back to
     * a linear fade over the view height.
     */
    private FadeMode mFadeModeImpl;//渐隐处理
    /**
     * Read once during init; while true, cell and default-message colors are forced to white when
     * drawn.
     */
    private boolean mHighContrastTextEnable;//高对比度文字开关

    public BaseLyricView(Context context) {
        this(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs once whichever one is used.
     */
    public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化状态
        init();

    }

    /**
     * Also the shortest line duration that scrollToCellIndex will animate a scroll for.
     */
    public final int SCROLL_DURATION = 500;
    public final int FAST_SCROLL_DURATION = 60;

    /**
     * Length of the enlarge animation in milliseconds; drawAllCell divides elapsed drawing time by
     * it to get progress.
     */
    public final int FONT_SCALE_DURATION = 300;

    private long mScrollStartTime;
    /**
     * Drawing time at which the enlarge started; 0 makes the progress clamp to 1, so the line
     * appears fully enlarged at once.
     */
    private long mFontScaleStartTime;

    /**
     * Sets the default colors, flags and sentinels, then builds paint, scroller, renderer and
     * matrix before onInit, so an overriding onInit sees fully set fields.
     */
    private void init() {
        mCommonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCommonPaint.setColor(Color.parseColor("#ff2312"));
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Align.LEFT);
        mTextPaint.setColor(Color.WHITE);
        mPlayFrontColor = Color.parseColor("#ff2312");
        mUnPlayColor = Color.parseColor("#23ddee");
        mPlayedColor = Color.parseColor("#e3eedd");
        mDefaultMsgColor = Color.WHITE;

        mScrolling = false;
        mIsTouching = false;
        mLyricLoaded = false;
        mFastScroll = false;
        mPlayCellBig = true;
        mNeedRender = true;
        mNeedRenderInTouch = false;

        mShowPlayedColor = false;
        mLockCurrentTime = false;
        mNeedScrollAnimation = true;
        mShowHighLightPlayColor = false;
        mFling = false;
        mFadeMode = true;
        mLockScroll = false;

        mTextSize = 42;
        mDefaultMsg = DEFAULT_MSG;
        mScrollIndex = -1;
        mFontBigIndex = 0;

        mCutStartIndex = -1;
        mCutEndIndex = -1;
        mMaxCellNum = -1;

        mMaxCellLine = -1;
        mMinIndex = -1;
        mMaxIndex = -1;

        mCutStartTime = -1;
        mCutEndTime = -1;


        mGravity = Gravity.CENTER;
        mTextPaint.setTextSize(mTextSize);
        // The paint's size has to be set first, since the line height is measured from the paint.
        mWordHeight = LyricTextUtil.getTextHeight(mTextPaint);
        mSparseArrayCell = new SparseArray<>();
        mDecelerateInterpolator = new DecelerateInterpolator();
        // The scroller gets the same decelerate curve as the enlarge animation.
        mScroller = new OverScroller(getContext(), mDecelerateInterpolator);


        mRender = new BasicRenderer();

        mCellRect = new CellRect();

        mMatrix = new Matrix();

        // SECOND puts the first line one normal line height below the top.
        mStartOffsetMode = StartOffsetMode.SECOND;

        mHighContrastTextEnable = isHighContrastTextEnable(getContext());
        mFadeModeImpl = new DefaultFadeMode();

        // Screen width is the fallback layout width when the view's width minus padding is
        // negative; if the lookup fails only the width gets 480 and the height stays 0.
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            mScreenWidth = 480;
        }
        // Hook for subclasses, run last so every field above is already in place.
        onInit();
    }

    /**
     * Instance initializers run before the constructor body, so init can read this value even
     * though it is declared further down.
     */
    public final String DEFAULT_MSG = LyricConstants.DEFAULT_MSG_TEXT;
    /*没有歌词时显示的文字*/
    protected String mDefaultMsg;
    /*没有歌词时显示的文字的颜色*/
    protected int mDefaultMsgColor;

    /**
     * Asks AccessibilityManager, by reflection, for its high-contrast text setting; a missing
     * service, any thrown exception or a non-Boolean result all give false.
     */
    private boolean isHighContrastTextEnable(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return false;
        }

        try {
            // getDeclaredMethod throws NoSuchMethodException instead of returning null, and the
            // final catch block handles that case.
            Method method = manager.getClass().getDeclaredMethod("isHighTextContrastEnabled");
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(manager);
                return result instanceof Boolean ? (Boolean) result : false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty hook called at the end of init.
     */
    protected void onInit() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The default message is drawn both when no data is set and when the data produced no
        // cells.
        if (mLyricData == null || mSparseArrayCell.size() <= 0) {
            drawDefaultMsg(canvas);
        } else {
            drawLyric(canvas);
        }

    }

    /**
     * Centres the baseline vertically with height/2 - (ascent + descent)/2; for a 200 px view with
     * ascent -40 and descent 10 the baseline is 100 + 15 = 115. Gravities other than CENTER and
     * LEFT draw nothing.
     */
    protected void drawDefaultMsg(Canvas canvas) {

        // High-contrast mode overwrites the stored color, so a color set earlier by
        // setDefaultMsgColor is not used again.
        if (isHighContrastTextEnable()) {
            mDefaultMsgColor = Color.WHITE;
        }

        // 未被初始化显示的状态
        mTextPaint.setColor(mDefaultMsgColor);

        FontMetrics fontMetrics = mTextPaint.getFontMetrics();

        if (mGravity == Gravity.CENTER) {
            mTextPaint.setTextAlign(Align.CENTER);
            if (fontMetrics != null) {
                canvas.drawText(
                        mDefaultMsg,
                        getWidth() / 2,
                        getHeight()
                                / 2
                                - (fontMetrics.ascent + fontMetrics.descent)
                                / 2, mTextPaint);
            }
        } else if (mGravity == Gravity.LEFT) {
            mTextPaint.setTextAlign(Align.LEFT);
            if (fontMetrics != null) {
                canvas.drawText(
                        mDefaultMsg,
                        getPaddingLeft(),
                        getHeight()
                                / 2
                                - (fontMetrics.ascent + fontMetrics.descent)
                                / 2, mTextPaint);
            }
        }
    }

    /**
     * 歌词开头部分的top(不包含头部)
     */
    public int getLyricPaddingTop() {
        // Hook added into every start-offset mode except CUSTOM; it returns 0 here.
        return 0;
    }

    /**
     * Chooses the visible window, updates scroll and enlarge state, clamps the window, then draws
     * the rect under the cells. The order matters: the window must be computed before checkLimit
     * clamps it, and the rect before the cells so text lies on top.
     */
    protected void drawLyric(Canvas canvas) {
        // 非滑动状态，才需要进行这个处理
        if (!mScrolling && !mIsBeingDrag && !mFling) {
            // While idle the window is built around the playing line after the start offset is
            // refreshed, so changes to height or mode show up without further calls.
            setStartOffset();
            mStartIndex = findStartIndex(mCurrentIndex);
            mEndIndex = findEndIndex(mCurrentIndex);
        }

        // Snaps the scroll to the playing line only when updateScrollOffset allows it; during
        // touch, fling or animation the offset is left to the scroller or the gesture.
        updateScrollOffsetByCurrentIndex();

        if (!mIsTouching && !mFling) { //非触摸且非fling状态下，才放大字体
            scaleBigIfNeed();
        }

        // During interaction, the line sitting at the start-offset line in view coordinates
        // becomes the window anchor, so the window follows what the user scrolled to.
        if (mIsTouching || mIsBeingDrag || mScrolling || mFling || mLockScroll) {

            mScrollCurrentIndex = findIndexByPosition(0, mStartOffset);
            mStartIndex = findStartIndex(mScrollCurrentIndex);
            mEndIndex = findEndIndex(mScrollCurrentIndex);

        }
        //在这里作最终index的约束，免得后面改来改去，去确认歌词index的有效性了
        checkLimit();

        drawCellRect(canvas);
        drawAllCell(canvas);
    }

    /**
     * 对可显示的index范围进行约束
     */
    private void checkLimit() {


        //1. 截取的范围 mCutStartIndex 和 mCutEndIndex
        if (mCutEndIndex != -1 && mCutStartIndex != -1) {

            if (mStartIndex < mCutStartIndex) {
                mStartIndex = mCutStartIndex;
            }

            if (mMaxCellNum != -1) {
                mEndIndex = mStartIndex + mMaxCellNum - 1;
            }

            if (mEndIndex > mCutEndIndex) {
                mEndIndex = mCutEndIndex;
            }

            // With a cut active the plain cap below is skipped, since it was already applied
            // inside the cut branch.
            return;
        }

        //2.可设置最大条目
        if (mMaxCellNum != -1) {
            mEndIndex = mStartIndex + mMaxCellNum - 1;
        }
    }

    /**
     * 缩放字体, 跟第一字的颜色高亮 不是同一回事。
     *
     * @see #drawLyric(Canvas)
     * @see #playFontBigAnimation(int, boolean, boolean, String)
     */
    private void scaleBigIfNeed() {
        if (mPlayCellBig) {
            if (mFontBigIndex != mCurrentIndex) {
                playFontBigAnimation(mCurrentIndex, true, false, "scaleBigIfNeed");
            }
        }
    }

    /**
     * 设置开始的第一句所在位置
     */
    private void setStartOffset() {
        if (mStartOffsetMode == StartOffsetMode.FIRST) {
            mStartOffset = getLyricPaddingTop() + 0;
        } else if (mStartOffsetMode == StartOffsetMode.SECOND) {
            mStartOffset = getNormalCellHeight() + getLyricPaddingTop();
        } else if (mStartOffsetMode == StartOffsetMode.MIDDLE) {
            mStartOffset = getHeight() / 2 - mWordHeight / 2f - (mCellMargin / 2f) + getLyricPaddingTop();
        } else if (mStartOffsetMode == StartOffsetMode.CUSTOM) {
            mStartOffset = mCustomStartOffset;
        }
    }

    public void setCustomStartOffset(float startOffset) {
        mCustomStartOffset = startOffset;
    }

    /**
     * 画头部
     */
    private void drawCellHeader(Canvas canvas, float startOffset) {
        if (hasCellHeader()) {
            mCellHeader.draw(canvas, startOffset - mCellHeader.getHeight(), BaseLyricView.this);
        }
    }

    private boolean hasCellHeader() {
        return mCellHeader != null && mCellHeader.getHeight() > 0;
    }

    /**
     * The rect range is in content coordinates and is moved to view coordinates the same way the
     * cells are, so it scrolls with them.
     */
    private void drawCellRect(Canvas canvas) {
        if (hasCellRect()) {
            float top = mCellRect.getTop() + mStartOffset - mScrollOffset;
            mCellRect.draw(canvas, getPaddingLeft(), top, getWidth() - getPaddingLeft() - getPaddingRight(), mCommonPaint);
        }
    }

    /**
     * startOffset accumulates content height: first the height of every line before mStartIndex,
     * then each drawn cell's height, so each cell's view top is mStartOffset + startOffset -
     * mScrollOffset.
     */
    private void drawAllCell(Canvas canvas) {
        mTextPaint.setTextAlign(Align.LEFT);
        // For mStartIndex 0 the end index is -1, the lookup finds no cell and the height is 0; for
        // mStartIndex 1 it is the bottom of cell 0.
        float startOffset = getContentHeightByIndex(0, mStartIndex - 1);

        drawCellHeader(canvas, mStartOffset + startOffset - mScrollOffset);


        for (int i = mStartIndex; i <= mEndIndex; i++) {

            // Saved per cell so the enlarge matrix concatenated below affects only this cell and
            // is undone by restore.
            canvas.save();
            LyricCell item = mSparseArrayCell.get(i);
            if (item != null) {
                boolean isPlaying = i == mCurrentIndex;

                if (mFontBigIndex == i && mPlayCellBig) {
                    //按照动画来
                    float percent = (getDrawingTime() - mFontScaleStartTime) * 1.0f / FONT_SCALE_DURATION;
                    if (percent >= 1) {
                        percent = 1;
                    }

                    // Guards against a start time later than the current drawing time, which would
                    // give negative progress.
                    if (percent <= 0) {
                        percent = 0;
                    }

                    float interpolation = mDecelerateInterpolator.getInterpolation(percent);

                    // The pivot is the horizontal anchor for the gravity and the vertical middle
                    // of the cell, so the line grows around where its text is aligned.
                    if (mGravity == Gravity.CENTER) {
                        setMatrix(item, getWidth() / 2, mStartOffset + startOffset - mScrollOffset + item.getCellHeight() / 2f, interpolation);
                    } else if (mGravity == Gravity.LEFT) {
                        setMatrix(item, getPaddingLeft(), mStartOffset + startOffset - mScrollOffset + item.getCellHeight() / 2f, interpolation);
                    } else if (mGravity == Gravity.RIGHT) {
                        setMatrix(item, getWidth() - getPaddingRight(), mStartOffset + startOffset - mScrollOffset + item.getCellHeight() / 2f, interpolation);
                    }
                    canvas.concat(mMatrix);
                }

                // drawBottom holds the cell height; rectangles below span drawTop to drawTop +
                // drawBottom.
                float drawTop = mStartOffset + startOffset - mScrollOffset;
                float drawBottom = item.getCellHeight();


                //画单元格的前景色
                if (item.frontColorEnabled) {
                    drawCellRectColor(canvas, getPaddingLeft(), drawTop, getWidth() - getPaddingRight(), drawTop + drawBottom, item.frontColor);
                }


                //正在播放的条目使用高亮颜色
                if (isPlaying && mShowHighLightPlayColor) {
                    item.unPlayColor = mHighLightPlayColor;
                }

                //使用自定义颜色
                if (isCustomColor()) {
                    item.playedColor = getPlayedColor(item);
                    item.unPlayColor = getUnPlayColor(item);
                    item.playFrontColor = getPlayFrontColor(item);
                }

                if (isHighContrastTextEnable()) {
                    item.playedColor = Color.WHITE;
                    item.unPlayColor = Color.WHITE;
                }

                // The fade offset is the cell's distance from the start-offset line, since it
                // leaves out mStartOffset.
                if (mFadeMode) {
                    item.alpha = getAlphaByOffset(startOffset - mScrollOffset, item);
                }

                //画歌词内容
                determineDrawerMode(item);
                drawCell(canvas, item, drawTop, isPlaying);


                //还原回默认的颜色
                if (isCustomColor()) {
                    item.playedColor = mPlayedColor;
                    item.unPlayColor = mUnPlayColor;
                    item.playFrontColor = mPlayFrontColor;
                }

                // Both the cell and the shared paint return to opaque so that later drawing with
                // the same paint is not faded.
                if (mFadeMode) {
                    item.alpha = 255;
                    getPen().setAlpha(255);
                }


                if (isPlaying && mShowHighLightPlayColor) {
                    item.unPlayColor = mUnPlayColor;
                }

                //画单元格的背景色
                if (item.bgColorEnabled) {
                    drawCellRectColor(canvas, getPaddingLeft(), drawTop, getWidth() - getPaddingRight(), drawTop + drawBottom, item.bgColor);
                }

                canvas.restore();

                // Called after restore, so the hook draws without the enlarge matrix and at the
                // cell's unscaled view top.
                onCellDraw(canvas, item, mStartOffset + startOffset - mScrollOffset);
                // Advanced only for cells that exist, keeping the running top in step with the
                // cells actually drawn.
                startOffset += item.getCellHeight();
            }

        }

    }

    /**
     * Linear fallback: an offset of 150 in a 600 px view gives 255 * (1 - 0.25) = 191.
     */
    private int getAlphaByOffset(float offset, LyricCell cell) {
        if (mFadeModeImpl != null) {
            return mFadeModeImpl.getAlphaByOffset(offset, this, cell);
        }
        float absOffset = Math.abs(offset);
        return (int) (255 * (1 - absOffset / getHeight()));
    }

    /**
     * Satisfies the listener interface; this view reports 0.
     */
    @Override
    public float getRowHeight() {
        return 0;
    }

    /**
     * 需要原点为区域的中心点
     */
    private void setMatrix(LyricCell item, float px, float py, float interpolation) {
        mScale = mFontScale;

        // The scale is capped so that width times scale does not exceed the view width.
        if (item.getCellWidth() * mScale > getWidth()) {
            mScale = getWidth() / item.getCellWidth();
        }

        mMatrix.reset();
        mMatrix.preTranslate(-px, -py);
        mMatrix.postScale(1 + (mScale - 1) * interpolation, 1 + (mScale - 1) * interpolation);
        mMatrix.postTranslate(px, py);
    }

    private void drawCellRectColor(Canvas canvas, float left, float top, float right, float bottom, int color) {
        mCommonPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, mCommonPaint);
    }

    /**
     * Enlarge factor; it also shrinks the width cells are laid out in and raises the onMeasure
     * height, so an enlarged line keeps within the view.
     */
    private float mFontScale = 1.16f;

    /**
     * Satisfies the listener interface; this view reports 0.
     */
    @Override
    public float getContentWidth() {
        return 0;
    }

    /**
     * With this class's isLyricSplited, which returns true, cells use NORMAL; MARQUEE needs a
     * subclass to override that method.
     */
    protected void determineDrawerMode(LyricCell item) {
        if (isLyricSplited()) {
            item.drawerMode = DrawerMode.NORMAL;
        } else {
            item.drawerMode = DrawerMode.MARQUEE;
        }
    }

    /**
     * Each mode passes the same padding, top, play time and playing flag, and CUSTOM also passes
     * mDrawer; any other mode falls back to the normal draw.
     */
    protected void drawCell(Canvas canvas, LyricCell item, float top, boolean isPlaying) {
        //自定义模式下用对应的drawer进行绘制

        switch (item.drawerMode) {
            case NORMAL:
                item.draw(canvas, getPaddingLeft(), getPaddingRight(), top, mCurrentPlayTime, BaseLyricView.this, isPlaying);
                break;
            case MARQUEE:
                item.drawMarquee(canvas, getPaddingLeft(), getPaddingRight(), top, mCurrentPlayTime, BaseLyricView.this, isPlaying);
                break;
            case CUSTOM:
                item.drawCustom(canvas, getPaddingLeft(), getPaddingRight(), top, mCurrentPlayTime, BaseLyricView.this, isPlaying, mDrawer);
                break;
            default:
                item.draw(canvas, getPaddingLeft(), getPaddingRight(), top, mCurrentPlayTime, BaseLyricView.this, isPlaying);
                break;
        }
    }

    /**
     * Runs each frame while mScrolling is true; it advances the scroller, copies its Y into the
     * offset, reports the change and asks for another frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScrolling) {

            mScroller.computeScrollOffset();

            float oldScrollOffset = mScrollOffset;

            // Both branches copy the scroller's Y; clearing mScrolling on finish hands control of
            // the offset back to playback in drawLyric.
            if (mScroller.isFinished()) {
                mScrolling = false;
                setScrollOffset(mScroller.getCurrY());
            } else {
                mScrolling = true;
                setScrollOffset(mScroller.getCurrY());
            }

            // dy is old minus new, so it is positive when the content moves down and the offset
            // shrinks.
            callOnScrollChangeListener(oldScrollOffset - mScrollOffset);


            // A frame is posted even on the finishing step, so the next computeScroll sees
            // mScrolling false and can end a fling.
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (mFling && !mScrolling) {
            mFling = false;
            if (mCallSlideStopRunnable != null) {
                mCallSlideStopRunnable.run();
            }

        }
    }

    /**
     * Carries the cell to report when sliding stops; run does nothing until mCell has been set.
     */
    class CallSlideStopRunnable implements Runnable {


        LyricCell mCell;

        @Override
        public void run() {
            if (mCell != null) {
                callSlidingStopListener(mCell.getStartTime(), true);
            }
        }
    }


    /**
     * Empty hook for slide-stop notifications.
     */
    protected void callSlidingStopListener(long time, boolean isForce) {

    }

    /**
     * With needAnimation false, offsetY is an absolute offset given straight to setScrollOffset;
     * with animation it is a distance added to the current offset by the scroller.
     */
    public void scrollBy(float offsetY, boolean needAnimation) { //类似屏幕滑动事件的处理方法

        if (mLockScroll) {
            return;
        }

        if (!needAnimation) {
            float oldScrollOffset = mScrollOffset;
            setScrollOffset(offsetY);
            callOnScrollChangeListener(oldScrollOffset - mScrollOffset);

            invalidateSafe();
            return;
        }

        if (offsetY == 0) {
            return;
        }

        // A normal scroll that is already running is not restarted, so repeated sync calls cannot
        // stack animations.
        if (!mScrolling || mFastScroll) {//滚动中时，只有快速滚动的情况下才重新开始
            // The unfinished scroll's current Y is copied first so the new scroll starts from
            // where the content is now drawn.
            if (!mScroller.isFinished()) { //上一次滚动还未结束
                mScrolling = false;
                setScrollOffset(mScroller.getCurrY());
                mScroller.abortAnimation();

            }
            mScrolling = true;
            // Start and distance are cast to int, so fractions of a pixel are dropped.
            mScroller.startScroll(0, (int) mScrollOffset, 0, ((int) offsetY), mFastScroll ? FAST_SCROLL_DURATION : SCROLL_DURATION);

            invalidateSafe();
        }
    }

    protected boolean isNeedScrollAnimation() {
        return mNeedScrollAnimation;
    }

    //获得该歌词的显示模式
    public List<LyricDisplayMode> getCanUseType() {
        List<LyricDisplayMode> canUseState = new ArrayList<LyricDisplayMode>(3);
        canUseState.add(LyricDisplayMode.Origin);

        //判断歌词是否存在罗马音和翻译
        if (mLyricData != null) {
            if (mLyricData.getTranslations() != null) {
                canUseState.add(LyricDisplayMode.Translation);
            }
            if (mLyricData.getRomanizations() != null) {
                canUseState.add(LyricDisplayMode.Transliteration);
            }
        }
        return canUseState;
    }

    /**
     * 播放的index的字就放大<br>
     * 同时还原上一个播放过的字的大小<br>
     */
    public void playFontBigAnimation(int index, boolean smooth, boolean force, String from) {
        // With enlarging off, clearing the index means drawAllCell scales no cell.
        if (!mPlayCellBig) {
            mFontBigIndex = -1;

            return;
        }
        if (!force && mFontBigIndex == index) {
            return;
        }

        mFontBigIndex = index;
        if (smooth) {
            mFontScaleStartTime = getDrawingTime();
        } else {
            mFontScaleStartTime = 0;
        }
    }

    /**
     * 设置歌词的对齐方式
     *
     * @param gravity Gravity.CENTER居中对齐,Gravity.LEFT靠左对齐
     */
    public void setGravity(int gravity) {
        mGravity = gravity;

        if (mCellHeader != null) {
            mCellHeader.setGravity(gravity);
        }
    }

    /**
     * 获取歌词的对齐方式
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * 获取当前播放时间应该对应的句子下标
     */
    public int findIndexByTime(long playTime) {
        int curIndex = mCurrentIndex < 0 ? 0 : mCurrentIndex; //index至少为0

        // This clamp runs before the empty check; with no cells it yields -1, but the next check
        // returns 0 before curIndex is used.
        if (curIndex >= mSparseArrayCell.size()) {
            curIndex = mSparseArrayCell.size() - 1;
        }

        if (mSparseArrayCell.size() == 0) {
            return 0;
        }

        if (playTime <= mSparseArrayCell.get(0).getStartTime()) {
            return 0;
        }

        //从当前往后寻找
        for (int i = curIndex; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item != null) {
                if (item.getStartTime() <= playTime && playTime < item.getEndTime()) {
                    return i;
                }
            }
        }

        if (playTime >= mSparseArrayCell.get(mSparseArrayCell.size() - 1).getFinishTime()) {
            return mSparseArrayCell.size() - 1;
        }

        //如果从当前歌词到最后都没有找到对应时间的歌词项目，那么再从当前往前去找，因为时间可能比当前的播放时间小
        for (int i = curIndex; i >= 0; i--) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item != null) {

                if (item.getStartTime() <= playTime && playTime < item.getEndTime()) {
                    return i;
                }
            }
        }

        return -1;

    }

    /**
     * 判断y是否落在指定index的条目内
     */
    public boolean isInCellView(float y, int index) {

        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return false;
        }

        float cellTop = (int) (item.getTop() + mStartOffset - mScrollOffset);
        float cellBottom = (int) (cellTop + item.getCellHeight());

        return cellTop <= y && y <= cellBottom;
    }

    /**
     * 根据结束时间，找endTime所在的歌词
     */
    public int findCutIndexByEndTime(long endTime) {
        int res = -1;
        if (mSparseArrayCell.size() <= 0) {
            return res;
        }

        if (mSparseArrayCell.size() > 0) {
            res = 0;
        }

        boolean findFlag = false;
        int index = 0;
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item.getStartTime() < endTime
                    && (endTime <= item.getEndTime() || endTime <= item.getFinishTime())) {
                findFlag = true;
                index = i;
                break;
            }
        }

        if (!findFlag) {
            if (endTime > mSparseArrayCell.get(0).getStartTime()) {
                res = index;
            }

            if (endTime >= mSparseArrayCell.get(mSparseArrayCell.size() - 1)
                    .getFinishTime()) {
                res = mSparseArrayCell.size() - 1;
            }
        }

        return findFlag ? index : res;
    }

    /**
     * 根据开始时间，找startTime所在的歌词
     */
    public int findCutIndexByStartTime(long startTime) {
        int res = -1;
        if (mSparseArrayCell.size() <= 0) {
            return res;
        }

        if (mSparseArrayCell.size() > 0) {
            res = 0;
        }

        boolean findFlag = false;
        int index = 0;
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item.getStartTime() == startTime && startTime < item.getFinishTime()) {
                findFlag = true;
                index = i;
                break;
            }
        }

        if (!findFlag) {
            if (startTime > mSparseArrayCell.get(0).getStartTime()) {
                res = index;
            }

            if (startTime >= mSparseArrayCell.get(mSparseArrayCell.size() - 1)
                    .getFinishTime()) {
                res = mSparseArrayCell.size() - 1;
            }
        }

        return findFlag ? index : res;
    }

    /**
     * 设置截取的歌词范围，范围外的歌词不显示
     */
    public void setCutIndex(int start, int end) {
        mCutStartIndex = start;
        mCutEndIndex = end;
    }

    /**
     * 获取指定位置的歌词条目VIEW
     */
    public LyricCell getCellViewByIndex(int index) {
        if (mSparseArrayCell == null || mSparseArrayCell.size() == 0) {
            return null;
        }

        return mSparseArrayCell.get(index);
    }

    /**
     * 获取指定时间的歌词条目VIEW
     */
    public LyricCell getCellViewByTime(long time) {
        if (mSparseArrayCell == null || mSparseArrayCell.size() == 0) {
            return null;
        }

        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) {
                continue;
            }
            if (item.getStartTime() <= time && (time < item.getFinishTime() || time < item.getEndTime())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same cap as mMaxCellNum; -1 removes it.
     */
    public void setMaxRow(int maxRow) {
        this.mMaxCellNum = maxRow;
    }

    /**
     * 根据指定的index找开始的地方
     *
     * @see #findEndIndex(int)
     */
    protected int findStartIndex(int curIndex) {
        if (mStartOffset == 0) {
            return curIndex < 0 ? 0 : curIndex;
        }

        curIndex = curIndex < 0 ? 0 : curIndex;

        if (curIndex <= 0) {
            return 0;
        }

        float offset = mStartOffset;
        for (int i = curIndex; i > 0; i--) {
            if (offset <= 0) {
                return i;
            }

            LyricCell item = mSparseArrayCell.get(i);
            offset -= item.getCellHeight();
        }

        return 0;
    }

    /**
     * 根据指定的index找结束的地方
     *
     * @see #findStartIndex(int)
     */
    protected int findEndIndex(int curIndex) {
        int lastIndex = mSparseArrayCell.size() - 1;
        float offset = mStartOffset;
        curIndex = curIndex < 0 ? 0 : curIndex;

        for (int i = curIndex; i < mSparseArrayCell.size(); i++) {
            if (offset >= getHeight()) {
                return i;
            }

            LyricCell item = mSparseArrayCell.get(i);
            if (item != null) {
                offset += item.getCellHeight();
            }
        }

        return lastIndex;
    }

    /**
     * 根据给出的y值，判断所在的index
     *
     * @see #findExactIndexByPosition(float, float)
     */
    public int findIndexByPosition(float x, float y) {

        int res = mSparseArrayCell.size() - 1;
        if (y < mStartOffset - mScrollOffset) {
            return 0;
        }

        int i = findExactIndexByPosition(x, y);
        if (i >= 0) {
            res = i;
        }

        return res;
    }

    /**
     * 根据x,y得到精确的index, 找不到返回-1
     */
    protected int findExactIndexByPosition(float x, float y) {

        float nextPosition = 0;
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);

            if (item != null) {
                if (mStartOffset + nextPosition - mScrollOffset <= y && y < item.getCellHeight() + nextPosition + mStartOffset - mScrollOffset) {
                    return i;
                }

                nextPosition += item.getCellHeight();
            }
        }

        return -1;
    }

    /**
     * 得到指定index范围内的歌词占的高度
     */
    public float getContentHeightByIndex(int start, int end) {
        if (end == 0) {
            return mSparseArrayCell.get(0).getBottom();
        }

        LyricCell itemStart = mSparseArrayCell.get(start);
        LyricCell itemEnd = mSparseArrayCell.get(end);

        if (itemStart == null || itemEnd == null) {
            return 0;
        }

        return itemEnd.getBottom() - itemStart.getTop();
    }

    /**
     * Jumps, without animation, to the playing line's top or, with mScrollToCellLine, to an offset
     * inside the line from the play time; it does nothing during touch, drag, fling, a running
     * scroll or a scroll lock.
     */
    private void updateScrollOffsetByCurrentIndex() {

        if (!updateScrollOffset())
            return;

        int index = mCurrentIndex < 0 ? 0 : mCurrentIndex;

        LyricCell item = mSparseArrayCell.get(index);
        if (item == null)
            return;
        float oldScrollOffset = mScrollOffset;
        if (mScrollToCellLine) {
            setScrollOffset(item.getTimeOffset(mCurrentPlayTime));
        } else {
            setScrollOffset(item.getTop());
        }
        callOnScrollChangeListener(oldScrollOffset - mScrollOffset);


    }

    /**
     * Example: a line top of 800 with the offset at 700 gives scrollBy(100). Lines lasting
     * SCROLL_DURATION or less are not scrolled here, though onScrollMove is still told the start
     * time.
     */
    protected void scrollToCellIndex(int index) {
        LyricCell item = mSparseArrayCell.get(index);
        float top;
        if (item != null) {
            if (mScrollToCellLine) {
                top = item.getTimeOffset(mCurrentPlayTime);
            } else {
                top = item.getTop();
            }

            onScrollMove(item.getStartTime());

            if (item.getDuration() > SCROLL_DURATION) {
                scrollBy(top - mScrollOffset, isNeedScrollAnimation());
            }
        }
    }

    /**
     * Hook that syncLyric2 calls; overriding it changes how playback moves the view.
     */
    protected void handleScrollWhenSycn(int scrollIndex) {
        scrollToCellIndex(scrollIndex);
    }

    /**
     * 非滑动、非触摸状态下才更新滚动位置
     */
    protected boolean updateScrollOffset() {
        return !mScrolling && !mIsBeingDrag && !mFling && !mLockScroll && !mIsTouching;
    }

    /**
     * 改变滚动的位置
     */
    protected void setScrollOffset(float offset) {
        if (freezeScroll()) {
            return;
        }
        if (mScrollToHead && offset <= 0 && hasCellHeader()) {
            mScrollOffset = -mCellHeader.getHeight();
            return;
        }
        mScrollOffset = offset;
    }

    /**
     * Hook; returning true makes setScrollOffset ignore every new value.
     */
    protected boolean freezeScroll() {
        return false;
    }

    /**
     * 设置当前的字体
     *
     * @param updateCells false时重新生成所有歌词条目
     */
    public void setTextSize(float size, boolean updateCells) {

        if (mTextSize == size) {
            return;
        }
        mTextPaint.setTextSize(size);
        mWordHeight = LyricTextUtil.getTextHeight(mTextPaint);
        mTextSize = size;

        if (mCellHeader != null) {
            mCellHeader.setTextSize(size);
        }

        if (!updateCells) {
            initCellData();
            initCellInfo();

            //字体重新被调整后，滑动的距离也要调整
            updateScrollOffsetByCurrentIndex();
        }
    }

    /**
     * Cells are not rebuilt, so they keep their old measurements until the next rebuild or layout.
     */
    public void setTextSize(float size) {
        setTextSize(size, true);
    }

    /**
     * Read at the next cell layout and by getNormalCellHeight; no relayout is started here.
     */
    public void setRowMargin(float margin) {
        mRowMargin = margin;
    }

    public void setCellMargin(float margin) {
        mCellMargin = margin;
    }

    public float getRowMargin() {
        return mRowMargin;
    }

    /**
     * 获取原始歌词行的margin
     */
    public float getCellMargin() {
        return mCellMargin;
    }

    /**
     * 歌词头部的头是不是顶着头部
     */
    private boolean mScrollToHead = false;


    public void setScrollToHead(boolean scrollToHead) {
        mScrollToHead = scrollToHead;
    }

    /**
     * Display mode handed to each new cell; setLanguage pushes a change to existing cells.
     */
    protected LyricDisplayMode mLanguage = LyricDisplayMode.Origin;

    public interface KtvScrollListener {
        void onScrollChanged(float dy);
    }

    protected KtvScrollListener mKtvScrollListener;

    public void setOnKtvScrollListener(KtvScrollListener mKtvScrollListener) {
        this.mKtvScrollListener = mKtvScrollListener;
    }

    /**
     * The listener runs before the subclass hook, and both are called even when dy is 0.
     */
    public void callOnScrollChangeListener(float dy) {
        if (mKtvScrollListener != null) mKtvScrollListener.onScrollChanged(dy);
        handleScrollMove(dy);
    }

    protected void handleScrollMove(float dy) {

    }


    /**
     * The start offset is recomputed first because the normal line height depends on the mode.
     * Each cell is then laid out again and restacked, the scroll is re-snapped and the
     * after-measure hook runs; the view is not invalidated here.
     */
    public void setLanguage(LyricDisplayMode type) {
        if (mLanguage == type) {
            return;
        }

        mLanguage = type;

        setStartOffset();

        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }

        float lastBottom = 0;
        for (int i = 0; i < mSparseArrayCell.size(); i++) {

            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.language = type;
            item.relayout();
            // Heights change with the mode, so every content top is rebuilt from a running bottom.
            item.setPosition(lastBottom, lastBottom + item.getCellHeight()); //每行占的高度不一样，需要确定下
            lastBottom += item.getCellHeight();
        }

        updateScrollOffsetByCurrentIndex();

        onAfterCellMeasure();
    }

    /**
     * Heights grow but positions are not restacked here, so tops stay as they were until the next
     * relayout.
     */
    public void addExtraContentHeight(float oht) {

        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }


        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.addExtraHeight(oht);
        }

    }

    /**
     * Runs after every cell has its height and position, from onLayout, setLanguage, or a load
     * that happens after layout.
     */
    protected void onAfterCellMeasure() {
        //在cell全部计算好高度后才会执行，统一的处理入口

    }


    /**
     * Gives every line the same height and restacks them; the running bottom is truncated to int
     * each step, so with a height of 45.5 the tops are 0, 45, 90, and so on.
     */
    protected void setCellHeight(float height) {
        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }


        int lastBottom = 0;
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.setHeight(height);
            item.setPosition(lastBottom, lastBottom + height); //每行占的高度不一样，需要确定下
            lastBottom = (int) (lastBottom + item.getCellHeight());
        }


    }


    /**
     * Each color setter stores the new default first; before lyrics load it only stores it, and
     * initCellInfo copies it into the cells later.
     */
    public void setPlayFrontColor(int color) {
        mPlayFrontColor = color;
        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }


        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.playFrontColor = color;
        }

    }

    public void setPlayedColor(int color) {
        mPlayedColor = color;
        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }


        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.playedColor = color;
        }

    }


    public void setNotPlayColor(int color) {
        mUnPlayColor = color;
        if (!mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return;
        }


        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            if (item == null) continue;
            item.unPlayColor = color;
        }

    }

    /**
     * 设置歌词数据
     */
    private void setInternalLyricData(LyricData lrc) {
        mLyricData = lrc;
        mLyricLoaded = true;
        initCellData();
        initCellInfo();

        //只有在layout完成之后才回调
        if (mAfterLayout) {
            onAfterCellMeasure();
        }
        //可显示的最小和最大范围
        mMinIndex = 0;
        mMaxIndex = mSparseArrayCell.size() - 1;
    }

    /**
     * Builds one cell per line from parallel arrays indexed by line; translations and
     * romanizations may be null or shorter and give null for missing lines. Cells are measured and
     * stacked only when layout has already run.
     */
    private void initCellData() {
        mSparseArrayCell.clear();

        if (mLyricData == null) {
            return;
        }

        String[][] contents = mLyricData.getWords();
        String[][] translations = mLyricData.getTranslations();
        String[][] transliterates = mLyricData.getRomanizations();
        long[] startTimeList = mLyricData.getStartTimes();
        long[] endTimeList = mLyricData.getEndTimes();
        long[][] dymanicStartTimes = mLyricData.getWordStartTimes();
        long[][] dymanicEndTimes = mLyricData.getDynamicEndTimes();

        String[] content = null;
        String[] translation = null;
        String[] transliterate = null;
        long startTime = 0;
        long endTime = 2147483647L;
        long nextStartTime = 2147483647L;
        long[] dymanicStartTime = null;
        long[] dymanicEndTime = null;
        float top = 0;
        float bottom = 0;

        LyricCell item = null;

        // A negative width means the view has no size yet, so the screen width is used.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        if (width < 0) {
            width = mScreenWidth;
        }

        // Example: a width of 580 with the 1.16 scale gives 500, leaving room for the enlarged
        // line.
        float originWidth = mPlayCellBig ? width / mFontScale : width; //放大显示时按缩放比例预留宽度

        for (int i = 0; i < contents.length; i++) {
            content = contents[i];
            if (translations == null || i >= translations.length) {
                translation = null;
            } else {
                translation = translations[i];
            }

            if (transliterates == null || i >= transliterates.length) {
                transliterate = null;
            } else {
                transliterate = transliterates[i];
            }

            startTime = startTimeList[i];
            endTime = endTimeList[i];
            if (i < contents.length - 1) {
                nextStartTime = startTimeList[i + 1];
            } else {
                // The last line has no successor, so Integer.MAX_VALUE stands for an open-ended
                // next start.
                nextStartTime = 2147483647L;
            }
            dymanicStartTime = dymanicStartTimes[i];
            dymanicEndTime = dymanicEndTimes[i];

            item = new LyricCell(content, translation, transliterate, startTime, endTime, nextStartTime, dymanicStartTime, dymanicEndTime, mTextPaint, mLanguage);
            item.index = i;

            item.renderer = mRender;
            item.splited = isLyricSplited();


            mSparseArrayCell.put(i, item);

            if (mAfterLayout) {
                // Half the cell margin goes above and below; each cell's top is the bottom of the
                // one before.
                item.layout(mCellMargin / 2f, mCellMargin / 2f, mRowMargin, originWidth, width, getWidth());
                bottom = top + item.getCellHeight();
                item.setPosition(top, bottom);
                top = bottom;
            }
        }

        // A cut covering the whole time range clears the cut indices; if either time is -1 the
        // earlier indices are kept.
        if (mCutEndTime == 2147483647L && mCutStartTime == 0) {
            setCutIndex(-1, -1);
        } else {
            if (mCutEndTime != -1 && mCutStartTime != -1) {
                int cutStartIndex = findCutIndexByStartTime(mCutStartTime);
                int cutEndIndex = findCutIndexByEndTime(mCutEndTime);
                setCutIndex(cutStartIndex, cutEndIndex);

            }
        }

    }


    /**
     * 设置文本的相关颜色
     */
    private void initCellInfo() {
        setPlayFrontColor(mPlayFrontColor);
        setPlayedColor(mPlayedColor);
        setNotPlayColor(mUnPlayColor);
    }


    public boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * invalidate must run on the main thread, so other threads use postInvalidate.
     */
    public void invalidateSafe() {
        if (isUIThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void invalidateSafe(int l, int t, int r, int b) {
        if (isUIThread()) {
            invalidate(l, t, r, b);
        } else {
            postInvalidate(l, t, r, b);
        }
    }

    protected int mScreenWidth;
    protected int mScreenHeight;


    /**
     * Cells are measured once, on the first pass, and again only after makeForceLayout. Without
     * lyrics the pass is just marked done, so a later load measures cells in initCellData instead.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAfterLayout && !mForceLayout) {
            return;
        }

        if (!mLyricLoaded || mSparseArrayCell.size() <= 0) {
            mAfterLayout = true;
            mForceLayout = false;
            return;
        }


        float top = 0;
        float bottom = 0;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width < 0) {
            width = mScreenWidth;
        }

        float originWidth = mPlayCellBig ? width / mFontScale : width; //放大显示时按缩放比例预留宽度

        // Cell content is refreshed from the data before measuring, so the layout uses the current
        // words and timing.
        resetCellData();

        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            LyricCell item = mSparseArrayCell.get(i);
            item.layout(mCellMargin / 2f, mCellMargin / 2f, mRowMargin, originWidth, width, getWidth());
            bottom = top + item.getCellHeight();
            item.setPosition(top, bottom);
            top = bottom;
        }


        onAfterCellMeasure();

        mAfterLayout = true;
        mForceLayout = false;

    }

    /**
     * Keeps the existing cell objects and refreshes their words, translations, end times and word
     * timing from the data; start times are not passed again.
     */
    private void resetCellData() {
        if (!mLyricLoaded || mSparseArrayCell.size() <= 0) {
            return;
        }

        String[][] contents = mLyricData.getWords();
        String[][] translations = mLyricData.getTranslations();
        String[][] transliterates = mLyricData.getRomanizations();
        long[] endTimeList = mLyricData.getEndTimes();
        long[][] dymanicStartTimes = mLyricData.getWordStartTimes();
        long[][] dymanicEndTimes = mLyricData.getDynamicEndTimes();

        LyricCell item = null;
        for (int i = 0; i < contents.length; i++) {
            item = mSparseArrayCell.get(i);
            if (item == null) continue;
            String[] content = contents[i];
            String[] translation = null;
            if (translations != null && i < translations.length) {
                translation = translations[i];
            }
            String[] transliterate = null;
            if (transliterates != null && i < transliterates.length) {
                transliterate = transliterates[i];
            }

            long[] dymanicStartTime = dymanicStartTimes[i];
            long[] dymanicEndTime = dymanicEndTimes[i];

            item.reset(content, translation, transliterate, endTimeList[i], dymanicStartTime, dymanicEndTime);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modetHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //对最大行号进行检查
        if (modetHeight == MeasureSpec.AT_MOST && mMaxCellLine > 0) {
            int height = (int) (getNormalCellHeight() * mMaxCellLine);

            if (isPlayCellBig()) {
                height = (int) (getNormalCellHeight() * (mMaxCellLine - 1) + (getNormalCellHeight() * mFontScale));
            }

            height = Math.min(height, sizeHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height, MeasureSpec.EXACTLY);

            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * 设置指定条目的前景色
     */
    public void setCellFrontColor(int index, int color) {

        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return;
        }

        item.frontColorEnabled = true;
        item.frontColor = color;
    }


    /**
     * Range in content coordinates, drawn under the lines and scrolled with them.
     */
    protected CellRect mCellRect;

    /**
     * 设置条目区域的位置和颜色
     */
    public void setCellRect(float top, float bottom, int color) {
        mCellRect.setColor(color);
        mCellRect.setRange(top, bottom);
    }

    /**
     * 按指定条目设置条目区域的位置和颜色
     */
    public void setCellRect(LyricCell cell, int color) {
        mCellRect.setColor(color);
        mCellRect.setRange(cell.getTop(), cell.getBottom());
    }

    public void clearCellRect() {
        mCellRect.clear();
    }

    /**
     * 条目区域在VIEW中的位置(TOP)
     */
    public float getCellRectLocationInView() {
        return mCellRect.getTop() + mStartOffset - mScrollOffset;
    }

    public float getCellRectHeight() {
        return mCellRect.getHeight();
    }

    /**
     * The header is drawn above the first drawn line; the drawer is used only for cells in CUSTOM
     * mode.
     */
    protected CellHeader mCellHeader;
    protected CellDrawer mDrawer;

    public void setCellHeader(CellHeader cellheader) {
        this.mCellHeader = cellheader;
    }

    public void setDrawer(CellDrawer drawer) {
        this.mDrawer = drawer;
    }

    /**
     * 强制设置并锁定当前时间
     */
    public void sendAndLockCurrentTime(long currentPlayTime, long time) {

        if (currentPlayTime < 0) {
            throw new IllegalArgumentException("currentPlayTime can not be below 0");
        }
        mCurrentPlayTime = currentPlayTime;

        mCurrentIndex = findIndexByTime(currentPlayTime);

        mLockCurrentTime = true;
        mUIHandler.removeMessages(MSG_UNLOCK_TIME);
        mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME, time);
    }

    /**
     * 锁定滚动歌词
     */
    public void sendAndLockScroll(long time) {
        mLockScroll = true;
        mUIHandler.removeMessages(MSG_UNLOCK_SCROLL);
        mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_SCROLL, time);
    }

    /**
     * 设置指定条目的背景颜色
     */
    public void setCellBgColor(int index, int color) {
        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return;
        }
        item.bgColorEnabled = true;
        item.bgColor = color;
    }

    /**
     * 去除指定条目的前景色
     */
    public void removeCellFrontColor(int index) {
        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return;
        }
        item.frontColorEnabled = false;
    }

    public void removeAllCellFront() {
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            removeCellFrontColor(i);
        }
    }

    public void removeCellBgColor(int index) {
        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return;
        }
        item.bgColorEnabled = false;
    }

    /**
     * 去除所有的条目的背景颜色
     */
    public void removeAllCellBg() {
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            removeCellBgColor(i);
        }
    }

    /**
     * 指定的条目在VIEW中的位置(TOP)
     */
    public float getCellLocationInView(int index) {
        LyricCell item = mSparseArrayCell.get(index);
        if (item == null) {
            return 0;
        }

        return item.getTop() + mStartOffset - mScrollOffset;
    }

    /**
     * 歌词原始总数
     */
    public int getCellViewCount() {
        return mSparseArrayCell.size();
    }

    /**
     * 一行歌词的高度
     */
    public float getNormalCellHeight() {
        float res = mWordHeight;
        if (mLanguage != LyricDisplayMode.Origin) {
            res = mWordHeight * 2 + mCellMargin + mRowMargin;
        } else {
            res += mCellMargin;
        }

        return res;
    }

    public void setMaxCellLine(int maxLine) {
        mMaxCellLine = maxLine;
    }

    public void setNeedScrollAnimation(boolean enable) {
        mNeedScrollAnimation = enable;
    }

    public void setBreakLine(boolean breakLine) {
        mBreakLine = breakLine;
    }


    /**
     * A 2 px tolerance keeps lines that only just touch the bottom edge from counting as
     * overflowing.
     */
    public boolean isOverView(float top, LyricCell cell) {
        return top + cell.getOverflowHeight() > getHeight() + 2;
    }

    public boolean filterCellShow(float top, LyricCell cell) {
        return breakLine() && !isBeingDrag() && isOverView(top, cell);
    }

    /**
     * Only sets the flag; the relayout happens on the next onLayout, which this method does not
     * request.
     */
    public void makeForceLayout() {
        mForceLayout = true;
    }

    public boolean breakLine() {
        return mBreakLine;
    }

    public void setFastScroll(boolean fastScroll) {
        this.mFastScroll = fastScroll;
    }

    @Override
    public Paint getPen() {
        return mTextPaint;
    }

    /**
     * State is reset first so indices, locks and the enlarged line from the previous song do not
     * carry over.
     */
    @Override
    public void setLyricData(LyricData lrc) {
        resetValue();
        setInternalLyricData(lrc);
    }

    @Override
    public LyricData getLyricData() {
        return mLyricData;
    }

    @Override
    public void refresh() {
        invalidateSafe();
    }

    @Override
    public void resetRowIndex() {

    }

    /**
     * The cells stay in the array, but with mLyricData null onDraw shows the default message.
     */
    @Override
    public void release() {
        resetValue();
        invalidateSafe();
    }

    /**
     * Clears playback and gesture state; cells, scroll offset and cut indices are kept.
     */
    private void resetValue() {
        mLyricLoaded = false;
        mLyricData = null;
        mScrolling = false;
        mFling = false;
        mIsTouching = false;
        mIsBeingDrag = false;
        mLockCurrentTime = false;
        mLockScroll = false;
        mCurrentPlayTime = 0;

        mCurrentIndex = 0;
        mScrollCurrentIndex = 0;
        mStartIndex = 0;

        mEndIndex = 0;
        mTouchIndex = 0;
        mTouchPlayIndex = 0;
        mFontBigIndex = -1;
        mScrollIndex = -1;
    }

    public void setDefaultMsg(String defaultMsg) {
        mDefaultMsg = defaultMsg;
    }

    public boolean isLyricLoaded() {
        return mLyricLoaded;
    }

    @Override
    public float getTextSize() {
        return mTextSize;
    }

    public boolean isLyrViewShown() {
        return isShown();
    }

    /**
     * Ignored while unloaded, empty or time-locked. mCurrentIndex is still the previous line when
     * the redraw and scroll decisions are made, and it is updated at the end even during touch.
     */
    @Override
    public void syncLyric2(long currentPlayTime) {
        if (!mLyricLoaded || mLyricData == null || mLockCurrentTime
                || mSparseArrayCell.size() <= 0) {
            return;
        }


        mCurrentPlayTime = currentPlayTime;

        int newIndex = findIndexByTime(currentPlayTime);


        if (!mScrolling
                && !mIsTouching
                && !mIsBeingDrag) {

            // For the same line on API 21 and later only the line's band in view coordinates is
            // redrawn, to save work during word-by-word progress.
            if (mCurrentIndex >= 0 && mCurrentIndex == newIndex) {
                //同一句歌词时只刷新该句所在的区域
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    invalidateSafe();
                } else {
                    LyricCell item = mSparseArrayCell.get(newIndex);
                    if (item != null) {
                        int sTop = (int) (item.getTop() + mStartOffset - mScrollOffset);
                        int sBottom = (int) (sTop + item.getCellHeight());
                        invalidateSafe(0, sTop, getWidth(), sBottom);
                    }
                }
            } else {
                invalidateSafe();
            }

            // Called on each sync, even for the same line; scrollBy drops a zero distance and does
            // not restart a running normal scroll.
            handleScrollWhenSycn(newIndex);
        }

        mCurrentIndex = newIndex;
    }

    /**
     * This class always reports split lyrics, which makes determineDrawerMode choose NORMAL.
     */
    @Override
    public boolean isLyricSplited() {
        return true;
    }

    public boolean isInTouch() {
        return mIsTouching;
    }

    /**
     * True only while touching when rendering during touch has not been enabled.
     */
    public boolean isNotNeedRenderInTouch() {
        if (mNeedRenderInTouch) {
            return false;
        }

        return mIsTouching;
    }

    public boolean isNeedRenderInTouch() {
        return !isNotNeedRenderInTouch();
    }

    public boolean isBeingDrag() {
        return mIsBeingDrag;
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    public boolean isNeedRender() {
        return mNeedRender;
    }

    public boolean isHighContrastTextEnable() {
        return mHighContrastTextEnable;
    }

    public void setShowHighLightPlayColor(boolean enable) {
        mShowHighLightPlayColor = enable;
    }

    public void setHighLightPlayColor(int color) {
        mHighLightPlayColor = color;
    }

    public void setDefaultMsgColor(int color) {
        mDefaultMsgColor = color;
    }

    /**
     * 整个歌词view是否要刷新
     */
    public void setNeedRender(boolean needRender) {
        mNeedRender = needRender;
    }

    public void setNeedRenderInTouch(boolean needRenderInTouch) {
        mNeedRenderInTouch = needRenderInTouch;
    }

    /**
     * Chooses a time-based offset inside the playing line instead of its top, both for the idle
     * snap and for animated scrolls.
     */
    private boolean mScrollToCellLine;


    public void setScrollToCellLine(boolean scrollToCellLine) {
        this.mScrollToCellLine = scrollToCellLine;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isShowPlayedColor() {
        return mShowPlayedColor;
    }

    public void setShowPlayedColor(boolean showPlayedColor) {
        mShowPlayedColor = showPlayedColor;
    }

    public boolean isFadeMode() {
        return mFadeMode;
    }

    /**
     * 渐隐模式开关
     */
    protected boolean mFadeMode;

    public boolean isInFling() {
        return mFling;
    }

    public void setPlayCellBig(boolean playCellBig) {
        mPlayCellBig = playCellBig;
    }

    public void setFadeMode(boolean fadeMode) {
        mFadeMode = fadeMode;
    }

    public boolean isPlayCellBig() {
        return mPlayCellBig;
    }

    public float getFontScale() {
        return mFontScale;
    }

    /**
     * Hook; returning true makes drawAllCell use the three color getters below for each cell
     * during its draw.
     */
    protected boolean isCustomColor() {
        return false;
    }

    protected int getUnPlayColor(LyricCell item) {
        return mUnPlayColor;
    }

    protected int getPlayFrontColor(LyricCell item) {
        return mPlayFrontColor;
    }

    protected int getPlayedColor(LyricCell item) {
        return mPlayedColor;
    }

    public String getCurrentLyrics() {
        return null;
    }

    /**
     * 针对每个cell做绘制
     */
    public void onCellDraw(Canvas canvas, LyricCell cell, float top) {


    }

    /**
     * 针对每一行做绘制
     */
    public void onRowDraw(Canvas canvas, LyricCell cell, int row, int size, float left, float top) {

    }

    /**
     * A rect is drawn only when it has a positive height and is marked visible.
     */
    public boolean hasCellRect() {
        return mCellRect != null && mCellRect.getHeight() > 0 && mCellRect.visible;
    }

    public void hideCellRect() {
        if (mCellRect != null) {
            mCellRect.visible = false;
        }
    }

    /**
     * Passing null switches to the linear fade in getAlphaByOffset.
     */
    public void setFadeModeImpl(FadeMode fadeModeImpl) {
        mFadeModeImpl = fadeModeImpl;
    }

    /**
     * Returns the live array rather than a copy, so changes made by callers affect drawing.
     */
    public SparseArray<LyricCell> getAllCellView() {
        return mSparseArrayCell;
    }

    /**
     * 歌词有时间轴的情况， 产生滚动的时候做的事情.
     */
    protected void onScrollMove(long time) {

    }
}
