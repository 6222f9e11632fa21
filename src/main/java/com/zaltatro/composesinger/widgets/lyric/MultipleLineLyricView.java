package com.zaltatro.composesinger.widgets.lyric;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric4.adapter.CellAdapter;
import com.zaltatro.framework.lyric4.adapter.DefaultCellAdapter;
import com.zaltatro.framework.lyric4.render.Cell;
import com.zaltatro.framework.lyric4.render.CellGroup;
import com.zaltatro.framework.lyric4.render.FadeCellGroup;
import com.zaltatro.framework.lyric4.render.PlainCellGroup;
import com.zaltatro.framework.lyric4.render.model.LyricLine;
import com.zaltatro.framework.lyric4.render.view.ActionButtonHelper;
import com.zaltatro.framework.lyric4.render.view.BlankCell;
import com.zaltatro.framework.lyric4.render.view.CopyrightCell;
import com.zaltatro.framework.lyric4.render.view.KtvProductionAdapter;
import com.zaltatro.framework.lyric4.render.view.LyricHintLine;
import com.zaltatro.framework.lyric4.render.view.LyricMakerLine;
import com.zaltatro.framework.lyric4.render.view.ZoomLyricLine;
import com.zaltatro.framework.lyricanim.PreludeTimeHelper;

/**
 * 歌词列表的 View，提供滚动歌词的展示，高亮动画，长按事件的功能
 */
public class MultipleLineLyricView extends com.zaltatro.composesinger.widgets.lyric.BaseLyricView {

    /**
     * Pending runnable that clears a tapped cell's pressed look and dispatches the click after the
     * pressed-state duration. Each new tap removes the previous one before replacing it.
     */
    private Runnable mTouchModeReset;
    /**
     * Scroll states passed to OnScrollListener.onScrollStateChanged; setScrollState notifies only
     * when the state actually changes.
     */
    public static final int SCROLL_STATE_IDLE = 0;//静止状态
    public static final int SCROLL_STATE_DRAGGING = 1;//用户拖动状态
    public static final int SCROLL_STATE_SETTLING = 2;//自动滚动状态
    /**
     * Minimum gap in milliseconds between smoothScrollBy calls for the scroll to be animated.
     * Calls arriving sooner jump straight there with scrollBy.
     */
    static final int ANIMATED_SCROLL_GAP = 520;
    /**
     * Marks that no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Drag overscroll limit in dp, converted to pixels in initScrollView and passed to
     * overScrollBy during drags.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
    private int mMaxYOverscrollDistance;
    private int mTouchSlop;
    private int mOverscrollDistance;
    private int mOverflingDistance;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private int mCurrentPosition;
    /**
     * Full height of the laid-out cell group, refreshed on every draw. It is used with the view
     * height to compute the scroll range and the fling bounds.
     */
    private int mTotalHeight;
    /**
     * Y of the initial down event. The vertical drag threshold compares against this point rather
     * than the previous move, so a slow drag still starts once its total travel passes the touch
     * slop.
     */
    private float mDownY;
    private float mLastMotionY;
    private float mLastMotionX;
    private boolean mIsBeingDragged = false;
    private MultipleLineLyricView.OnScrollListener mScrollListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mActivePointerId = INVALID_POINTER;
    private VelocityTracker mVelocityTracker;
    /**
     * Time of the last smoothScrollBy call, on AnimationUtils' animation clock.
     */
    private long mLastScroll;
    private OverScroller mScroller;
    /**
     * Non-null while a scroll-back is scheduled. setCurrentPosition then only records the new row
     * instead of scrolling to it.
     */
    private CheckScrollBack mPendingCheckScrollBack;
    public CellAdapter mCellAdapter;
    public CellGroup mCellGroup;
    private MultipleLineLyricView.OnHeaderItemClickListener mOnHeaderItemClickListener;
    private String mHeaderText;
    private String mFooterText;
    private String mLyricProducerName;
    private String mLyricTranslatorName;
    private String mLyricTransliterName;
    private String mCopyrightText;
    private int mLyricContributorArrowIconRes;
    private MultipleLineLyricView.OnLyricMakerClickListener mMakerClickListener;
    private boolean mIsAutoScrollBackToCurrentPosition = true;
    /**
     * Index into mCellGroup of the pressed or tapped cell, header included, or -1 when there is
     * none.
     */
    private int mClickCellPosition = -1;
    private MultipleLineLyricView.CheckForTap mPendingCheckForTap;
    private MultipleLineLyricView.CheckForLongPress mPendingCheckForLongPress;
    /**
     * True while the scroller is running a fling started by a touch release. computeScroll clears
     * it once the scroller finishes.
     */
    private boolean mIsFling = false;
    /**
     * -1 keeps LyricMakerLine's own spacing; any other value is applied when the group is rebuilt.
     */
    private float mLyricMakerLineSpacing = -1;
    /**
     * Stays true from the start of a drag until CheckScrollBack times out; while it is set, moves
     * and flings report sliding progress.
     */
    private boolean mIsStartSliding = false;
    /**
     * One-shot flag so onSlidingStart fires once per drag rather than on every move.
     */
    private boolean mIsStartedSlide = false;
    private boolean mHeaderVisible = true;
    /**
     * 长按响应标志，长按之后需要过滤up事件
     */
    private boolean mIsResponseToLongClick;
    private MultipleLineLyricView.CellGroupListener mListener;
    private OnLyricSlideListener mOnLyricSlideListener;
    private boolean mIsFadeMode = true;
    /**
     * -1 means no row limit; any other value makes onMeasure size the view from the rows.
     */
    private int mMaxRows = -1;
    /**
     * Set when a down event stops a running fling, so the matching up is swallowed instead of
     * being treated as a tap.
     */
    private boolean mIsUserStopFling = false;
    private boolean mTxtLyricNotAutoScroll = false;
    /**
     * Passed to FadeCellGroup when fade mode builds the group.
     */
    private float alphaCellValue = 1.3f;
    //行高的缩放系数,默认按1倍算
    private float zoomRate = 1.0f;
    /**
     * Gates prelude-time calculation, the CellGroupListener callbacks and the inner-line check in
     * checkChangeLineInside.
     */
    private boolean GLRenderEnable = false;
    //是否通知GL，歌词已经准备完毕
    private boolean GlRenderNotifyFlag = false;
    //前奏时间
    private long mPreludeTime = -1;

    public MultipleLineLyricView(Context context) {
        this(context, null);
    }

