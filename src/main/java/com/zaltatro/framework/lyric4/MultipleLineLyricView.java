/*
 * Renders lyric rows as a vertically scrolling list of cells and keeps the playing row centred as
 * playback advances. rebuildLayout places the adapter's cells between one leading cell and several
 * trailing cells inside a renderer, so renderer index i + 1 holds lyric row i. onDraw rebuilds
 * whenever layoutDirty is false, then lays out and draws on every call. Touch events drive drags,
 * flings and overscroll through an OverScroller and computeScroll, and delayed tasks turn presses
 * into taps or long presses. After the user scrolls, a 3-second scroll-back task returns to the
 * playing row and ends the slide callbacks; while it is pending, setCurrentPosition does not
 * auto-scroll.
 */
package com.zaltatro.framework.lyric4;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric4.adapter.DefaultLyricAdapter;
import com.zaltatro.framework.lyric4.adapter.LyricAdapter;
import com.zaltatro.framework.lyric4.render.FadeLyricRenderer;
import com.zaltatro.framework.lyric4.render.LyricCell;
import com.zaltatro.framework.lyric4.render.LyricRenderer;
import com.zaltatro.framework.lyric4.render.PlainLyricRenderer;
import com.zaltatro.framework.lyric4.render.text.LyricLine;
import com.zaltatro.framework.lyric4.utils.DimensionUtils;
import com.zaltatro.framework.lyric4.render.view.CopyRightLine;
import com.zaltatro.framework.lyric4.render.view.FooterLine;
import com.zaltatro.framework.lyric4.render.view.HeaderLine;
import com.zaltatro.framework.lyric4.render.view.KtvLine;
import com.zaltatro.framework.lyric4.render.view.LyricMakerLine;
import com.zaltatro.framework.lyric4.render.view.SpacerLine;
import com.zaltatro.framework.lyric4.render.view.ZoomLyricLine;
import com.zaltatro.framework.lyricanim.LyricAnimUtils;

public class MultipleLineLyricView extends BaseLyricView {
    public LyricAdapter adapter;
    public LyricRenderer renderer;
    private CellGroupListener cellGroupListener;

    /*最大的歌词行数*/
    private int maxRows = -1;

    /**
     * Runs both flings and the 500 ms animated scrolls. computeScroll reads it, and setScrollState
     * aborts it whenever the state leaves 2.
     */
    private OverScroller scroller;
    private boolean dragging = false;
    private float lastTouchX;
    private float lastTouchY;
    private float touchDownY;
    /**
     * Pointer whose coordinates drive the drag; -1 when none is tracked. It is replaced on
     * ACTION_POINTER_DOWN, and onPointerUp replaces it when that pointer lifts.
     */
    private int activePointerId = -1;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int overscrollDistance;
    private int overflingDistance;

    private VelocityTracker velocityTracker;

    private boolean autoScrollBack = true;

    /**
     * Renderer index of the pressed cell, not a lyric row index; -1 means no press. Listeners
     * receive pressedIndex - 1, so index 0 is the leading header or spacer cell.
     */
    private int pressedIndex = -1;

    private LongPressTask longPressTask;
    private PressCheckTask pressCheckTask;

    /**
     * Time of the last smoothScrollBy call, which decides whether the next call animates or jumps.
     */
    private long lastScrollTime;
    /**
     * Set to 1 while dragging, 2 while the scroller flings or smooth-scrolls, and 0 once settled.
     * Every change goes through setScrollState so listeners hear each transition once.
     */
    private int scrollState = 0;
    private ScrollListener scrollListener;
    private HeaderClickListener headerClickListener;

    private boolean headerVisible = true;

    private String headerText;
    private String footerText;

    /**
     * Height of the laid-out renderer. It is refreshed on each layout and feeds getScrollRange,
     * fling and smoothScrollBy.
     */
    private int contentHeight;
    /**
     * Zero-based playing row; its cell sits at renderer index currentPosition + 1.
     */
    private int currentPosition;
    private boolean flinging;
    private boolean fadeMode = true;
    /**
     * Overscroll limit for finger drags, set to 100 dp in init. Flings use overflingDistance
     * instead.
     */
    private int maxOverscrollY;
    /**
     * Non-null exactly while a scroll-back is pending. ScrollBackTask clears it when it runs, and
     * setCurrentPosition checks it to avoid pulling the list away from a user who is browsing.
     */
    private ScrollBackTask scrollBackTask;

    private Runnable highlightRunnable;
    private boolean longPressTriggered;
    /**
     * Set when a touch-down stops a running fling, so the matching touch-up is not treated as a
     * tap.
     */
    private boolean ignoreNextTap = false;

    private String copyRightText;
    private String makerText1;
    private String makerText2;
    private String makerText3;
    private int makerStyle;

    private boolean txtNotAutoScroll = false;

    private float lyricMakerLineSpacing = -1;

    private LyricMakerClickListener lyricMakerClickListener;

    private SlideListener slideListener;

    /**
     * slideStartPending makes onSlideStart fire once per drag; slideInProgress stays true until
     * ScrollBackTask sends onSlideEnd.
     */
    private boolean slideStartPending = false;
    private boolean slideInProgress = false;

    /**
     * Passed to FadeLyricRenderer each time the layout is rebuilt.
     */
    private float alphaCellValue = 1.3F;

    /**
     * Animated by startZoom from 1.0 to the highlight zoom, and read by onDraw while
     * renderer.zooming is set.
     */
    private float zoomScale = 1.0f;
    private boolean glRenderEnabled = false;
    /**
     * While true, onDraw reports group state to cellGroupListener on each draw.
     */
    private boolean glRenderNotifyFlag = false;

    /**
     * -1 when LyricAnimUtils gave no start time. isCellAnimating and onDraw treat -1 as not
     * animating.
     */
    private long animStartTime = -1;

    public MultipleLineLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MultipleLineLyricView(Context context) {
        this(context, null);
    }

