package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
 * pull-down-to-refresh layout. The child view that implements RefreshHeader is the header, the
 * other child the content. Pulling the content down from its top moves both; releasing past the
 * header height starts a refresh that calls the OnRefreshListener, and finishRefresh moves them
 * back. Load-more is not part of this stand-in (the lists load more through their adapters).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int SPINNER_DURATION = 300;

    protected View mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected int mHeaderHeight;
    protected int mSpinner;
    protected RefreshState mState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected OnRefreshListener mRefreshListener;
    protected ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Used until a header is measured, and when there is none.
        mHeaderHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // When no child implements RefreshHeader, no header is made and a pull moves only the
        // content; the library puts in its default header when attached if none was given.
        if (child instanceof RefreshHeader && mRefreshHeader == null) {
            mRefreshHeader = (RefreshHeader) child;
        } else if (mRefreshContent == null) {
            mRefreshContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mRefreshContent != null) {
            measureChildWithMargins(mRefreshContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            width = mRefreshContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mRefreshContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int headerHeight = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (headerHeight > 0 && headerHeight != mHeaderHeight) {
                mHeaderHeight = headerHeight;
                mRefreshHeader.onInitialized(this, mHeaderHeight, getExtendHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mRefreshContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mRefreshContent.layout(cl, ct, cl + mRefreshContent.getMeasuredWidth(), ct + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            // The header waits just above the content and comes into view as both move down.
            View header = mRefreshHeader.getView();
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int hl = left + lp.leftMargin;
            int hb = top - lp.bottomMargin;
            header.layout(hl, hb - header.getMeasuredHeight(), hl + header.getMeasuredWidth(), hb);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean idle = mEnableRefresh && mState == RefreshState.None && mAnimator == null;
        return handleDrag(ev) || (idle && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    /**
     * Follows one pull: starts it when the finger moves down while the content cannot scroll
     * further up, moves the spinner with it, and releases it when the finger lifts.
     */
    private boolean handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    boolean idle = mEnableRefresh && mState == RefreshState.None && mAnimator == null;
                    boolean atTop = mRefreshContent == null || !mRefreshContent.canScrollVertically(-1);
                    if (idle && atTop && ev.getY() - mTouchY > mTouchSlop) {
                        mIsBeingDragged = true;
                        mTouchY = ev.getY();
                        setState(RefreshState.PullDownToRefresh);
                    }
                } else {
                    // The pull follows the finger at a fixed half rate and stops hard at 2.5 times
                    // the header height; the library damps it on a curve that nears that height
                    // instead.
                    pull((int) Math.max(0, (ev.getY() - mTouchY) * DRAG_RATE));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void pull(int spinner) {
        spinner = Math.min(spinner, mHeaderHeight + getExtendHeight());
        moveSpinner(spinner);
        if (mRefreshHeader != null) {
            mRefreshHeader.onPullingDown(spinner / (float) mHeaderHeight, spinner, mHeaderHeight, getExtendHeight());
        }
        setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, getExtendHeight());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(spinner);
        }
    }

    private void animateSpinner(int to, @Nullable Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(SPINNER_DURATION);
        mAnimator.addUpdateListener(animation -> {
            int spinner = (int) animation.getAnimatedValue();
            moveSpinner(spinner);
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleasing(spinner / (float) mHeaderHeight, spinner, mHeaderHeight, getExtendHeight());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState != state) {
            mState = state;
            if (mRefreshHeader != null) {
                mRefreshHeader.onStateChanged(this, oldState, state);
            }
        }
    }

    private int getExtendHeight() {
        return (int) (mHeaderHeight * (MAX_DRAG_RATE - 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Starts a refresh as if pulled, after the delay (ms), when the layout is idle; returns false
     * when it is not.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // This goes straight to Refreshing and skips the PullDownToRefresh and ReleaseToRefresh
        // states that the library's autoRefresh passes through while it animates the header down.
        Runnable start = () -> {
            if (mState == RefreshState.None && mEnableRefresh) {
                startRefresh();
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            start.run();
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * Ends a running refresh after the delay (ms): the header is told, then header and content
     * move back and the state returns to None.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        Runnable finish = () -> {
            if (mState == RefreshState.Refreshing) {
                if (mRefreshHeader != null) {
                    mRefreshHeader.onFinish(this);
                }
                setState(RefreshState.RefreshFinish);
                // The move back starts at once; the library first waits the delay, in ms, that the
                // header's onFinish returns.
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    /**
     * Nothing loads more here (there is no footer), so there is nothing to end.
     */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