    public MultipleLineLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the scroller and touch constants are set up exactly
     * once.
     */
    public MultipleLineLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollView();
    }

    /**
     * Creates the OverScroller with a decelerating curve and reads the platform's scaled touch
     * slop and fling velocities. onTouchMove and onTouchUp use these values to tell a drag from a
     * tap and a fling from a plain release.
     */
    private void initScrollView() {
        mScroller = new OverScroller(getContext(), new DecelerateInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mOverscrollDistance = configuration.getScaledOverscrollDistance();
        mOverflingDistance = configuration.getScaledOverflingDistance();
        mMaxYOverscrollDistance = DisplayUtils.dip2px(MAX_Y_OVERSCROLL_DISTANCE);
        // Overscroll must be allowed for overScrollBy to move the content past either end during
        // drags and flings.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * 设置最大行数,默认-1，即不限制
     * 由于绘制机制的限制，该最大行数作用的前提是最大高度为modeSize，以及歌词行数超过该最大行数
     * 其他情况，该方法都无效
     */
    public void setMaxRows(int maxRows) {
        // The row limit changes the measured height, so the cell layout is invalidated. When the
        // next draw rebuilds the group, updateCellGroup also requests a re-measure because a limit
        // is set.
        mMaxRows = maxRows;
        mIsCellLayoutValid = false;
        invalidate();
    }

    /**
     * 设置Txt歌词最大行数时是否有自动滚动到中轴线效果
     */
    public void setTxtLyricNotAutoScroll(boolean txtLyricNotAutoScroll) {
        this.mTxtLyricNotAutoScroll = txtLyricNotAutoScroll;
    }

    private boolean isMaxRowsSetted() {
        return mMaxRows != -1;
    }

    /**
     * 为歌词行数小于mMaxRows时提供高度测量行
     */
    private int getDefaultHeightMeasureSpec(int heightMeasureSpec) {
        // Builds an EXACTLY spec tall enough for mMaxRows lines at the attached text size: rows
        // times the font's top-to-bottom height, plus line spacing between rows and vertical
        // padding. For example, 3 rows of 40 px with 10 px spacing and no padding give 3*40 + 2*10
        // = 140 px. The incoming spec is not used.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getAttachInfo().getTextSize());

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float cellHeight = fontMetrics.bottom - fontMetrics.top;
        return MeasureSpec.makeMeasureSpec((int) (mMaxRows * cellHeight
                + (mMaxRows - 1) * getAttachInfo().getLineSpacing() + getPaddingTop() + getPaddingBottom()), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a row limit the default measurement applies. With a limit, a group of at least
        // two cells whose count reaches mMaxRows is sized from cell 1's line height; smaller or
        // missing groups fall back to the font-based height.
        if (!isMaxRowsSetted()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mCellGroup != null && mCellGroup.getCellCount() >= 2) {
                if (mCellGroup.getCellCount() < mMaxRows) {// kgLyric(mCellGroup.getCellCount() < mMaxRows && isMaxRowsSetted())
                    super.onMeasure(widthMeasureSpec, getDefaultHeightMeasureSpec
                            (heightMeasureSpec));
                } else {// txtLyric,kgLyric(mCellGroup.getCellCount() >= mMaxRows && isMaxRowsSetted())
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    // Cell 1 is the first lyric row, because cell 0 is the header.
                    int cellHeight = mCellGroup.getCell(1).getLineHeight();
                    int newHeight;
                    newHeight = cellHeight * mMaxRows + getPaddingTop() + getPaddingBottom();
                    // When mMaxRows rows plus padding would not fit in the parent's size, the
                    // parent's spec is kept unchanged.
                    if (newHeight >= size) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    } else {
                        int spec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                        setMeasuredDimension(widthMeasureSpec, spec);
                    }
                }
            } else {// kgLyric(mCellGroup == null || mCellGroup.getCellCount() < 2)
                super.onMeasure(widthMeasureSpec, getDefaultHeightMeasureSpec(heightMeasureSpec));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change moves every row's centre offset, so the view re-centres on the current
        // row. autoScrollToCenter posts that work to run after layout.
        autoScrollToCenter();
    }

    @Override
    public void setScaleHighLightWord(boolean scaleHighLightWord) {
        super.setScaleHighLightWord(scaleHighLightWord);
        // Scaling the highlighted word changes line heights, so the centring offset is recomputed.
        autoScrollToCenter();
    }

    @Override
    public void updateView() {
        // Pulls the playing index from the attach info. setCurrentPosition scrolls only when the
        // index differs and no scroll-back is pending.
        setCurrentPosition(getAttachInfo().getCurrentIndex());
        invalidate();
    }

    @Override
    public void onLyricDataSet(LyricData lyricData) {
        // With GL rendering on, message 3 is removed and re-sent 600 ms later, so repeated data
        // sets within that window produce a single delayed message.
        if (GLRenderEnable) {
            mWeakHandler.removeMessages(3);
            mWeakHandler.sendEmptyMessageDelayed(3, 600);
        }
        // A new adapter invalidates the layout; the cells are created from it on the next draw.
        setAdapter(new DefaultCellAdapter(this.getContext(), lyricData, getAttachInfo()));
        // Auto scroll-back is enabled only for non-txt lyrics, where isTxtLyric treats type 3 as
        // txt, and only when supportScroll is set.
        if (lyricData.getLyricType() != 3 && supportScroll) {
            setIsAutoScrollBackToCurrentPosition(true);
        } else {
            setIsAutoScrollBackToCurrentPosition(false);
        }
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        autoScrollToCenter();
    }

    @Override
    public void setTextHighLightZoom(float highLightTextZoom) {
        super.setTextHighLightZoom(highLightTextZoom);
        autoScrollToCenter();
    }

    @Override
    public void setLanguage(LyricDisplayMode language) {
        super.setLanguage(language);
        autoScrollToCenter();
    }

    @Override
    public void setVisibility(int visibility) {
        int old = getVisibility();
        super.setVisibility(visibility);
        // Only a change into VISIBLE re-centres; hiding the view or re-setting the same visibility
        // does nothing extra.
        if (visibility != old && visibility == VISIBLE) {
            autoScrollToCenter();
        }
    }

    @Override
    protected void changeGLRenderFlag() {
        super.changeGLRenderFlag();
        // Once GL reports ready, notifications are enabled and the prelude time is recomputed. The
        // listener is told the current zoom rate only when a prelude time is known.
        if (GLRenderEnable) {
            GlRenderNotifyFlag = true;//代表准备完成
            //计算前奏时间
            calculatePreludeTime();
            if (mListener != null && mPreludeTime != -1) {
                mListener.onCellGroupUpdated(zoomRate, checkHasPassPrePlay(getAttachInfo().getCurrentIndex()));
            }
        }
    }

    private void calculatePreludeTime() {
        // PreludeTimeHelper returns the prelude time for the current data. A value of -1 makes
        // onDraw report onCellGroupPrelude instead of updates.
        mPreludeTime = PreludeTimeHelper.getPreludeTime(getLyricData());
    }


    /**
     * 当前歌词是Txt歌词并且mTxtLyricNotAutoScroll设置为true时
     * 不需要根据播放进度自动滚动中心线
     */
    private boolean isTxtNoNeedAutoScroll() {
        // True only for txt lyrics when the caller has disabled auto-scrolling. scrollToPosition,
        // reScrollToCenter and autoScrollToCenter all check it.
        return getLyricData() != null && (getLyricData().getLyricType() == 3 && mTxtLyricNotAutoScroll);
    }

    /**
     * 适配器
     */
    public void setAdapter(CellAdapter adapter) {
        // The adapter is only stored here. Its cells are pulled when the next draw rebuilds the
        // group.
        mCellAdapter = adapter;
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        // Repeated positions are ignored. While a scroll-back is pending, the new row is recorded
        // without scrolling, and CheckScrollBack scrolls to it later.
        if (mCurrentPosition == currentPosition) {
            return;
        }
        mCurrentPosition = currentPosition;
        if (mPendingCheckScrollBack != null) {
            return;
        }
        scrollToPosition(currentPosition);
    }

    public void setOnHeaderItemClickListener(MultipleLineLyricView.OnHeaderItemClickListener onHeaderItemClickListener) {
        mOnHeaderItemClickListener = onHeaderItemClickListener;
    }

    /**
     * 此内容不为null说明有头
     */
    public void setHeaderText(String headerText) {
        // Read by updateCellGroup the next time the group is rebuilt. This setter does not itself
        // trigger a rebuild.
        mHeaderText = headerText;
    }

    /**
     * 设置歌词头是否可见
     */
    public void setHeaderVisible(boolean headerVisible) {
        // Only an already built group is touched, and only when its cell 0 is an
        // ActionButtonHelper; txt hint and blank headers are left as they are.
        mHeaderVisible = headerVisible;
        if (mCellGroup != null) {
            Cell cell = mCellGroup.getCell(0);
            if (cell != null && cell instanceof ActionButtonHelper) {
                ((ActionButtonHelper) cell).setVisible(headerVisible);
                invalidate();
            }
        }
    }

    /**
     * 设置Header字体颜色和字号
     */
    public void setHeaderStyle(int headerColor, int headerTextSize) {
        // The header style is stored in the shared attach info, not on this view.
        getAttachInfo().setHeaderTextColor(headerColor);
        getAttachInfo().setHeaderTextSize(headerTextSize);
    }

    public void setFooterText(String footerText) {
        mFooterText = footerText;
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setCopyRightText(String copyrightText) {
        mCopyrightText = copyrightText;
        mIsCellLayoutValid = false;
        invalidate();
    }

    /**
     * 歌词制作团队
     */
    public void setLyricMakerInfo(String lyricProducerName, String lyricTranslatorName,
                                  String transliterName, int arrowIconRes) {
        mLyricProducerName = lyricProducerName;
        mLyricTranslatorName = lyricTranslatorName;
        mLyricTransliterName = transliterName;
        mLyricContributorArrowIconRes = arrowIconRes;
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setLyricMakerLineSpacing(float lineSpacing) {
        mLyricMakerLineSpacing = lineSpacing;
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setOnLyricMakerClickListener(MultipleLineLyricView.OnLyricMakerClickListener listener) {
        mMakerClickListener = listener;
    }

    public void setFooterStyle(int footerColor, int footerTextSize) {
        getAttachInfo().setFooterTextColor(footerColor);
        getAttachInfo().setFooterTextSize(footerTextSize);
    }

    /**
     * 是否开启滚动歌词划动渐隐效果 默认开启渐隐
     */
    public void setFadeMode(boolean isFadeMode) {
        // Selects FadeCellGroup or PlainCellGroup when the group is next built. No rebuild is
        // triggered here.
        mIsFadeMode = isFadeMode;
    }

    /**
     * 滚动歌词后是否自动返回到当前播放位置 ，默认自动返回
     */
    public void setIsAutoScrollBackToCurrentPosition(boolean isAutoScrollBackToCurrentPosition) {
        // CheckScrollBack reads this flag when its timer fires. onLyricDataSet overwrites it each
        // time new data arrives.
        mIsAutoScrollBackToCurrentPosition = isAutoScrollBackToCurrentPosition;
    }

    /**
     * 设置滚动歌词划动状态监听器
     */
    public void setOnLyricSlideListener(MultipleLineLyricView.OnLyricSlideListener listener) {
        mOnLyricSlideListener = listener;
    }

    public float getAlphaCellValue() {
        return alphaCellValue;
    }

    private void updateCellGroup() {
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        if (mIsFadeMode) {
            mCellGroup = new FadeCellGroup(getContext(), this, getAlphaCellValue());
        } else {
            mCellGroup = new PlainCellGroup(getContext(), this);
        }
        // If data exists but no adapter does, a default adapter is created. setAdapter marks the
        // layout invalid, but the end of this method marks it valid again.
        if (mCellAdapter == null && getLyricData() != null) {
            setAdapter(new DefaultCellAdapter(this.getContext(), getLyricData(), getAttachInfo()));
        }
        // With no cells to show, the group stays empty and onDraw draws the default message.
        if (mCellAdapter == null || mCellAdapter.getCount() == 0) {
            return;
        }
        //测量首尾两行，用于计算歌词头和歌词尾的高度
        Cell firstCell = mCellAdapter.getCell(0);
        // The first and last cells are measured up front so their heights are available to size
        // the header and footer. For example, a first cell 60 px tall with a 10 px top margin
        // gives a header of 60/2 + 10 = 40 px.
        firstCell.measure(getMeasuredWidth(), getMeasuredHeight());
        Cell lastCell = mCellAdapter.getCell(mCellAdapter.getCount() - 1);
        lastCell.measure(getMeasuredWidth(), getMeasuredHeight());
        if (getLyricData() != null && getLyricData().getLyricType() == 3) {
            // 如果是Txt歌词，则使用提示行作为歌词头
            mCellGroup.addCell(new LyricHintLine(getContext(), firstCell.getHeight() / 2 + firstCell
                    .getTopMargin(), getAttachInfo()));
        } else if (mHeaderText != null) {
            // 设置了头部文字时，歌词头展示该文字
            mCellGroup.addCell(new ActionButtonHelper(getContext(), firstCell.getHeight() / 2 + firstCell
                    .getTopMargin(), mHeaderText, getAttachInfo()));
        } else {
            // 否则歌词头使用空白占位
            mCellGroup.addCell(new BlankCell(getContext(), firstCell.getHeight() / 2 + firstCell.getTopMargin()));
        }
        for (int i = 0; i < mCellAdapter.getCount(); i++) {
            Cell cell = mCellAdapter.getCell(i);
            mCellGroup.addCell(cell);
        }
        if (!TextUtils.isEmpty(mCopyrightText)) {
            mCellGroup.addCell(new CopyrightCell(getContext(), mCopyrightText, getAttachInfo()));
        }
        if (!TextUtils.isEmpty(mLyricTranslatorName)
                || !TextUtils.isEmpty(mLyricProducerName)
                || !TextUtils.isEmpty(mLyricTransliterName)) {
            // Unlike the header and footer, the maker line uses the last cell's full height.
            LyricMakerLine lyricMakerLine = new LyricMakerLine(getContext(), lastCell
                    .getHeight(), mLyricProducerName, mLyricTranslatorName, mLyricTransliterName,
                    getAttachInfo(), mLyricContributorArrowIconRes);
            if (mLyricMakerLineSpacing != -1) {
                lyricMakerLine.setLineSpacing(mLyricMakerLineSpacing);
            }
            mCellGroup.addCell(lyricMakerLine);
        }

        // Only a null check is applied here, so even an empty footer string produces a
        // KtvProductionAdapter footer.
        if (mFooterText != null) {
            mCellGroup.addCell(new KtvProductionAdapter(getContext(), lastCell.getHeight() / 2 +
                    lastCell.getBottomMargin(), mFooterText, getAttachInfo()));
        } else {
            mCellGroup.addCell(new BlankCell(getContext(), lastCell.getHeight() / 2 +
                    lastCell.getBottomMargin()));
        }
        // The group is measured, re-measured for the highlight zoom, then laid out at the origin,
        // and its height becomes the scroll extent.
        mCellGroup.measure(getMeasuredWidth(), getMeasuredHeight());
        mCellGroup.measureWithHighLight(getMeasuredWidth(), getMeasuredHeight(), getTextHighLightZoom());
        mCellGroup.layout(0, 0, mCellGroup.getWidth(), mCellGroup.getHeight());
        mTotalHeight = mCellGroup.getHeight();
        mIsCellLayoutValid = true;
        // Under a row limit the measured height depends on the cells, so a fresh measure pass is
        // requested now that they exist.
        if (isMaxRowsSetted()) {
            requestLayout();
        }
    }

    /**
     * Paired with recycleVelocityTracker, which endDrag calls; the next touch obtains a fresh
     * tracker.
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //捕获系统内部异常
        try {
            // When touch is disabled, the event goes to default View handling.
            if (mDisableTouchEvent) {
                return super.onTouchEvent(ev);
            }
            // Full gesture handling runs only when sliding or some click kind is enabled and cells
            // exist. In that case every event is consumed.
            if ((mCanSlide || mCellClickEnable || mCellLongClickEnable)
                    && mCellGroup != null && !mCellGroup.isEmpty()) {
                initVelocityTrackerIfNotExists();
                mVelocityTracker.addMovement(ev);
                final int action = ev.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown(ev);
                        break;
                    // A second finger becomes the active pointer. Its position resets the last
                    // motion point so the next move does not jump by the distance between the
                    // fingers.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        final int pointerIndex = ev.getActionIndex();
                        final float y = ev.getY(pointerIndex);
                        final float x = ev.getX(pointerIndex);
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mActivePointerId = ev.getPointerId(pointerIndex);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(ev);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        onSecondaryPointerUp(ev);
                        // After onSecondaryPointerUp may have switched the active pointer, the
                        // last motion point is reloaded from that pointer.
                        mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                        mLastMotionX = ev.getX(ev.findPointerIndex(mActivePointerId));
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchUp(ev);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        onTouchCancel();
                        break;
                }
                return true;
            }
            // Otherwise the down is still consumed so the matching up arrives, and that up goes to
            // handleClickEvent as a plain view click.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                handleClickEvent(ev);
            }
            return true;
        } catch (IllegalArgumentException e) {
            // MotionEvent lookups can reject a pointer index with IllegalArgumentException; such
            // events are handed to the default handler instead.
            e.printStackTrace();
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Clears any pressed cell and cancels pending tap and long-press checks. When a drag was
     * active, it springs back into range. springBack returns true when it starts an animation, and
     * the invalidate then drives computeScroll.
     */
    private void onTouchCancel() {
        if (mClickCellPosition != -1 && mCellGroup != null) {
            final Cell cell = mCellGroup.getCell(mClickCellPosition);
            mCellGroup.setCellPressed(cell, false, this);
            mClickCellPosition = -1;
        }
        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        if (mIsBeingDragged) {
            if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                invalidate();
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }

            mActivePointerId = INVALID_POINTER;
            endDrag();
        }
    }

    /**
     * Ends a gesture in one of three ways. A drag turns into a fling or a spring-back. An up that
     * follows a stopped fling or a fired long press is swallowed. Any other up is resolved to a
     * cell and dispatched.
     */
    private void onTouchUp(MotionEvent ev) {
        if (mClickCellPosition != -1 && mCellGroup != null) {
            final Cell cell = mCellGroup.getCell(mClickCellPosition);
            mCellGroup.setCellPressed(cell, false, this);
            mClickCellPosition = -1;
        }
        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        if (mIsBeingDragged) {
            final VelocityTracker velocityTracker = mVelocityTracker;
            // Velocity is measured in pixels per second and capped at the platform maximum. The
            // fling gets the negated value because a finger moving down must reduce scrollY.
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
            if (Math.abs(initialVelocity) > mMinimumVelocity) {
                mIsFling = true;
                fling(-initialVelocity);
            } else {
                if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0,
                        getScrollRange())) {
                    invalidate();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                    // onScrollFinished is reported only when no spring-back is needed, and never
                    // for txt lyrics, with the play time of the row nearest the middle.
                    if (mScrollListener != null && !isTxtLyric())
                        mScrollListener.onScrollFinished(getCenterCellPlayTime());
                }
            }

            mActivePointerId = INVALID_POINTER;
            endDrag();
        } else {
            if (mIsUserStopFling) {
                /**
                 * 在歌词fling 的过程中按下停住，于是松开后，也需要过滤掉这次事件
                 */
                mIsUserStopFling = false;
                return;
            }
            if (mIsResponseToLongClick) {
                /**
                 * 长按相应后按下，于是松开后需要过滤掉这次事件
                 */
                return;
            }
            if (mCellClickEnable) {
                // The position includes the header, so 0 means the header cell.
                final int touchPosition = getTouchCellPosition(ev.getX(), ev.getY());
                mClickCellPosition = touchPosition;
                if (touchPosition != -1 && mCellGroup != null) {
                    final Cell touchCell = mCellGroup.getCell(touchPosition);
                    // Bounds are in content coordinates, so the touch point is shifted by the
                    // current scroll before the containment test.
                    if (touchCell != null && touchCell.contains(ev.getX() +
                            getScrollX(), ev.getY() + getScrollY()) && !shouldInterceptClickEvent()) {
                        mCellGroup.setCellPressed(touchCell, true, this);
                        final float touchX = ev.getX();
                        final float touchY = ev.getY();

                        if (mTouchModeReset != null) {
                            removeCallbacks(mTouchModeReset);
                        }
                        // Dispatch order: a header tap first checks the blank clickable area, then
                        // the header listener. A maker-line tap reports the sub-item index. Any
                        // other cell goes to the item listener with its index minus one for the
                        // header.
                        mTouchModeReset = new Runnable() {
                            @Override
                            public void run() {
                                mTouchModeReset = null;
                                //当cellGroup销毁后mCellGroup为null
                                if (mCellGroup != null) {
                                    mCellGroup.setCellPressed(touchCell, false, MultipleLineLyricView.this);
                                }

                                if (mClickCellPosition == 0) {
                                    // 先计算是否是空白支持点击区域
                                    if (mOnLyricViewBlankAreaClickListener != null
                                            && isTouchInBlankArea(touchX, touchY)) {
                                        mOnLyricViewBlankAreaClickListener.onLyricViewBlankAreaClick();
                                        return;
                                    }
                                    if (mOnHeaderItemClickListener != null) {
                                        mOnHeaderItemClickListener.onHeaderItemClick();
                                    }
                                } else if (mMakerClickListener != null && mCellGroup != null
                                        && mCellGroup.getCell(mClickCellPosition) instanceof LyricMakerLine) {
                                    if ((mCellGroup.getCell(mClickCellPosition) instanceof LyricMakerLine)) {
                                        LyricMakerLine lyricMakerLine = (LyricMakerLine) mCellGroup.getCell(mClickCellPosition);
                                        mMakerClickListener.onLyricMakerInfoClick(lyricMakerLine.getClickedIndex(touchX + getScrollX(), touchY + getScrollY()));
                                        return;
                                    }
                                } else if (mOnItemClickListener != null) {
                                    /** 目前歌词头和歌词尾占两个滚动位置，所以position应该减 1 */
                                    mOnItemClickListener.onItemClick(touchCell,
                                            mClickCellPosition - 1);
                                }
                                mClickCellPosition = -1;
                            }
                        };
                        // Delaying by the pressed-state duration lets the pressed look show before
                        // the click is dispatched.
                        postDelayed(mTouchModeReset, ViewConfiguration.getPressedStateDuration());
                    } else {
                        //点击区域不在cell内时交给默认点击处理
                        handleClickEvent(ev);
                    }
                }
            } else {
                // When cell clicks are disabled, only maker-line and header taps are handled here;
                // everything else goes to handleClickEvent.
                mClickCellPosition = getTouchCellPosition(ev.getX(), ev.getY());

                //点击歌词制作团队第一时间处理，不阻塞
                if (mCellGroup != null && mCellGroup.getCell(mClickCellPosition) instanceof LyricMakerLine
                        && mMakerClickListener != null) {
                    LyricMakerLine lyricMakerLine = (LyricMakerLine) mCellGroup.getCell(mClickCellPosition);
                    // The maker click is dispatched right away, without a pressed state or delay.
                    mMakerClickListener.onLyricMakerInfoClick(lyricMakerLine.getClickedIndex(ev.getX() + getScrollX(), ev.getY() + getScrollY()));
                } else if (mClickCellPosition == 0 && mOnHeaderItemClickListener != null && mCellGroup != null) {
                    final Cell touchCell = mCellGroup.getCell(mClickCellPosition);
                    if (touchCell != null && touchCell.contains(ev.getX() +
                            getScrollX(), ev.getY() + getScrollY()) && !shouldInterceptClickEvent()) {
                        mCellGroup.setCellPressed(touchCell, true, this);
                        final float touchX = ev.getX();
                        final float touchY = ev.getY();
                        if (mTouchModeReset != null) {
                            removeCallbacks(mTouchModeReset);
                        }
                        mTouchModeReset = new Runnable() {
                            @Override
                            public void run() {
                                mTouchModeReset = null;
                                //当cellGroup销毁后mCellGroup为null
                                if (mCellGroup != null) {
                                    mCellGroup.setCellPressed(touchCell, false, MultipleLineLyricView.this);
                                }
                                if (mClickCellPosition == 0) {
                                    // 先计算是否是空白支持点击区域
                                    if (mOnLyricViewBlankAreaClickListener != null
                                            && isTouchInBlankArea(touchX, touchY)) {
                                        mOnLyricViewBlankAreaClickListener.onLyricViewBlankAreaClick();
                                        return;
                                    }
                                    if (mOnHeaderItemClickListener != null) {
                                        mOnHeaderItemClickListener.onHeaderItemClick();
                                    }
                                }
                                mClickCellPosition = -1;
                            }
                        };
                        postDelayed(mTouchModeReset, ViewConfiguration.getPressedStateDuration());
                    } else {
                        //点击区域不在cell内时交给默认点击处理
                        handleClickEvent(ev);
                    }
                } else {
                    handleClickEvent(ev);
                }
            }
        }
    }

    /**
     * Deltas are taken from the previous event, while the vertical threshold is measured from the
     * down point. A drag moves the content by the per-event delta.
     */
    private void onTouchMove(MotionEvent ev) {
        final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
        final float y = ev.getY(activePointerIndex);
        final float x = ev.getX(activePointerIndex);
        // deltaY is positive when the finger moves up, which advances the content. For example,
        // moving from y 500 to 480 gives +20.
        final int deltaY = (int) (mLastMotionY - y);
        final int deltaX = (int) (mLastMotionX - x);
        mLastMotionY = y;
        mLastMotionX = x;

        final float yDiff = mDownY - y;
        //当手指左右滑动的位移超过mTouchSlop，或者已经处于拖动状态时，取消长按的回调
        if (Math.abs(deltaX) > mTouchSlop || mIsBeingDragged) {
            if (mClickCellPosition != -1 && mCellGroup != null) {
                final Cell cell = mCellGroup.getCell(mClickCellPosition);
                mCellGroup.setCellPressed(cell, false, this);
                mClickCellPosition = -1;
            }
            removeCallbacks(mPendingCheckForTap);
            removeCallbacks(mPendingCheckForLongPress);
        }

        if ((Math.abs(yDiff) > mTouchSlop || mIsBeingDragged) && mCanSlide) {
            if (mClickCellPosition != -1 && mCellGroup != null) {
                final Cell cell = mCellGroup.getCell(mClickCellPosition);
                mCellGroup.setCellPressed(cell, false, this);
                mClickCellPosition = -1;
            }
            removeCallbacks(mPendingCheckForTap);
            removeCallbacks(mPendingCheckForLongPress);
            if (!mIsBeingDragged) {
                // 开始滑动歌词
                mIsStartedSlide = true;
                mIsStartSliding = true;
            }
            mIsBeingDragged = true;
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int range = getScrollRange();
            // During a drag the content may go up to mMaxYOverscrollDistance past either end. When
            // overScrollBy reports a clamp, the tracker is cleared so release does not fling off
            // the barrier.
            if (overScrollBy(0, deltaY, 0, getScrollY(), 0, range, 0, mMaxYOverscrollDistance,
                    true)) {
                // Break our velocity if we hit a scroll barrier.
                mVelocityTracker.clear();
            }
            setScrollState(SCROLL_STATE_DRAGGING);
            // onScrollChanged is called explicitly so scroll observers hear about drag movement.
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, getScrollX() - oldX, getScrollY() - oldY);
            }
            //延迟自动回到当前播放位置

            autoScrollBackToCurrent();

            // onSlidingStart fires once per drag, because mIsStartedSlide is cleared right after.
            // Txt lyrics still clear the flag but get no callback.
            if (mIsStartedSlide && mOnLyricSlideListener != null && mIsStartSliding) {
                if (!isTxtLyric())
                    mOnLyricSlideListener.onSlidingStart();
                mIsStartedSlide = false;
            }
            if (mIsStartSliding && mOnLyricSlideListener != null && !isTxtLyric()) {
                mOnLyricSlideListener.onSlidingMove(getCenterCellPlayTime());
            }
        } else {
            // Below the threshold, or with sliding disabled, the gesture is not treated as a drag.
            mIsBeingDragged = false;
        }
    }

    /**
     * 获取当前中间行对应的歌词时间点
     */
    private long getCenterCellPlayTime() {
        // Finds the cell whose bounds centre is closest to the view's middle in content
        // coordinates, keeping the earlier cell on ties, and maps it to a row start time. The
        // header maps to row 0 and cell i maps to row i-1. For example, height 1000 and scrollY
        // 300 give a middle of 800; if cell 4 is closest, the result is startTimes[3]. The footer,
        // cells past the last row, or missing data give -1.
        int mMidLine = getScrollY() + getMeasuredHeight() / 2;
        if (mCellGroup != null) {
            int offset = Integer.MAX_VALUE;
            int mOffsetPos = -1;
            for (int i = 0; i < mCellGroup.getCellCount(); i++) {
                Cell cell = mCellGroup.getCell(i);
                if (Math.abs(cell.getBounds().centerY() - mMidLine) < offset) {
                    offset = Math.abs(cell.getBounds().centerY() - mMidLine);
                    mOffsetPos = i;
                }
            }
            if (getLyricData() != null) {
                if (mOffsetPos == 0 && getLyricData().getStartTimes().length > 0) {
                    return getLyricData().getStartTimes()[0];
                } else {
                    if (--mOffsetPos >= 0 && mOffsetPos < getLyricData().getStartTimes().length) {
                        return getLyricData().getStartTimes()[mOffsetPos];
                    }
                }
            }
        }
        return -1;
    }

    private void onTouchDown(MotionEvent ev) {
        // A down during scroller motion stops it. If that motion was a fling, the following up is
        // marked to be swallowed as a tap.
        if (!mScroller.isFinished()) {
            if (mIsFling) {
                mIsUserStopFling = true;
            }
            mScroller.abortAnimation();
        }

        // A settling scroll caught by a finger becomes a drag. setScrollState also aborts the
        // scroller for any state other than settling.
        if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        // Remember where the motion event started
        mLastMotionY = ev.getY();
        mLastMotionX = ev.getX();
        mDownY = ev.getY();
        mActivePointerId = ev.getPointerId(0);

        if (mCellClickEnable || mCellLongClickEnable) {
            mIsResponseToLongClick = false;
            if (mPendingCheckForTap == null) {
                mPendingCheckForTap = new MultipleLineLyricView.CheckForTap();
            }
            mPendingCheckForTap.x = ev.getX();
            mPendingCheckForTap.y = ev.getY();
            // The tap check runs 500 ms after down and posts the long-press check 300 ms later, so
            // a long press fires about 800 ms after down unless a move or up cancels it.
            postDelayed(mPendingCheckForTap, 500);
        }
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        // The index of the lifted pointer is packed into the action bits. If the active pointer
        // was lifted, pointer 0 or 1 takes over, and the tracker is cleared so old samples do not
        // skew the fling.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = event.getY(newPointerIndex);
            mLastMotionX = event.getX(newPointerIndex);
            mActivePointerId = event.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // While the scroller is animating, the position is set axis by axis; otherwise it goes
        // through the superclass scrollTo. Either way, the out-of-range values that overScrollBy
        // allowed are applied.
        if (!mScroller.isFinished()) {
            setScrollX(scrollX);
            setScrollY(scrollY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * For example, content 3000 px tall in a 1000 px view with no padding gives a range of 2000.
     * Content shorter than the view gives 0.
     */
    private int getScrollRange() {
        return Math.max(0, mTotalHeight - (getHeight()
                - getPaddingBottom() - getPaddingTop()));
    }

    @Override
    public void computeScroll() {
        // On each frame the scroller advances and the change is applied through overScrollBy with
        // mOverflingDistance as the overshoot limit. The step is reported to listeners, and frames
        // are requested until the scroller finishes; the state then returns to idle.
        if (mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getScrollRange();

                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, mOverflingDistance, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
                if (mScrollListener != null) {
                    mScrollListener.onScrolled(this, x - oldX, y - oldY);
                }
                // Fling frames keep reporting the centre row's time, so slide listeners see
                // continuous progress after the finger lifts.
                if (mOnLyricSlideListener != null && mIsFling && !isTxtLyric()) {
                    mOnLyricSlideListener.onSlidingMove(getCenterCellPlayTime());
                }
            }
            if (!mScroller.isFinished()) {
                postInvalidateOnAnimation();
            } else {
                mIsFling = false;
                setScrollState(SCROLL_STATE_IDLE);
            }
        } else {
            mIsFling = false;
        }
    }

    /**
     * Flings are bounded to the scroll range and may overshoot either end by half the visible
     * height before OverScroller pulls the content back.
     */
    public void fling(int velocityY) {
        setScrollState(SCROLL_STATE_SETTLING);
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int bottom = mTotalHeight;
        mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0,
                bottom - height), 0,
                height / 2);
        invalidate();
    }

    private void endDrag() {
        mIsBeingDragged = false;

        recycleVelocityTracker();
    }

    /**
     * The target is turned into a delta from the current scroll position.
     */
    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    /**
     * If more than the scroll gap has passed since the last call, the target is clamped to 0..maxY
     * and animated over 500 ms. For example, scrollY 1800, dy 500 and maxY 2000 give dy 200. Calls
     * that come sooner abort any scroll and jump by the unclamped delta. Every call resets the
     * timer.
     */
    public final void smoothScrollBy(int dx, int dy) {
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > ANIMATED_SCROLL_GAP) {
            final int height = getHeight() - getPaddingBottom() - getPaddingTop();
            final int bottom = mTotalHeight;
            final int maxY = Math.max(0, bottom - height);
            final int scrollY = getScrollY();
            dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
            setScrollState(SCROLL_STATE_SETTLING);
            mScroller.startScroll(getScrollX(), scrollY, 0, dy, 500);
            postInvalidateOnAnimation();
        } else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Does nothing during a drag or for txt lyrics with auto-scroll off. It adds one to the row so
     * the header cell is skipped.
     */
    public void scrollToPosition(int position) {
        if (mCellGroup == null) {
            return;
        }
        if (mIsBeingDragged || isTxtNoNeedAutoScroll()) {
            return;
        }
        int scrollY = getTargetCellScrollDistance(position + 1);
        // 目前歌词头和歌词尾占两个滚动位置，所以position应该加上 1
        smoothScrollTo(getScrollX(), scrollY);
    }

    /**
     * The result is the offset that puts the cell's centre at the view's middle. For example, a
     * centre of 1250 in a 1000 px view gives 750. A missing cell gives 0. The result is not
     * clamped; only the animated branch of smoothScrollBy clamps it.
     */
    private int getTargetCellScrollDistance(int position) {
        int scrollY = 0;
        if (mCellGroup != null) {
            Cell cell = mCellGroup.getCell(position);
            if (cell != null) {
                scrollY = cell.getBounds().centerY() - getMeasuredHeight() / 2;
            }
        }
        return scrollY;
    }

    /**
     * True only while a line-change zoom animation is running on a non-empty group.
     */
    public boolean isShowLineZoomAnimation() {
        boolean isShow = false;
        if (mCellGroup != null && !mCellGroup.isEmpty()) {
            isShow = mCellGroup.lineZoomAnimating;
        }
        return isShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsCellLayoutValid) {
            updateCellGroup();
        }
        if (mCellGroup == null || mCellGroup.isEmpty()) {
            drawDefaultMessage(canvas);
            return;
        }
        mCellGroup.setDrawMode(getAttachInfo().getDrawMode());
        // While the line zoom animates, layout and drawing use the animator's current zoomRate
        // instead of the fixed highlight zoom.
        if (mCellGroup.lineZoomAnimating) {
            mCellGroup.measureWithLineZoom(getMeasuredWidth(), getMeasuredHeight(), zoomRate);
            mCellGroup.layout(0, 0, mCellGroup.getWidth(), mCellGroup.getHeight());
            mTotalHeight = mCellGroup.getHeight();
            mCellGroup.drawWithZoom(canvas, zoomRate);
            // With GL notifications on, each frame reports either an update, once a prelude time
            // is known and the current row ends after it, or a prelude call otherwise.
            if (mListener != null && GlRenderNotifyFlag) {
                if (mPreludeTime != -1 && checkHasPassPrePlay(getAttachInfo().getCurrentIndex())) {
                    mListener.onCellGroupUpdated(zoomRate, checkHasPassPrePlay
                            (getAttachInfo().getCurrentIndex()));
                } else {
                    mListener.onCellGroupPrelude();
                }
            }
        } else {
            mCellGroup.measureWithHighLight(getMeasuredWidth(), getMeasuredHeight(), getTextHighLightZoom());
            mCellGroup.layout(0, 0, mCellGroup.getWidth(), mCellGroup.getHeight());
            mTotalHeight = mCellGroup.getHeight();
            mCellGroup.draw(canvas);
            if (mListener != null && GlRenderNotifyFlag) {
                if (mPreludeTime != -1 && checkHasPassPrePlay(getAttachInfo().getCurrentIndex())) {
                    // Outside the animation, the reported rate is the attach info's target
                    // highlight zoom rather than zoomRate.
                    mListener.onCellGroupUpdated(getAttachInfo().getHighLightZoom(), checkHasPassPrePlay
                            (getAttachInfo().getCurrentIndex()));
                } else {
                    mListener.onCellGroupPrelude();
                }
            }
        }
    }

    /**
     * 判断当前处理的歌词是否和上一次是同一行的歌词
     * 如果处理的是{@link ZoomLyricLine}则根据其文字行，
     * 判断传入的y位置处于的文字行是哪一行，如果与上一次不同，则认为改变了
     *
     * @param position 增量行位置
     * @return true：改变了，false：没有改变
     */
    @Override
    protected boolean checkChangeLineInside(int position, int y) {
        // Without GL rendering or cells, every call counts as a change. The row index is shifted
        // past the header, and a nested group is checked through its first child.
        if (!GLRenderEnable || mCellGroup == null || mCellGroup.getCellCount() <= 0) {
            return true;//兼容GL相关操作
        }
        Cell temp = mCellGroup.getCell(position + 1);
        if (temp instanceof ZoomLyricLine) {
            return checkInsideLineChanged(y, ((ZoomLyricLine) temp).getActiveLines());
        } else if (temp instanceof CellGroup) {
            Cell t = ((CellGroup) temp).getCell(0);
            if (t instanceof ZoomLyricLine) {
                return checkInsideLineChanged(y, ((ZoomLyricLine) t).getActiveLines());
            }
        }
        return true;
    }

    /**
     * GlRender
     * 判断歌词播放进度是否超过了前奏时间
     */
    public boolean checkHasPassPrePlay(int position) {
        // The row index is clamped with min against the last array index; lyric types 3 and 2
        // are excluded.
        return GLRenderEnable && getLyricData() != null
                && (getLyricData().getLyricType() != 3 && getLyricData().getLyricType() != 2) &&
                (mPreludeTime != -1 && getLyricData().getStartTimes()[Math.min(position,
                        getLyricData().getStartTimes().length - 1)] + getLyricData().getDurations()[Math
                        .min(position, getLyricData().getDurations().length - 1)] >
                        mPreludeTime);
    }

    private boolean checkInsideLineChanged(int y, LyricLine[] allLyricLine) {
        int index = 0;
        int temp = 0;
        int lineNumber = 0;
        while (index < allLyricLine.length) {
            if (y > temp + allLyricLine[index].getChars().length - 1) {
                temp += allLyricLine[index].getChars().length;
                index++;
                lineNumber++;
            } else {
                break;
            }
        }
        if (lastInsideLineIndex != lineNumber) { //记录最新的行内索引，与上一次不同则说明改变
            lastInsideLineIndex = lineNumber;
            return true;
        }
        return false;
    }


    @Override
    protected void startChangeLineAnimation(int start, int end) {
        // The zoom range goes on the group, which onDraw reads.
        if (mCellGroup == null) { //歌词为空时为null,this View内有许多通过cellGroup判空来触发
            // 不同方法的情况;所有这种空指针直接return就好了
            return;
        }
        mCellGroup.zoomStartPosition = start;
        mCellGroup.zoomEndPosition = end;
        mCellGroup.lineZoomAnimating = true;
        // One animator is created lazily and reused. It runs zoomRate linearly from 1 to the
        // highlight zoom over 150 ms and invalidates on each frame, so onDraw takes the zoom path.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1, getAttachInfo().getHighLightZoom());
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    zoomRate = (float) animator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending or cancelling the animation returns onDraw to the highlight-zoom
                    // path.
                    mCellGroup.lineZoomAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCellGroup.lineZoomAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A running animation is cancelled before restarting. Its values are reset on every start
        // so a changed highlight zoom takes effect.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setFloatValues(1, getAttachInfo().getHighLightZoom());
        animator.start();
    }

    public void setScrollListener(MultipleLineLyricView.OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Duplicate states are ignored. Entering idle or dragging aborts the scroller, which is how a
     * touch stops a fling or a smooth scroll.
     */
    private void setScrollState(int newState) {
        if (newState == mScrollState) {
            return;
        }

        mScrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            mScroller.abortAnimation();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, newState);
        }
    }

    /**
     * 隐藏半行高亮功能
     */
    public void setHideHalfLine(boolean hideHalfLine) {
        getAttachInfo().setHideHalfLine(hideHalfLine);
        postInvalidate();
    }

    public boolean isHideHalfLine() {
        return getAttachInfo().isHideHalfLine();
    }

    /**
     * Receives state changes, per-step deltas from drags and scroller frames, and the centre row's
     * time when a drag settles in range without a fling.
     */
    public interface OnScrollListener {

        void onScrollStateChanged(MultipleLineLyricView view, int scrollState);


        void onScrolled(MultipleLineLyricView view, int dx, int dy);

        void onScrollFinished(long time);
    }

    /**
     * Runs three seconds after the last drag move. It clears the pending reference first so
     * setCurrentPosition resumes scrolling. It then ends the sliding session with a timeout
     * callback, except for txt lyrics, and scrolls back to the playing row when enabled.
     */
    private class CheckScrollBack implements Runnable {
        @Override
        public void run() {
            mPendingCheckScrollBack = null;
            if (mOnLyricSlideListener != null && mIsStartSliding) {
                mIsStartSliding = false;
                // txt歌词不回调滑动超时
                if (!isTxtLyric())
                    mOnLyricSlideListener.onSlideTimeOut();
            }
            if (mIsAutoScrollBackToCurrentPosition)
                scrollToPosition(mCurrentPosition);
        }
    }

    /**
     * If the view already sits on the current row, nothing is scheduled. Otherwise the single
     * shared runnable is reposted, restarting the three-second countdown.
     */
    private void autoScrollBackToCurrent() {
        int scrollDistance = getTargetCellScrollDistance(mCurrentPosition + 1);

        if (scrollDistance == getScrollY()) return;

        if (mPendingCheckScrollBack == null) {
            mPendingCheckScrollBack = new MultipleLineLyricView.CheckScrollBack();
        }
        removeCallbacks(mPendingCheckScrollBack);
        postDelayed(mPendingCheckScrollBack, 3000);

    }

    /**
     * Animated counterpart of autoScrollToCenter, with the same skips during a drag or for txt
     * lyrics with auto-scroll off.
     */
    public void reScrollToCenter() {
        if (mCellGroup == null || mIsBeingDragged || isTxtNoNeedAutoScroll()) {
            return;
        }
        int scrollY = getTargetCellScrollDistance(mCurrentPosition + 1);
        smoothScrollTo(getScrollX(), scrollY);
    }

    /**
     * 设置高亮动画类型
     */
    public void setAnimationType(int type) {
        // Type 1 turns off both line and word scaling, type 2 scales the highlighted word, and
        // type 3 scales the highlighted line. Any other value keeps the current flags but still
        // rebuilds the layout and re-centres.
        if (type == 1) {
            mScaleHighLightLine = false;
            getAttachInfo().setScaleHighLightWord(false);
        } else if (type == 2) {
            mScaleHighLightLine = false;
            getAttachInfo().setScaleHighLightWord(true);
        } else if (type == 3) {
            mScaleHighLightLine = true;
            getAttachInfo().setScaleHighLightWord(false);
        }
        calculatePreludeTime();
        mIsCellLayoutValid = false;
        invalidate();
        autoScrollToCenter();
    }

    /**
     * Lyric type 3 is what every txt-specific branch in this view tests for.
     */
    private boolean isTxtLyric() {
        return getLyricData() != null && getLyricData().getLyricType() == 3;
    }

    /**
     * The click arrives after the pressed-state delay on a header tap; the long click comes from
     * CheckForLongPress on cell 0.
     */
    public interface OnHeaderItemClickListener {
        void onHeaderItemClick();

        void onHeaderItemLongClick();
    }


    /**
     * Receives the sub-item index that LyricMakerLine.getClickedIndex computes from the
     * content-space touch point.
     */
    public interface OnLyricMakerClickListener {
        void onLyricMakerInfoClick(int index);
    }

    /**
     * 歌词的滑动事件监听器
     */
    public interface OnLyricSlideListener {
        /**
         * 开始滑动
         */
        void onSlidingStart();

        /**
         * 正在滑动
         *
         * @param time 滚动到的时间点
         */
        void onSlidingMove(long time);

        /**
         * 滑动超时
         */
        void onSlideTimeOut();
    }

    /**
     * 长按事件和点击事件都需要在短按时触发,为了使两个事件的移动操作没有冲突,将长按分为2步:
     * 首次判断按下位置是否落在某个cell内，结果有效时再进行第2次延迟触发:
     * 1.按下的cell进入按压状态
     * 2.触发长按事件,进行回调
     */
    private final class CheckForTap implements Runnable {
        /**
         * View-relative touch point copied from the down event; the scroll offset is added when
         * testing cell bounds.
         */
        float x;
        float y;

        @Override
        public void run() {
            // Only a touch inside a cell, and not intercepted, schedules the long press. The cell
            // is shown as pressed only when long clicks are enabled.
            mClickCellPosition = getTouchCellPosition(x, y);
            if (mClickCellPosition != -1 && mCellGroup != null) { //先判断是否为点击事件
                final Cell cell = mCellGroup.getCell(mClickCellPosition);
                if (cell != null && cell.contains(x + getScrollX(), y +
                        getScrollY()) && !shouldInterceptClickEvent()) {
                    if (mCellLongClickEnable) {
                        mCellGroup.setCellPressed(cell, true, MultipleLineLyricView.this);
                    }
                    if (mPendingCheckForLongPress == null) {
                        mPendingCheckForLongPress =
                                new MultipleLineLyricView.CheckForLongPress();
                    }
                    mPendingCheckForLongPress.x = x;
                    mPendingCheckForLongPress.y = y;
                    postDelayed(mPendingCheckForLongPress, 300);
                }
            }

        }
    }

    /**
     * Sets mIsResponseToLongClick before any checks, so the following up is swallowed even when no
     * listener fires. Row listeners get the index minus one for the header and the view-relative
     * y.
     */
    private class CheckForLongPress implements Runnable {
        float x;
        float y;

        @Override
        public void run() {
            mIsResponseToLongClick = true;
            if (mClickCellPosition != -1 && mCellGroup != null) {
                Cell cell = mCellGroup.getCell(mClickCellPosition);
                if (cell != null && !shouldInterceptClickEvent() && mCellLongClickEnable) {
                    mCellGroup.setCellPressed(cell, false, MultipleLineLyricView.this);
                    if (mClickCellPosition == 0) {
                        if (mOnHeaderItemClickListener != null) {
                            mOnHeaderItemClickListener.onHeaderItemLongClick();
                        }
                    } else if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(cell, mClickCellPosition - 1, y);
                    }
                }
            }
            mClickCellPosition = -1;
        }
    }

    /**
     * Without an intercept listener, clicks are never intercepted.
     */
    private boolean shouldInterceptClickEvent() {
        if (mOnClickInterceptListener != null) {
            return mOnClickInterceptListener.shouldInterceptEvent();
        } else {
            return false;
        }
    }

    /**
     * 自动滚动到当前歌词居中
     */
    private void autoScrollToCenter() {
        // Posted so it runs after pending layout. It jumps without animation, stopping any running
        // scroll first, and uses scrollTo, so the offset is not clamped to the scroll range.
        post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 当cellGroup销毁后mCellGroup为null
                 * 根据播放进度自动滚动中心线，当
                 * 1、歌词不为空
                 * 2、没有滑动歌词
                 * 3、是kgLyric或者是mTxtLyricNotAutoScroll为false的txtLyric
                 */
                if (mCellGroup != null && !mIsBeingDragged
                        && !isTxtNoNeedAutoScroll()) {
                    int scrollY = getTargetCellScrollDistance(mCurrentPosition + 1);
                    if (!mScroller.isFinished())
                        // 如果仍在滚动则先停止
                        mScroller.abortAnimation();
                    scrollTo(getScrollX(), scrollY);
                }
            }
        });
    }

    /**
     * 隐藏高亮
     */
    public void hideHighLightLine() {
        // updateView re-syncs the current row and redraws, so the change shows at once.
        getAttachInfo().setHighLightLineVisible(false);
        updateView();
    }

    /**
     * 显示高亮
     */
    public void showHighLightLine() {
        getAttachInfo().setHighLightLineVisible(true);
        updateView();
    }

    @Override
    public void release() {
        super.release();
        // The reset is posted to mWeakHandler, so it runs after work already queued there. It
        // drops the group, adapter and animator, forcing the next draw to rebuild. It also resets
        // the language to Origin and returns the scroll to the top.
        mWeakHandler.post(new Runnable() {
            @Override
            public void run() {
                mCellGroup = null;
                mCellAdapter = null;
                mIsCellLayoutValid = false;
                mClickCellPosition = -1;
                mPreludeTime = -1;
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                    animator.cancel();
                    animator = null;
                }
                getAttachInfo().setLanguage(LyricDisplayMode.Origin);
                if (mScroller != null) {
                    mScroller.abortAnimation();
                }
                scrollTo(0, 0);
                invalidate();
            }
        });
    }

    /**
     * 获取touch的位置处的cell的position
     */
    private int getTouchCellPosition(float x, float y) {
        // Returns the first cell whose vertical bounds contain y in content coordinates, ignoring
        // x, or -1. Both edges are inclusive, so a y on a shared edge matches the earlier cell.
        if (mCellGroup != null) {
            Cell cell;
            for (int i = 0; i < mCellGroup.getCellCount(); i++) {
                cell = mCellGroup.getCell(i);
                //通过用户触摸的位置y加上scrollY所决定的
                if ((cell.getBounds().top <= y + getScrollY()) &&
                        cell.getBounds().bottom >= y + getScrollY()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected boolean isTouchInBlankArea(float x, float y) {
        int position = getTouchCellPosition(x, y);
        if (position != -1 && mCellGroup != null) {
            Cell touchCell = mCellGroup.getCell(position);
            return touchCell != null && touchCell.isInBlankArea(x, y + getScrollY());
        }
        return false;
    }

    /**
     * The notify flag follows the enable flag. Enabling also computes the prelude time ahead of
     * drawing, and the layout is rebuilt.
     */
    public void setGLRenderEnable(boolean enable) {
        GLRenderEnable = enable;
        GlRenderNotifyFlag = enable;
        if (GLRenderEnable) {//支持GlRender效果.提前计算前奏时间
            calculatePreludeTime();
        }
        mIsCellLayoutValid = false;
        invalidate();
    }

    public boolean isGLRenderEnable() {
        return GLRenderEnable;
    }

    public boolean getGlRenderNotifyFlag() {
        return GlRenderNotifyFlag;
    }

    /**
     * When false, onDraw skips the CellGroupListener callbacks.
     */
    public void setGlRenderNotifyFlag(boolean flag) {
        GlRenderNotifyFlag = flag;
    }

    /**
     * Called from onDraw on every frame while GL notifications are on, and from changeGLRenderFlag
     * once a prelude time is known.
     */
    public interface CellGroupListener {
        /**
         * 没有发现正常歌词
         */
        void onCellGroupPrelude();

        /**
         * 正常歌词行回调监听
         */
        void onCellGroupUpdated(float rate, boolean needPlayAlbumAnim);
    }

    public void setCellGroupListener(MultipleLineLyricView.CellGroupListener l) {
        mListener = l;
    }
}
