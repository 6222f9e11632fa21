/*
 * Turns touch input on the lyric view into vertical drag scrolling, fling, tap and long-press
 * handling. It works on scroll state kept by the base view: mScrollOffset, mScroller and the cells
 * in mSparseArrayCell. ACTION_DOWN stops any running scroll, starts velocity tracking and posts a
 * delayed long-press check. ACTION_MOVE starts a drag once vertical movement passes the touch
 * slop, then shifts the offset within the optional top and bottom ranges. ACTION_UP either flings
 * from the tracked velocity or snaps to the dragged cell, fires a click for a plain tap, and then
 * reset clears all gesture state. Subclasses hook in through the empty handleTouch methods and the
 * isNeed flags.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;

import com.zaltatro.framework.lyric3.cell.LyricCell;

/**
 * 可以处理事件的歌词容器
 */
public class EventLyricView extends BaseLyricView {
    /** 标记在手指离开后是否可以fling移动 */
    private boolean mCanFling;
    /** 标记是否可以被触摸 */
    private boolean mCanTouch;
    /** 标记是否可以滑动 */
    private boolean mCanSlide;
    /** 本次事件中是否触发了长按 */
    private boolean mHasPerformedLongPress;

    /** 触摸后发生位移的阀值 */
    private float mTouchSlop;
    /** 对应滑动的最大速度 */
    private float mMaxFlingVelocity;
    /** 对应滑动的最小速度 */
    private float mMinFlingVelocity;
    /** 对应滑动的最小速度 */
    private float mMinimumVelocity;

    /** 本次触摸事件的触摸点的id */
    private int mActivePointerId;
    /** 追踪本次触摸事件的移动，用于计算滑动的速度 */
    private VelocityTracker mVelocityTracker;
    /** 对当前新的触摸事件 for和move事件处理都需要用到 */
    private int mOldActivePointerId;
    /**
     * Reference point for per-move deltas of the active pointer. It is updated only while
     * dragging, so before a drag starts the offset is measured from the down point or from the
     * last pointer change.
     */
    private int mOldTouchX;
    private int mOldTouchY;

    /**
     * Down coordinates, written in initTouchInfo and zeroed by reset.
     */
    private int mTouchDownX;
    private int mTouchDownY;
    /**
     * Vertical step of the current move after clamping by checkScrollRange; mDeltaX is only ever
     * zeroed.
     */
    private int mDeltaY;
    private int mDeltaX;
    /**
     * True while more than one pointer is down; onTouchMove then reads coordinates at the active
     * pointer's index instead of the primary pointer's.
     */
    private boolean mMultiFinger;

    /** 歌词上部可以拉动的距离 */
    private int mTopScrollRange;
    /** 歌词下部可以拉动的距离 */
    private int mBottomScrollRange;

    private OnKtvLyricSlidingListener mOnKtvLyricSlidingListener;
    private LongPressChecker mPendingCheckForLongPress;
    private ViewConfiguration mViewConfiguration;
    private EventLyricView.OnKtvLyricClickListener mOnKtvLyricClickListener;

    public EventLyricView(Context context) {
        this(context, null);
    }