    public MultipleLineLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Touch thresholds come from ViewConfiguration, so they are already scaled to the screen
        // density.
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
        maxOverscrollY = DimensionUtils.dpToPx(getContext(), 100.0F);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * Clearing layoutDirty makes the next onDraw rebuild. Because maxRows is now set, that rebuild
     * calls requestLayout so onMeasure sees the row count.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        layoutDirty = false;
        invalidate();
    }

    public void setTxtLyricNotAutoScroll(boolean txtLyricNotAutoScroll) {
        txtNotAutoScroll = txtLyricNotAutoScroll;
    }

    private boolean hasMaxRows() {
        return maxRows != -1;
    }

    /**
     * Estimates height from the font alone, for when no laid-out row can supply a line height.
     * Example: a line height of 40, maxRows 3, line spacing 10 and padding 8 + 8 give 120 + 20 +
     * 16 = 156, returned as an EXACTLY spec. The incoming spec is ignored.
     */
    private int measureHeightSpec(int heightMeasureSpec) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getAttachInfo().getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float bottom = metrics.bottom;
        float top = metrics.top;
        float lineHeight = bottom - top;
        float textHeight = lineHeight * maxRows;
        float totalHeight = textHeight + (maxRows - 1) * getAttachInfo().getLineSpacing() + getPaddingTop() + getPaddingBottom();
        return MeasureSpec.makeMeasureSpec((int) totalHeight, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxRows at -1 the view measures like any other view.
        if (!hasMaxRows()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 1 歌词不足两行时，按最大行数和字号计算高度
        if (renderer == null || renderer.size() < 2) {
            super.onMeasure(widthMeasureSpec, measureHeightSpec(heightMeasureSpec));
            return;
        }

        // 2 达到或者超过最大行数，按行高固定高度
        if (renderer.size() >= maxRows) {
            // Uses renderer index 1, the first lyric row, as the per-row height sample. Example:
            // row height 50, maxRows 4 and padding 20 give 220. A 300 px spec is shrunk to 220,
            // while a 200 px spec is passed to super unchanged.
            int definedHeight = MeasureSpec.getSize(heightMeasureSpec);
            LyricCell line = renderer.get(1);
            int textHeight = line.getLineHeight() * maxRows;
            int totalHeight = textHeight + getPaddingTop() + getPaddingBottom();
            if (totalHeight < definedHeight) {
                setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // 3 少于最大行数，按最大行数和字号计算高度
            super.onMeasure(widthMeasureSpec, measureHeightSpec(heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Posted rather than run inline, so re-centring uses the new height.
        super.onSizeChanged(w, h, oldw, oldh);
        postScrollToCurrent();
    }

    @Override
    public void setScaleHighLightWord(boolean scaleHighLightWord) {
        super.setScaleHighLightWord(scaleHighLightWord);
        postScrollToCurrent();
    }

    @Override
    public void syncPosition() {
        // Pulls the position from the attach info; setCurrentPosition scrolls only if the row
        // changed.
        setCurrentPosition(getAttachInfo().getCurrentPosition());
        invalidate();
    }

    @Override
    public void setLyricData(LyricData lyric) {
        // Removing before re-sending means repeated calls within 600 ms leave a single pending
        // message 3.
        if (glRenderEnabled) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 600L);
        }

        // A fresh adapter is built for each lyric; setAdapter clears layoutDirty so the next draw
        // rebuilds the cells.
        DefaultLyricAdapter lyricAdapter = new DefaultLyricAdapter(getContext(), lyric, getAttachInfo());
        setAdapter(lyricAdapter);

        // Lyric type 3 never scrolls back automatically; other types scroll back only when
        // followPlayback is set.
        if (lyric.getLyricType() == 3) {
            setIsAutoScrollBackToCurrentPosition(false);
        } else {
            if (followPlayback) {
                setIsAutoScrollBackToCurrentPosition(true);
            } else {
                setIsAutoScrollBackToCurrentPosition(false);
            }
        }
    }

    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);
        postScrollToCurrent();
    }

    @Override
    public void setTextHighLightZoom(float zoom) {
        super.setTextHighLightZoom(zoom);
        postScrollToCurrent();
    }

    @Override
    public void setLanguage(LyricDisplayMode lyricDisplayMode) {
        super.setLanguage(lyricDisplayMode);
        postScrollToCurrent();
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Re-centres only on a change to VISIBLE, because the layout may have changed while the
        // view was hidden.
        if (visibility != oldVisibility && visibility == View.VISIBLE) {
            postScrollToCurrent();
        }
    }

    @Override
    protected void onPlayStateChanged() {
        super.onPlayStateChanged();
        // Refreshes the start time and, once it is known, pushes the current zoom and animating
        // state to the group listener.
        if (glRenderEnabled) {
            glRenderNotifyFlag = true;
            updateGlAnimStart();
            if (cellGroupListener != null && animStartTime != -1) {
                cellGroupListener.onCellGroupUpdate(zoomScale, isCellAnimating(getAttachInfo().getCurrentPosition()));
            }
        }
    }

    private void updateGlAnimStart() {
        animStartTime = LyricAnimUtils.getStartTime(getLyricData());
    }

    /**
     * Shared guard for scrollToLine and postScrollToCurrent; it applies only to type 3 lyrics with
     * setTxtLyricNotAutoScroll(true).
     */
    private boolean shouldSkipAutoScroll() {
        return getLyricData() != null
                && getLyricData().getLyricType() == 3
                && txtNotAutoScroll;
    }

    public void setAdapter(LyricAdapter adapter) {
        this.adapter = adapter;
        // Clearing layoutDirty makes onDraw rebuild the renderer from this adapter.
        layoutDirty = false;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // A repeated position is ignored. While a scroll-back is pending, the position is stored
        // but not scrolled to; ScrollBackTask later scrolls to the stored value.
        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        if (scrollBackTask == null) {
            scrollToLine(position);
        }
    }

    public void setOnHeaderItemClickListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setHeaderText(String header) {
        headerText = header;
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        // Only toggles a HeaderLine that already sits at renderer index 0; a spacer or type 3
        // leading cell is left as is.
        if (renderer != null) {
            LyricCell firstLine = renderer.get(0);
            if (firstLine != null && firstLine instanceof HeaderLine) {
                ((HeaderLine) firstLine).setVisible(visible);
                invalidate();
            }
        }
    }

    public void setFooterText(String footer) {
        footerText = footer;
        layoutDirty = false;
        invalidate();
    }

    public void setCopyRightText(String text) {
        copyRightText = text;
        layoutDirty = false;
        invalidate();
    }

    public void setLyricMakerLineSpacing(float spacing) {
        lyricMakerLineSpacing = spacing;
        layoutDirty = false;
        invalidate();
    }

    public void setOnLyricMakerClickListener(LyricMakerClickListener listener) {
        lyricMakerClickListener = listener;
    }

    public void setFadeMode(boolean fade) {
        fadeMode = fade;
    }

    public void setIsAutoScrollBackToCurrentPosition(boolean isAutoScrollBack) {
        autoScrollBack = isAutoScrollBack;
    }

    public void setOnLyricSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public float getAlphaCellValue() {
        return alphaCellValue;
    }

    private void rebuildLayout() {
        // Returning here leaves layoutDirty false and the old renderer in place, so the next draw
        // tries again.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }

        boolean isKtvL = getLyricData() != null && getLyricData().getLyricType() == 3;
        // The renderer is replaced before the adapter checks. A return for missing lyric data or
        // an empty adapter therefore leaves an empty renderer, and onDraw falls back to drawLines.
        if (fadeMode) {
            renderer = new FadeLyricRenderer(getContext(), this, getAlphaCellValue());
        } else {
            renderer = new PlainLyricRenderer(getContext(), this);
        }
        if (adapter == null) {
            if (getLyricData() == null) {
                return;
            }
            setAdapter(new DefaultLyricAdapter(getContext(), getLyricData(), getAttachInfo()));
        }
        if (adapter != null) {
            int count = adapter.size();
            if (count == 0) {
                return;
            }

            // The first and last cells are sized first because the leading and trailing cells are
            // built from their heights and x offsets.
            LyricCell first = adapter.get(0);
            first.setSize(getMeasuredWidth(), getMeasuredHeight());
            LyricCell last = adapter.get(count - 1);
            last.setSize(getMeasuredWidth(), getMeasuredHeight());
            // Exactly one leading cell goes in at index 0, which keeps lyric row i at index i + 1.
            // Its value is half the first cell's height plus the first cell's right x.
            if (isKtvL) {
                int r = first.getHeight() / 2 + first.getRightX();
                KtvLine line = new KtvLine(getContext(), r, getAttachInfo());
                renderer.add(line);
            } else {
                if (headerText != null) {
                    int r = first.getHeight() / 2 + first.getRightX();
                    HeaderLine line = new HeaderLine(getContext(), r, headerText, getAttachInfo());
                    renderer.add(line);
                } else {
                    int r = first.getHeight() / 2 + first.getRightX();
                    SpacerLine spacer = new SpacerLine(getContext(), r);
                    renderer.add(spacer);
                }
            }

            // Adapter cells go in order at indices 1 to count.
            for (int i = 0; i < count; i++) {
                LyricCell cell;
                cell = adapter.get(i);
                renderer.add(cell);
            }

            if (!TextUtils.isEmpty(copyRightText)) {
                renderer.add(new CopyRightLine(getContext(), copyRightText, getAttachInfo()));
            }

            // The maker line is added when at least one of the three maker texts is non-empty. A
            // spacing of -1 keeps the line's own default.
            if (!(TextUtils.isEmpty(makerText2) && TextUtils.isEmpty(makerText1) && TextUtils.isEmpty(makerText3))) {
                LyricMakerLine makerLine = new LyricMakerLine(getContext(), last.getHeight(), makerText1, makerText2, makerText3, getAttachInfo(), makerStyle);
                if (lyricMakerLineSpacing != -1) {
                    makerLine.setLineSpacing(lyricMakerLineSpacing);
                }
                renderer.add(makerLine);
            }

            // The trailing footer or spacer is always the last cell. Its value is half the last
            // cell's height plus the last cell's left x.
            if (footerText != null) {
                int r = last.getHeight() / 2 + last.getLeftX();
                FooterLine line = new FooterLine(getContext(), r, footerText, getAttachInfo());
                renderer.add(line);
            } else {
                int r = last.getHeight() / 2 + last.getLeftX();
                SpacerLine spacer = new SpacerLine(getContext(), r);
                renderer.add(spacer);
            }

            // The two-argument setSize is followed by the zoom-aware one, so the highlight zoom
            // applies before layout.
            renderer.setSize(getMeasuredWidth(), getMeasuredHeight());
            renderer.setSize(getMeasuredWidth(), getMeasuredHeight(), getTextHighLightZoom());
            renderer.layout(0, 0, renderer.getWidth(), renderer.getHeight());
            contentHeight = renderer.getHeight();
            // Marks the build done; onDraw skips rebuilding until some setter clears it again.
            layoutDirty = true;

            if (hasMaxRows()) {
                // Lets onMeasure's maxRows branches read the new renderer size.
                requestLayout();
            }
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // useSuperTouch hands every event to the base view unchanged.
            if (useSuperTouch) {
                return super.onTouchEvent(event);
            }

            // When nothing is interactive or there are no cells, every event is consumed, so
            // parents never receive it. Only ACTION_UP reaches the base handleTouchEvent.
            if (!scrollEnabled && !clickEnabled && !longPressEnabled || renderer == null || renderer.isEmpty()) {
                // 拦截tap消息
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    handleTouchEvent(event);
                    return true;
                }
                return true;
            }

            // The tracker records every event of a gesture and is recycled in endDrag.
            ensureVelocityTracker();
            velocityTracker.addMovement(event);

            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onTouchCancel();
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(event);
                    // After onPointerUp has possibly switched pointers, the last coordinates are
                    // re-read from the active pointer so the next move delta does not jump.
                    lastTouchY = event.getY(event.findPointerIndex(activePointerId));
                    lastTouchX = event.getX(event.findPointerIndex(activePointerId));
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The newly added pointer takes over the drag from its own position.
                    final int index = event.getActionIndex();
                    final float x = event.getX(index);
                    final float y = event.getY(index);
                    lastTouchY = y;
                    lastTouchX = x;
                    activePointerId = event.getPointerId(index);
                    break;
            }
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return super.onTouchEvent(event);
        }
    }

    private void onTouchCancel() {
        // A cancelled press drops its highlight and its pending press checks, just as a touch-up
        // does.
        if (pressedIndex != -1 && renderer != null) {
            LyricCell cell = renderer.get(pressedIndex);
            renderer.setHighlight(cell, false, MultipleLineLyricView.this);
            pressedIndex = -1;
        }

        removeCallbacks(pressCheckTask);
        removeCallbacks(longPressTask);

        if (dragging) {
            // springBack returns true when the view is in overscroll and must animate back.
            // Otherwise the scroll is already in range, so the state settles to 0.
            if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                invalidate();
            } else {
                setScrollState(0);
            }
            activePointerId = -1;
            endDrag();
        }
    }

    private void onTouchUp(final MotionEvent event) {
        // Clearing the press and both pending tasks first stops a long press from firing after the
        // finger lifts.
        if (pressedIndex != -1 && renderer != null) {
            LyricCell cell = renderer.get(pressedIndex);
            renderer.setHighlight(cell, false, MultipleLineLyricView.this);
            pressedIndex = -1;
        }

        removeCallbacks(pressCheckTask);
        removeCallbacks(longPressTask);

        if (dragging) {
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Velocity is in pixels per second, capped at the system maximum. It is negated
            // because a finger moving down should reduce the scroll offset.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
            if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                flinging = true;
                fling(-initialVelocity);
            } else {
                if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    invalidate();
                } else {
                    setScrollState(0);
                    // The centre time is reported only when the drag stops in range without a
                    // fling, and not for lyric type 3.
                    if (scrollListener != null && !isKtvMode()) {
                        scrollListener.onCenterTimeChanged(getCenterCellPlayTime());
                    }
                }
            }
            activePointerId = -1;
            endDrag();
        } else {
            // This touch-up belongs to a touch-down that only stopped a fling.
            if (ignoreNextTap) {
                ignoreNextTap = false;
                return;
            }
            // LongPressTask has already handled this press.
            if (longPressTriggered) {
                return;
            }
            if (clickEnabled) {
                // With clicks enabled, a touch-up that lands on no cell does nothing more.
                pressedIndex = findLineAt(event.getX(), event.getY());
                if (pressedIndex != -1 && renderer != null) {
                    final LyricCell cell = renderer.get(pressedIndex);
                    final float upX = event.getX();
                    final float upY = event.getY();

                    // hitTest receives content coordinates, so the scroll offset is added to view
                    // coordinates. A miss, or an interceptor that holds the touch, sends the event
                    // to handleTouchEvent instead.
                    if (cell != null && cell.hitTest(event.getX() + getScrollX(), event.getY() + getScrollY()) && !isInterceptingTouch()) {
                        renderer.setHighlight(cell, true, MultipleLineLyricView.this);
                        if (highlightRunnable != null) {
                            removeCallbacks(highlightRunnable);
                        }
                        // The runnable reads the pressedIndex field when it runs, not at posting
                        // time. Index 0 goes to headerTapListener when the up point still hits a
                        // cell, otherwise to headerClickListener. Maker lines go to
                        // lyricMakerClickListener, and other cells go to cellPressListener.
                        highlightRunnable = new Runnable() {
                            @Override
                            public void run() {
                                highlightRunnable = null;
                                if (renderer != null) {
                                    renderer.setHighlight(cell, false, MultipleLineLyricView.this);
                                }
                                if (pressedIndex == 0) {
                                    // Header press.
                                    if (headerTapListener != null && isCellHit(upX, upY)) {
                                        headerTapListener.onTap();
                                        return;
                                    } else if (headerClickListener != null) {
                                        headerClickListener.onHeaderClick();
                                    }

                                } else {
                                    // Maker lines go to the maker listener, ordinary rows to
                                    // cellPressListener.
                                    if (lyricMakerClickListener != null && renderer != null
                                            && renderer.get(pressedIndex) instanceof LyricMakerLine) {
                                        if (renderer.get(pressedIndex) instanceof LyricMakerLine) {
                                            LyricMakerLine lyricMakerLine = (LyricMakerLine) renderer.get(pressedIndex);
                                            // hitPosition receives content coordinates, so the
                                            // maker line can tell which part was hit.
                                            lyricMakerClickListener.onLyricMakerClick(lyricMakerLine.hitPosition(upX + getScrollX(), upY + getScrollY()));
                                            return;
                                        }
                                    } else {
                                        if (cellPressListener != null) {
                                            // pressedIndex - 1 turns the renderer index into the
                                            // lyric row index; renderer index 3, for example,
                                            // reports row 2.
                                            cellPressListener.onCellTap(cell, pressedIndex - 1);
                                        }
                                    }
                                }
                                pressedIndex = -1;
                            }
                        };
                        // The delay keeps the highlight visible for the standard pressed-state
                        // duration before the tap is dispatched.
                        postDelayed(highlightRunnable, ViewConfiguration.getPressedStateDuration());
                    } else {
                        handleTouchEvent(event);
                    }
                }
            } else {
                // Without click handling, only maker lines and the header, when a header listener
                // exists, still react; other taps go to handleTouchEvent.
                pressedIndex = findLineAt(event.getX(), event.getY());
                if (renderer != null) {
                    if (renderer.get(pressedIndex) instanceof LyricMakerLine && lyricMakerClickListener != null) {
                        LyricMakerLine lyricMakerLine = (LyricMakerLine) renderer.get(pressedIndex);
                        lyricMakerClickListener.onLyricMakerClick(lyricMakerLine.hitPosition(event.getX() + getScrollX(), event.getY() + getScrollY()));
                        return;
                    }
                }
                if (pressedIndex == 0 && headerClickListener != null) {
                    if (renderer != null) {
                        final LyricCell cell = renderer.get(pressedIndex);
                        // The same hit and interceptor checks as the click branch apply before the
                        // header is highlighted.
                        if (cell == null || !cell.hitTest(event.getX() + getScrollX(), event.getY() + getScrollY()) || isInterceptingTouch()) {
                            handleTouchEvent(event);
                            return;
                        }
                        renderer.setHighlight(cell, true, MultipleLineLyricView.this);
                        final float upX = event.getX();
                        final float upY = event.getY();
                        if (highlightRunnable != null) {
                            removeCallbacks(highlightRunnable);
                        }
                        highlightRunnable = new Runnable() {
                            @Override
                            public void run() {
                                highlightRunnable = null;
                                if (renderer != null) {
                                    renderer.setHighlight(cell, false, MultipleLineLyricView.this);
                                }
                                if (pressedIndex == 0) {
                                    // Header press.
                                    if (headerTapListener != null && isCellHit(upX, upY)) {
                                        headerTapListener.onTap();
                                        return;
                                    } else if (headerClickListener != null) {
                                        headerClickListener.onHeaderClick();
                                    }
                                }
                                pressedIndex = -1;
                            }

                        };
                        postDelayed(highlightRunnable, ViewConfiguration.getPressedStateDuration());
                        return;
                    }
                }

                handleTouchEvent(event);
            }
        }
    }

    private void onTouchMove(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        // Coordinates come from the active pointer, so a second finger does not move the list
        // unless it took over.
        final float y = event.getY(pointerIndex);
        final float x = event.getX(pointerIndex);
        // A positive deltaY means the finger moved up, which increases the scroll offset.
        final int deltaY = (int) (lastTouchY - y);
        final int deltaX = (int) (lastTouchX - x);
        lastTouchY = y;
        lastTouchX = x;

        // Distance from the touch-down point, so slow drags that stay under the slop per move
        // still start dragging once they add up.
        final float deltaDownY = touchDownY - y;

        // Horizontal movement beyond the slop in a single move cancels the press without starting
        // a drag.
        if (Math.abs(deltaX) > touchSlop || dragging) {
            if (pressedIndex != -1 && renderer != null) {
                LyricCell cell = renderer.get(pressedIndex);
                renderer.setHighlight(cell, false, MultipleLineLyricView.this);
                pressedIndex = -1;
            }

            removeCallbacks(pressCheckTask);
            removeCallbacks(longPressTask);
        }

        // Vertical movement beyond the slop from touch-down starts a drag, but only if scrolling
        // is enabled. Otherwise dragging is cleared in the else branch.
        if ((Math.abs(deltaDownY) > touchSlop || dragging) && scrollEnabled) {
            if (pressedIndex != -1 && renderer != null) {
                LyricCell cell = renderer.get(pressedIndex);
                renderer.setHighlight(cell, false, MultipleLineLyricView.this);
                pressedIndex = -1;
            }

            removeCallbacks(pressCheckTask);
            removeCallbacks(longPressTask);

            // The first move of a drag arms the slide callbacks; later moves in the same drag skip
            // this step.
            if (!dragging) {
                slideStartPending = true;
                slideInProgress = true;
            }

            dragging = true;

            int oldX = getScrollX();
            int oldY = getScrollY();
            int range = getScrollRange();

            // Allows up to maxOverscrollY past either end. When overScrollBy reports clamping, the
            // tracker is cleared so a fling does not start from stale speed.
            if (overScrollBy(0, deltaY, 0, getScrollY(), 0, range, 0, maxOverscrollY, true)) {
                velocityTracker.clear();
            }

            setScrollState(1);

            // Called by hand because onOverScrolled sets the scroll directly while the scroller
            // runs.
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

            if (scrollListener != null) {
                scrollListener.onScrolled(this, getScrollX() - oldX, getScrollY() - oldY);
            }

            // Each move restarts the 3-second scroll-back timer.
            scheduleScrollBack();

            // The slide start is consumed even when lyric type 3 suppresses the callback, so it is
            // not sent later in the same drag.
            if (slideStartPending && slideListener != null && slideInProgress) {
                if (!isKtvMode()) {
                    slideListener.onSlideStart();
                }
                slideStartPending = false;
            }

            if (slideInProgress && slideListener != null) {
                if (!isKtvMode()) {
                    slideListener.onSlideProgress(getCenterCellPlayTime());
                }
            }
        } else {
            dragging = false;
        }
    }

    private long getCenterCellPlayTime() {
        // Works in content coordinates: the centre of the viewport is the scroll offset plus half
        // the height.
        int centerY = getScrollY() + getMeasuredHeight() / 2;
        if (renderer != null) {
            // Picks the cell whose centre is nearest the viewport centre; on a tie, the earlier
            // cell wins.
            int distance = Integer.MAX_VALUE;
            int position = -1;
            for (int i = 0; i < renderer.size(); i++) {
                LyricCell cell = renderer.get(i);
                if (Math.abs(cell.getBounds().centerY() - centerY) < distance) {
                    distance = Math.abs(cell.getBounds().centerY() - centerY);
                    position = i;
                }
            }

            if (getLyricData() != null) {
                // The leading cell at index 0 maps to the first row's start time. Index i maps to
                // row i - 1, so index 4 gives row 3's start. Trailing cells beyond the row count
                // give -1.
                if (position == 0 && getLyricData().getRowStartTimes().length > 0) {
                    return getLyricData().getRowStartTimes()[0];
                } else if (position - 1 >= 0 && position - 1 < getLyricData().getRowStartTimes().length) {
                    return getLyricData().getRowStartTimes()[position - 1];
                }
            }

        }
        return -1;
    }

    private void onTouchDown(MotionEvent event) {
        // A touch-down stops any scroller motion; ignoreNextTap is set only if that motion was a
        // fling.
        if (!scroller.isFinished()) {
            if (flinging) {
                ignoreNextTap = true;
            }
            scroller.abortAnimation();
        }

        // A touch-down during a fling or smooth scroll turns into a drag-state hold.
        if (scrollState == 2) {
            setScrollState(1);
        }
        lastTouchY = event.getY();
        lastTouchX = event.getX();
        touchDownY = event.getY();
        // The first pointer owns the gesture until onPointerUp or ACTION_POINTER_DOWN changes it.
        activePointerId = event.getPointerId(0);

        // Starts the press chain: PressCheckTask runs after 500 ms, then schedules LongPressTask
        // 300 ms later, so a long press fires about 800 ms after touch-down unless movement or a
        // touch-up cancels it.
        if (clickEnabled || longPressEnabled) {
            longPressTriggered = false;

            if (pressCheckTask == null) {
                pressCheckTask = new PressCheckTask();
            }
            pressCheckTask.downX = event.getX();
            pressCheckTask.downY = event.getY();

            postDelayed(pressCheckTask, 500);
        }
    }

    private void onPointerUp(MotionEvent event) {
        // Extracts the index of the pointer that lifted from the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // If the active pointer lifted, control moves to index 1 when index 0 lifted, and to
            // index 0 otherwise. The tracker is cleared so the two fingers' speeds are not mixed.
            final int newIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = event.getY(newIndex);
            lastTouchX = event.getX(newIndex);
            activePointerId = event.getPointerId(newIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // During scroller motion the position is set directly; otherwise it goes through scrollTo.
        if (!scroller.isFinished()) {
            setScrollX(scrollX);
            setScrollY(scrollY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }

    }

    private int getScrollRange() {
        // The distance that can be scrolled before overscroll. Example: contentHeight 2000 and an
        // inner height of 600 give 1400. Content shorter than the view gives 0.
        return Math.max(0, contentHeight - (getHeight() - getPaddingBottom() - getPaddingTop()));
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller is done, which also ends the fling
        // flag.
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                final int dx = x - oldX;
                final int dy = y - oldY;
                // Scroller steps may pass the ends by up to overflingDistance.
                overScrollBy(dx, dy, oldX, oldY, 0, range, 0, overflingDistance, false);

                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

                if (scrollListener != null) {
                    scrollListener.onScrolled(this, dx, dy);
                }
                // Slide progress is reported only for flings, not for smooth scrolls back to a
                // row.
                if (slideListener != null && flinging) {
                    if (!isKtvMode()) {
                        slideListener.onSlideProgress(getCenterCellPlayTime());
                    }
                }
            }

            // Further frames are requested until the scroller finishes, then the state drops to 0.
            if (scroller.isFinished()) {
                flinging = false;
                setScrollState(0);
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            flinging = false;
        }
    }

    public void fling(int velocityY) {
        // Setting state 2 first keeps setScrollState from aborting the fling it is about to start.
        setScrollState(2);

        final int height = getHeight() - getPaddingBottom() - getPaddingTop();
        final int bottom = contentHeight;

        // Limits are 0 to contentHeight minus the inner height, with up to half the inner height
        // of overscroll. Example: content 2000 and inner height 600 allow 0 to 1400 with 300 of
        // overscroll.
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, bottom - height), 0, height / 2);
        invalidate();
    }

    private void endDrag() {
        dragging = false;
        recycleVelocityTracker();
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    public final void smoothScrollBy(int dx, int dy) {
        // Calls more than 520 ms apart animate over 500 ms, with the target clamped to the range.
        // Closer calls abort any animation and jump by the raw offsets without clamping, so rapid
        // updates are not queued behind one another.
        long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
        if (duration > 520) {
            final int height = getHeight() - getPaddingBottom() - getPaddingTop();
            final int bottom = contentHeight;
            int maxY = Math.max(0, bottom - height);
            final int scrollY = getScrollY();
            // Example: scrollY 100, dy -300 and maxY 1400 clamp the target to 0, so dy becomes
            // -100.
            dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
            setScrollState(2);
            scroller.startScroll(getScrollX(), scrollY, 0, dy, 500);
            postInvalidateOnAnimation();
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    public void scrollToLine(int position) {
        // Auto-scroll does not fight a finger that is on the list.
        if (renderer == null || dragging) {
            return;
        }

        if (shouldSkipAutoScroll()) {
            return;
        }

        // Adds 1 to skip the leading cell at renderer index 0.
        int scroll = getLineScrollY(position + 1);
        smoothScrollTo(getScrollX(), scroll);
    }

    /**
     * Returns the scroll offset that centres the given renderer index; an unknown index gives 0.
     * Example: a cell centred at 900 in a 600 px view gives 600. Rows near the top can give
     * negative values, which are not clamped here.
     */
    private int getLineScrollY(int position) {
        if (renderer != null) {
            final LyricCell cell = renderer.get(position);
            if (cell != null) {
                return cell.getBounds().centerY() - getMeasuredHeight() / 2;
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // layoutDirty false means the cell list must be rebuilt before drawing.
        if (!layoutDirty) {
            rebuildLayout();
        }
        // With no cells the base drawLines output is shown.
        if (renderer == null || renderer.isEmpty()) {
            drawLines(canvas);
            return;
        }

        renderer.setDisplayMode(getAttachInfo().getDisplayMode());
        // During the zoom animation the renderer is rescaled and laid out again on each frame from
        // zoomScale; contentHeight follows, so the scroll range changes with the zoom.
        if (renderer.zooming) {
            renderer.rescale(getMeasuredWidth(), getMeasuredHeight(), zoomScale);
            renderer.layout(0, 0, renderer.getWidth(), renderer.getHeight());
            contentHeight = renderer.getHeight();
            renderer.drawZoomed(canvas, zoomScale);

            if (cellGroupListener != null && glRenderNotifyFlag) {
                // Without a start time, or when the playing row ended before it, the group is
                // reported idle; otherwise its scale and animating state are sent.
                if (animStartTime == -1 || !isCellAnimating(getAttachInfo().getCurrentPosition())) {
                    cellGroupListener.onCellGroupIdle();
                } else {
                    cellGroupListener.onCellGroupUpdate(zoomScale, isCellAnimating(getAttachInfo().getCurrentPosition()));
                }
            }
        } else {
            // Outside a zoom, size and layout are still refreshed on each draw, so text size or
            // highlight zoom changes apply without a rebuild.
            renderer.setSize(getMeasuredWidth(), getMeasuredHeight(), getTextHighLightZoom());
            renderer.layout(0, 0, renderer.getWidth(), renderer.getHeight());
            contentHeight = renderer.getHeight();
            renderer.draw(canvas);
            if (cellGroupListener != null && glRenderNotifyFlag) {
                if (animStartTime == -1 || !isCellAnimating(getAttachInfo().getCurrentPosition())) {
                    cellGroupListener.onCellGroupIdle();
                } else {
                    cellGroupListener.onCellGroupUpdate(getAttachInfo().getHighlightZoom(), isCellAnimating(getAttachInfo().getCurrentPosition()));
                }
            }
        }

    }

    @Override
    protected boolean checkRowChanged(int position, int currentPosition) {
        // Only GL rendering decides row changes by word position; otherwise every call counts as a
        // change.
        if (glRenderEnabled) {
            if (renderer != null && renderer.size() > 0) {
                // position + 1 skips the leading cell. The zoom line is either the cell itself or
                // the first child of a nested renderer.
                LyricCell lyricCell = renderer.get(position + 1);
                if (lyricCell instanceof ZoomLyricLine) {
                    LyricLine[] lines = ((ZoomLyricLine) lyricCell).getActiveLines();
                    return updateRowIndex(currentPosition, lines);
                } else if (lyricCell instanceof LyricRenderer) {
                    LyricCell gLine = ((LyricRenderer) lyricCell).get(0);
                    if (gLine instanceof ZoomLyricLine) {
                        LyricLine[] lines = ((ZoomLyricLine) gLine).getActiveLines();
                        return updateRowIndex(currentPosition, lines);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Positions past the end are clamped to the last row. The row's start plus its duration must
     * lie after animStartTime. Lyric types 2 and 3 never count as animating.
     */
    public boolean isCellAnimating(int currentPosition) {
        return glRenderEnabled
                && getLyricData() != null
                && (getLyricData().getLyricType() != 3
                && getLyricData().getLyricType() != 2)
                && animStartTime != -1
                && getLyricData().getRowStartTimes()[Math.min(currentPosition, getLyricData().getRowStartTimes().length - 1)] + getLyricData().getRowDurations()[Math.min(currentPosition, getLyricData().getRowDurations().length - 1)] > animStartTime;
    }

    private boolean updateRowIndex(int currentPosition, LyricLine[] lines) {
        int index = 0;
        int tempCurrentPosition = 0;
        while (index < lines.length) {
            if (currentPosition <= tempCurrentPosition + lines[index].getWords().length - 1) {
                break;
            }
            tempCurrentPosition += lines[index].getWords().length;
            index++;
        }
        if (rowIndex != index) {
            rowIndex = index;
            return true;
        }
        return false;
    }

    @Override
    protected void startZoom(int pivotX, int pivotY) {
        if (renderer != null) {
            // The pivot is stored on the renderer, which uses it in drawZoomed.
            renderer.pivotX = pivotX;
            renderer.pivotY = pivotY;

            renderer.zooming = true;

            // The animator is created once and reused: 150 ms, linear. Its update listener feeds
            // zoomScale and redraws.
            if (zoomAnimator == null) {
                zoomAnimator = ValueAnimator.ofFloat(1.0f, getAttachInfo().getHighlightZoom());
                zoomAnimator.setInterpolator(new LinearInterpolator());
                zoomAnimator.setDuration(150);

                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        zoomScale = (Float) zoomAnimator.getAnimatedValue();
                        invalidate();
                    }
                });

                zoomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // These listeners read the renderer field when the animation ends, not the
                        // renderer that was zooming at start.
                        renderer.zooming = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        renderer.zooming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            // A running zoom is cancelled before restarting. The end value is reset each time so a
            // changed highlight zoom takes effect.
            if (zoomAnimator.isRunning()) {
                zoomAnimator.cancel();
            }
            zoomAnimator.setFloatValues(1.0f, getAttachInfo().getHighlightZoom());
            zoomAnimator.start();
        }
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    private void setScrollState(int state) {
        // Repeated states are ignored, so listeners see only real transitions.
        if (state == scrollState) {
            return;
        }

        scrollState = state;
        // Leaving state 2 stops any fling or smooth scroll still in progress.
        if (scrollState != 2) {
            scroller.abortAnimation();
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }

    public void setHideHalfLine(boolean hideHalfLine) {
        getAttachInfo().setHalfLineHidden(hideHalfLine);
        postInvalidate();
    }

    private void scheduleScrollBack() {
        // Nothing is scheduled when the playing row is already exactly centred. Otherwise any
        // earlier post is removed, so the 3 seconds count from the latest call.
        final int position = currentPosition + 1;
        if (getLineScrollY(position) != getScrollY()) {
            if (scrollBackTask == null) {
                scrollBackTask = new ScrollBackTask();
            }
            removeCallbacks(scrollBackTask);
            postDelayed(scrollBackTask, 3000);
        }
    }

    public void setAnimationType(int animationType) {
        // Type 1 sets no animated switch and no centring, type 2 sets centring, and type 3 sets
        // animated switching. Any other value keeps both flags but still refreshes the start time,
        // forces a rebuild and re-centres.
        if (animationType == 1) {
            animatedSwitch = false;
            getAttachInfo().setCenterAligned(false);
        } else if (animationType == 2) {
            animatedSwitch = false;
            getAttachInfo().setCenterAligned(true);
        } else if (animationType == 3) {
            animatedSwitch = true;
            getAttachInfo().setCenterAligned(false);
        }
        updateGlAnimStart();
        layoutDirty = false;
        invalidate();
        postScrollToCurrent();
    }

    private boolean isKtvMode() {
        return getLyricData() != null && getLyricData().getLyricType() == 3;
    }

    private int findLineAt(float x, float y) {
        // Adds the scroll offset to turn view y into content y, then returns the first cell whose
        // vertical bounds contain it, or -1. x is not used.
        if (renderer != null) {
            for (int i = 0; i < renderer.size(); i++) {
                LyricCell line = renderer.get(i);
                if (line.getBounds().top <= getScrollY() + y && line.getBounds().bottom >= y + getScrollY()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void release() {
        super.release();
        // The reset is posted to the handler instead of running inside release. Clearing
        // layoutDirty and nulling the renderer make the next draw rebuild from scratch, and the
        // view returns to the top.
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer = null;
                adapter = null;
                layoutDirty = false;
                pressedIndex = -1;
                animStartTime = -1;
                if (zoomAnimator != null) {
                    zoomAnimator.removeAllUpdateListeners();
                    zoomAnimator.removeAllListeners();
                    zoomAnimator.cancel();
                    zoomAnimator = null;
                }
                getAttachInfo().setDisplayMode(LyricDisplayMode.Origin);
                if (scroller != null) {
                    scroller.abortAnimation();
                }
                scrollTo(0, 0);
                invalidate();
            }
        });
    }

    @Override
    protected boolean isCellHit(float x, float y) {
        // Finds the row by y, then asks that cell whether the point, with y moved into content
        // space, lies inside it.
        int index = findLineAt(x, y);
        if (index != -1 && renderer != null) {
            LyricCell line = renderer.get(index);
            if (line != null) {
                return line.contains(x, y + getScrollY());
            }
        }
        return false;
    }

    /**
     * 设置是否要用GL做渲染
     */
    public void setGLRenderEnable(final boolean enable) {
        // The notify flag follows the enable state, so enabling GL also enables group callbacks
        // until setGlRenderNotifyFlag changes it.
        glRenderEnabled = enable;
        glRenderNotifyFlag = enable;
        if (glRenderEnabled) {
            updateGlAnimStart();
        }
        layoutDirty = false;
        invalidate();
    }

    public boolean isGlRenderEnabled() {
        return glRenderEnabled;
    }

    private boolean isInterceptingTouch() {
        return interceptor != null && interceptor.isIntercepted();
    }

    private void postScrollToCurrent() {
        // Posted so it runs after pending layout work. Unlike scrollToLine, it jumps straight to
        // the row without animating and does not clamp the offset.
        post(new Runnable() {
            @Override
            public void run() {
                if (renderer == null || dragging) {
                    return;
                }

                if (shouldSkipAutoScroll()) {
                    return;
                }

                int scroll = getLineScrollY(currentPosition + 1);
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                scrollTo(getScrollX(), scroll);

            }
        });
    }

    public void refreshPosition() {
        // Forces the attach info to update before re-reading the position.
        getAttachInfo().setForceUpdate(true);
        syncPosition();
    }

    public boolean getGlRenderNotifyFlag() {
        return this.glRenderNotifyFlag;
    }

    public void setGlRenderNotifyFlag(final boolean flag) {
        this.glRenderNotifyFlag = flag;
    }

    public interface HeaderClickListener {

        void onHeaderClick();

        void onHeaderLongClick();
    }

    /**
     * onScrollStateChanged receives the 0, 1 and 2 states from setScrollState; onCenterTimeChanged
     * receives a row start time in the units the lyric data uses.
     */
    public interface ScrollListener {

        void onScrolled(MultipleLineLyricView view, int dx, int dy);

        void onScrollStateChanged(MultipleLineLyricView view, int newState);

        void onCenterTimeChanged(long position);
    }

    public interface LyricMakerClickListener {
        void onLyricMakerClick(int position);
    }

    /**
     * 活动时间轴
     */
    public interface SlideListener {
        void onSlideStart();

        void onSlideProgress(long position);

        void onSlideEnd();
    }

    /**
     * Runs 300 ms after PressCheckTask. It always sets longPressTriggered so the touch-up skips
     * the tap, then clears the highlight and sends a header long click for index 0, or a cell long
     * press with row index pressedIndex - 1 and the down y.
     */
    private class LongPressTask implements Runnable {

        float downX, downY;

        @Override
        public void run() {
            longPressTriggered = true;
            if (pressedIndex == -1 || renderer == null) {
                pressedIndex = -1;
                return;
            }
            final LyricCell cell = renderer.get(pressedIndex);
            if (cell == null || isInterceptingTouch() || !longPressEnabled) {
                pressedIndex = -1;
                return;
            }

            renderer.setHighlight(cell, false, MultipleLineLyricView.this);

            if (pressedIndex == 0) {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderLongClick();
                }
            } else {
                if (cellLongPressListener != null) {
                    cellLongPressListener.onCellLongPress(cell, pressedIndex - 1, downY);
                }
            }

            pressedIndex = -1;
        }
    }

    /**
     * Runs 500 ms after touch-down and resolves the pressed cell from the down point. Only a real
     * hit with no interceptor schedules LongPressTask. The cell is highlighted only when long
     * presses are enabled.
     */
    private final class PressCheckTask implements Runnable {

        float downX, downY;

        @Override
        public void run() {
            pressedIndex = findLineAt(downX, downY);
            if (pressedIndex == -1 || renderer == null) {
                return;
            }

            final LyricCell cell = renderer.get(pressedIndex);
            if (cell == null || !cell.hitTest(downX + getScrollX(), downY + getScrollY()) || isInterceptingTouch()) {
                return;
            }

            if (longPressEnabled) {
                renderer.setHighlight(cell, true, MultipleLineLyricView.this);
            }
            if (longPressTask == null) {
                longPressTask = new LongPressTask();
            }
            longPressTask.downX = downX;
            longPressTask.downY = downY;
            postDelayed(longPressTask, 300);
        }
    }

    /**
     * Runs once the user has left the list alone for 3 seconds. It clears the pending marker
     * first, so setCurrentPosition can auto-scroll again, ends any slide, and scrolls back to the
     * playing row when autoScrollBack is set.
     */
    private class ScrollBackTask implements Runnable {

        @Override
        public void run() {
            scrollBackTask = null;

            if (slideListener != null && slideInProgress) {
                slideInProgress = false;
                if (!isKtvMode()) {
                    slideListener.onSlideEnd();
                }
            }

            if (autoScrollBack) {
                scrollToLine(currentPosition);
            }
        }
    }

    public interface CellGroupListener {
        /**
         * allCellScale is zoomScale during a zoom and the attach info's highlight zoom otherwise.
         */
        void onCellGroupUpdate(float allCellScale, boolean allCellAnimating);

        void onCellGroupIdle();
    }

    public void setCellGroupListener(CellGroupListener listener) {
        cellGroupListener = listener;
    }
}