    public EventLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        mViewConfiguration = ViewConfiguration.get(getContext());
        mTouchSlop = mViewConfiguration.getScaledTouchSlop();
        // The system minimum fling velocity is the threshold onTouchUp uses to choose between
        // fling and snap.
        mMinimumVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        mMinFlingVelocity = 0f;
        mCanTouch = true;
        mCanSlide = true;
        // Fling is off by default, so unless setCanFling(true) is called every release after a
        // drag snaps to a cell.
        mCanFling = false;
        mHasPerformedLongPress = false;
        // -1 means no limit on that side; checkScrollRange and startFling skip any bound set to
        // -1.
        mTopScrollRange = -1;
        mBottomScrollRange = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canTouch is also false while lyrics are missing or not loaded. In that case events go to
        // plain View handling, with no drag, lyric click or long press from this class.
        if (!canTouch() || !canSlide()) {
            return super.onTouchEvent(event);
        }
        // 拿到动作的处理动作
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // 第一个手指按下，将记录的手指id赋值为此手指，记录y值
            case MotionEvent.ACTION_DOWN: // 0
                onTouchDown(event);
                addMovement(event);
                handleClickOnTouchDown(event);
                // Returning true on down is what keeps the rest of the gesture coming to this
                // view.
                return true;
            // 有其他的手指按下，将按下的手指id保存
            case MotionEvent.ACTION_POINTER_DOWN: // 5
                // The newly pressed finger becomes the active one and its position becomes the
                // reference, so the drag continues from it without a jump.
                mOldActivePointerId = mActivePointerId;
                mActivePointerId = MotionEventCompat.getPointerId(event, event.getActionIndex());
                mOldTouchY = (int) event.getY(event.getActionIndex());
                mOldTouchX = (int) event.getX(event.getActionIndex());
                checkMultiFinger(event);
                addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE: // 2
                onTouchMove(event);
                addMovement(event);
                return true;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP: // 1
                // Order matters: onTouchUp reads mIsBeingDrag and the velocity tracker, and
                // handleClickOnTouchUp reads mIsBeingDrag and mHasPerformedLongPress. reset clears
                // all of these and recycles the tracker, so it must run last.
                onTouchUp(event);
                addMovement(event);
                handleClickOnTouchUp(event);
                reset();
                return true;
            // 当前手势被取消
            case MotionEvent.ACTION_CANCEL: // 3
                // Cancel takes the same release path (fling or snap) but never fires a click.
                onTouchUp(event);
                addMovement(event);
                reset();
                return true;
            // 松开其他手指后做的处理，如果不是保存的手指id就不处理
            case MotionEvent.ACTION_POINTER_UP: // 6
                onSecondaryPointerUp(event);
                checkMultiFinger(event);
                addMovement(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // When the lifted finger was the active one, the finger at index 0 or 1 takes over.
            // Its position becomes the reference, so the next move delta starts from it.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mOldTouchX = (int) ev.getX(newPointerIndex);
            mOldTouchY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void checkMultiFinger(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (pointerCount <= 1) {
            mMultiFinger = false;
        } else {
            mMultiFinger = true;
        }
    }

    /**
     * The tracker exists only between obtain on down and recycle in reset; the null check covers
     * events outside that window.
     */
    private void addMovement(MotionEvent event) {
        // 追踪器不空就向里加点
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
    }

    /**************************************************************************************************************/

    /**
     * 设置父控件是否可以拦截触摸事件
     *
     * @param canIt true 不允许父控件拦截
     */
    private void requestDisallowInterceptTouchEvent(boolean canIt) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(canIt);
        }
    }

    private void onTouchDown(MotionEvent event) {
        initTouchInfo(event);
        handleTouchDown(event);
    }

    private void handleClickOnTouchDown(MotionEvent event) {
        // The long press is posted with the long-press timeout minus the tap timeout. For example,
        // with 500 ms and 100 ms it would run 400 ms after down.
        checkForLongClick(ViewConfiguration.getTapTimeout(), event.getX(), event.getY());
    }

    private void handleClickOnTouchUp(MotionEvent event) {
        // Only a tap counts as a click: no drag started and no long press performed. The pending
        // long-press check is removed first so it cannot fire after the click.
        if (!mIsBeingDrag && !mHasPerformedLongPress && isClickable()) {
            removeLongPressCallback();
            performLyricClick(event.getX(), event.getY());
        }
    }

    private void removeLongPressCallback() {
        if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
        }
    }

    private void onTouchUp(MotionEvent event) {
        handleTouchUp(event);
        if (mIsBeingDrag && canFling() && mVelocityTracker != null) {
            // Caps the fling speed at the bottom of the last cell, in pixels per second because of
            // the 1000 ms unit. For example, content ending at 3000 px limits the velocity to 3000
            // px/s.
            mMaxFlingVelocity = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
            VelocityTracker velocityTracker = mVelocityTracker;
            velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
            int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
            // Only a speed above the system minimum starts a fling, and it returns early so no
            // snap happens. startFling negates the velocity, because a finger moving down lowers
            // the offset.
            if (Math.abs(initialVelocity) > mMinimumVelocity) {
                mFling = true;
                startFling((int) mScrollOffset, initialVelocity);
                return;
            }
        }
        // After a slow release from a drag, the stop time of the cell under the drag is reported
        // and the view scrolls so that cell's top lines up with the offset.
        if (mIsBeingDrag) {
            LyricCell lyricCell = mSparseArrayCell.get(mTouchPlayIndex);
            if (lyricCell != null) {
                callSlidingStopListener(lyricCell.getStartTime(), false);

                // Example: a cell top of 480 with an offset of 455 gives a scroll of 25.
                float scrollDistance = mSparseArrayCell.get(mTouchPlayIndex).getTop() - mScrollOffset;
                boolean isNeedScrollAnimation = isNeedScrollAnimation();
                scrollBy(scrollDistance, isNeedScrollAnimation);

                // Subclasses can skip sending the cell's start time by overriding
                // isNeedLockTimeInBeingDrag.
                if (isNeedLockTimeInBeingDrag()) {
                    sendAndLockCurrentTime(lyricCell.getStartTime(), 500);
                }
            }
        }
    }

    @Override
    protected void callSlidingStopListener(long time, boolean isFling) {
        if (mOnKtvLyricSlidingListener != null) {
            mOnKtvLyricSlidingListener.onSlidingStop(time, isFling);
        }
    }

    /** 初始化记录当前触摸的信息 */
    private void initTouchInfo(MotionEvent event) {
        mTouchDownX = (int) event.getX();
        mTouchDownY = (int) event.getY();
        mOldTouchX = mTouchDownX;
        mOldTouchY = mTouchDownY;
        mIsTouching = true;

        // 标志此次活动ID为第一个手指
        mActivePointerId = MotionEventCompat.getPointerId(event, 0);
        mOldActivePointerId = mActivePointerId;
        // 追踪器实例化
        mVelocityTracker = VelocityTracker.obtain();
        mUIHandler.removeMessages(292);
        // A running scroll is stopped by the touch. If it was a fling, the stop is reported at
        // once for the cell under the fling's current Y (getCurrY, not its final Y), so listeners
        // see a stop before the new gesture.
        if (!mScroller.isFinished()) {
            if (isInFling()) {
                mFling = false;
                if (mCallSlideStopRunnable != null) {
                    int finalY = mScroller.getCurrY();
                    int index = findIndexByFlingFinalY(finalY);
                    LyricCell lyricCell = mSparseArrayCell.get(index);
                    if (lyricCell != null) {
                        // 设置此CallStopRunnable的mCell
                        mCallSlideStopRunnable.mCell = lyricCell;
                    }
                    // 通知事件
                    mCallSlideStopRunnable.run();
                }
            }
            // 停止正在进行的滚动
            mScroller.abortAnimation();
            // Clearing mScrolling lets startFling start a new fling; it does nothing while this
            // flag is set.
            mScrolling = false;
        }
    }

    /** 清除一次触摸事件的信息 */
    private void reset() {
        // Hands touch interception back to the parent, which onTouchMove blocked when the drag
        // began.
        requestDisallowInterceptTouchEvent(false);
        mTouchDownX = 0;
        mTouchDownY = 0;
        mDeltaY = 0;
        mDeltaX = 0;
        mOldTouchX = 0;
        mOldTouchY = 0;
        mMultiFinger = false;
        mIsBeingDrag = false;
        mIsTouching = false;
        mHasPerformedLongPress = false;
        // 恢复活动的手指ID
        mActivePointerId = -1;
        // 追踪器回收
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        removeLongPressCallback();
    }

    /**************************************************************************************************************/

    /** 当移动时，根据竖直与水平的位移决定是否可以滚动移动，并且进行滚动（见{@link #startDrag}） */
    private void onTouchMove(MotionEvent event) {
        // 获取本次触控手指在触控列表的索引，-1表示没有
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        // When the active pointer is missing from this event, the first pointer takes over and
        // this move is skipped; the next move is measured normally.
        if (pointerIndex == -1) {
            mActivePointerId = event.getPointerId(0);
            return;
        }

        final int y = (int) (mMultiFinger ? event.getY(pointerIndex) : event.getY());
        final int x = (int) (mMultiFinger ? event.getX(pointerIndex) : event.getX());
        final int offsetY = y - mOldTouchY;
        final int offsetX = x - mOldTouchX;

        // 当不移动且竖直位移大于阀值移动大于水平的移动
        if (!mIsBeingDrag && Math.abs(offsetY) > mTouchSlop && Math.abs(offsetY) > Math.abs(offsetX)) {
            // Once the drag is claimed, a scrolling parent can no longer take over the gesture.
            requestDisallowInterceptTouchEvent(true);
            if (mOnKtvLyricSlidingListener != null) {
                mOnKtvLyricSlidingListener.onSlidingStart();
            }
            mIsBeingDrag = true;
        }
        // 滚动控制
        if (mIsBeingDrag) {
            mDeltaY = offsetY;
            mOldTouchY = y;
            mOldTouchX = x;

            startDrag();
            invalidate();
        }

        // The subclass hook runs for every move, whether or not a drag is in progress.
        handleTouchMove(event);
    }

    @Override
    protected void onScrollMove(long playTime) {
        if (mOnKtvLyricSlidingListener != null) {
            mOnKtvLyricSlidingListener.onSliding(playTime);
        }
    }

    private void startDrag() {
        // 将mDeltaY 修正为不使歌词滚动到不合适
        mDeltaY = checkScrollRange(mDeltaY);

        // 添加偏移
        float oldOffsetY = mScrollOffset;
        // The offset moves against the finger: moving down by 20 (mDeltaY 20) lowers the offset by
        // 20. The listener gets the difference measured before and after setScrollOffset.
        setScrollOffset(mScrollOffset - mDeltaY);
        float offsetY = oldOffsetY - mScrollOffset;
        callOnScrollChangeListener(offsetY);

        // 活动中的cell的index
        mTouchPlayIndex = findIndexByPosition(0, mStartOffset + mWordHeight / 2f + mCellMargin / 2f);
        if (mCutStartIndex != -1 && mTouchPlayIndex < mCutStartIndex) {
            mTouchPlayIndex = mCutStartIndex;
        }
        if (mCutEndIndex != -1 && mTouchPlayIndex > mCutEndIndex) {
            mTouchPlayIndex = mCutEndIndex;
        }

        if (isNeedPlayCellBigOnDrag()) {
            playFontBigAnimation(mTouchPlayIndex, true, false, "startDrag");
        }
        if (mOnKtvLyricSlidingListener != null) {
            LyricCell cell = mSparseArrayCell.get(mTouchPlayIndex);
            if (cell != null) {
                mOnKtvLyricSlidingListener.onSliding(cell.getStartTime());
            }
        }
    }

    /**
     * 将num限制在合理的区域内
     *
     * @param num 要限制的数
     * @return 限制之后的数
     */
    private int checkScrollRange(int num) {
        // With neither range set, the step passes through unclamped.
        if (mTopScrollRange == -1 && mBottomScrollRange == -1) {
            return num;
        }
        if (mTopScrollRange != -1) {
            // 当前滚动高度
            float nowOffset = mScrollOffset - num;
            // 不可超越的高度
            float minOffset = mCutStartIndex > 0 ? getContentHeightByIndex(0, (mCutStartIndex - 1)) : 0;
            // 超出容忍范围
            if (nowOffset + mTopScrollRange < minOffset) {
                return (int) (mScrollOffset + mTopScrollRange - minOffset);
            }
        }
        if (mBottomScrollRange == -1) {
            return num;
        }

        // 当前滚动高度
        float nowOffset = mScrollOffset - mDeltaY;
        // 当前歌词的高度
        float contentHeight = 0;
        if (mCutEndIndex > -1) {
            contentHeight = getContentHeightByIndex(0, mCutEndIndex);
        } else {
            contentHeight = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
        }
        // 不可超越的高度
        float maxOffset = contentHeight;
        if (nowOffset > maxOffset + mBottomScrollRange) {
            return (int) (mScrollOffset - maxOffset - mBottomScrollRange);
        }
        return num;
    }

    /**
     * 手指滑动结束之后，按速度开始fling滚动
     *
     * @param startY  开始的高度
     * @param Yspeed Y轴方向的速度
     * @return 滚动停止处对应的cell的index，正在滚动时返回-1
     */
    protected int startFling(int startY, int Yspeed) {
        // Returns -1 without doing anything while a scroll is already running.
        if (!mScrolling) {
            mScrolling = true;
            int minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;

            if (mTopScrollRange != -1) {
                // Same top limit as during a drag, lowered by the top range, with 1 px added.
                minY = (int) ((mCutStartIndex > 0 ? getContentHeightByIndex(0, (mCutStartIndex - 1)) : 0) - mTopScrollRange + 1f);
            }
            if (mBottomScrollRange != -1) {
                // 当前歌词的高度
                float contentHeight = 0;
                if (mCutEndIndex > -1) {
                    contentHeight = getContentHeightByIndex(0, mCutEndIndex);
                } else {
                    contentHeight = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
                }
                maxY = (int) (contentHeight + mBottomScrollRange);
            }
            // The velocity is negated because a finger moving down, with positive velocity, must
            // lower the offset. X is fixed at 0.
            mScroller.fling(0, startY, 0, -Yspeed, 0, Integer.MAX_VALUE, minY, maxY);

            // 处理停止后获得的Y位置和播放的信息cell
            int mFlingEndFinalY = mScroller.getFinalY();
            int toIndex = findIndexByFlingFinalY(mFlingEndFinalY);
            LyricCell lyricCell = mSparseArrayCell.get(toIndex);
            if (lyricCell != null) {
                // 设置此CallStopRunnable的mCell
                mCallSlideStopRunnable.mCell = lyricCell;
            }
            invalidate();
            return toIndex;
        }
        return -1;
    }

    /**
     * Lets callers start a fling from the current offset without a gesture; it does not check
     * canFling.
     */
    public int startFling(int Yspeed) {
        return startFling((int) mScrollOffset, Yspeed);
    }

    /** 根据将要滚过屏幕的距离取得对应要播放的cell，&{@link #startFling}使用 */
    private int findIndexByFlingFinalY(float scrollY) {
        // Walks the cumulative cell heights to find the cell containing scrollY. Negative values
        // give 0, and values past the total height give the last index. Example: with 60 px cells,
        // 130 falls in 120 to 180, giving index 2.
        int i = 0;
        int toIndex = mSparseArrayCell.size() - 1;

        if (scrollY < 0) {
            return 0;
        }

        float sum = 0;
        for (; i < mSparseArrayCell.size(); ++i) {
            LyricCell lyricCell = mSparseArrayCell.get(i);
            if (sum <= scrollY && scrollY < sum + lyricCell.getCellHeight()) {
                toIndex = i;
                break;
            }
            sum += lyricCell.getCellHeight();
        }
        return toIndex;
    }

    /**************************************************************************************************************/

    private void checkForLongClick(int delay, float x, float y) {
        // Long press is armed only for a clickable and long-clickable view. One runnable is
        // reused, with the down point updated each time.
        if (isClickable() && isLongClickable()) {
            mHasPerformedLongPress = false;
            if (mPendingCheckForLongPress == null) {
                mPendingCheckForLongPress = new LongPressChecker();
            }
            mPendingCheckForLongPress.downX = x;
            mPendingCheckForLongPress.downY = y;
            postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delay);
        }
    }

    private final class LongPressChecker implements Runnable {
        public float downX;
        public float downY;

        @Override
        public void run() {
            // 当没有拖动时候
            if (!mIsBeingDrag) {
                if (performLyricLongClick(downX, downY)) {
                    mHasPerformedLongPress = true;
                }
            }
        }
    }

    public boolean performLyricClick(float x, float y) {
        // The result is true if either the View click or the lyric listener handled it; a negative
        // index means no cell sits at the point.
        boolean handled = super.performClick();

        if (mOnKtvLyricClickListener != null) {
            int index = findExactIndexByPosition(x, y);
            if (index >= 0) {
                mOnKtvLyricClickListener.onLyricClick(index);
                handled = true;
            }
        }
        return handled;
    }

    public boolean performLyricLongClick(float x, float y) {
        boolean handled = super.performLongClick();

        if (mOnKtvLyricClickListener != null) {
            int index = findExactIndexByPosition(x, y);
            if (index >= 0) {
                mOnKtvLyricClickListener.onLyricLongClick(index);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 是否可以拖动
     */
    protected boolean canSlide() {
        return mCanSlide && mCanTouch;
    }

    /**
     * 是否可以快速滑动
     */
    protected boolean canFling() {
        return mCanFling && mCanTouch;
    }

    /**
     * 是否可以触摸
     */
    protected boolean canTouch() {
        // Also guards onTouchUp's lookup of the last cell, which would fail on an empty cell
        // array.
        if (mLyricData == null || !mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
            return false;
        } else {
            return mCanTouch;
        }
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    public void setCanFling(boolean canFling) {
        mCanFling = canFling;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /**
     * Distances, in pixels, the user may pull past the content on each side; -1 disables that
     * bound.
     */
    public void setTopAndBottomScrollRange(int top, int bottom) {
        mTopScrollRange = top;
        mBottomScrollRange = bottom;
    }

    public void setOnKtvLyricSlidingListener(OnKtvLyricSlidingListener listener) {
        mOnKtvLyricSlidingListener = listener;
    }

    public void setOnKtvLyricClickListener(EventLyricView.OnKtvLyricClickListener listener) {
        // Clickable must be on, because both the click and long-press paths check isClickable.
        setClickable(true);
        mOnKtvLyricClickListener = listener;
    }

    /**
     * Subclass hooks: down runs after initTouchInfo, move runs after any drag step, and up runs
     * before the fling-or-snap decision.
     */
    protected void handleTouchDown(MotionEvent event) {
    }

    protected void handleTouchMove(MotionEvent event) {
    }

    protected void handleTouchUp(MotionEvent event) {
    }

    protected boolean isNeedLockTimeInBeingDrag() {
        return true;
    }

    protected boolean isNeedPlayCellBigOnDrag() {
        return true;
    }

    /**
     * onSlidingStart fires when a drag begins. onSliding fires with the active cell's start time
     * on each drag step and from onScrollMove. onSlidingStop comes through
     * callSlidingStopListener.
     */
    public interface OnKtvLyricSlidingListener {

        void onSlidingStart();

        void onSliding(long playTime);

        void onSlidingStop(long playTime, boolean isAnim);
    }

    /**
     * Indexes come from findExactIndexByPosition and are reported only when non-negative.
     */
    public interface OnKtvLyricClickListener {

        void onLyricClick(int index);

        void onLyricLongClick(int index);
    }
}
