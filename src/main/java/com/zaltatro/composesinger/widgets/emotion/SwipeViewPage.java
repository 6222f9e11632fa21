/*
 * Runs the same direction check in onInterceptTouchEvent and onTouchEvent, so a blocked direction
 * is neither taken from the children nor handled here. ACTION_DOWN always passes and sets downX.
 * Moves with dx 0, other actions, and every event when no callback is set pass too.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 表情分组的 ViewPager：SwipeCallback 说明当前能否向左、向右切换分组，不能时不处理该方向的滑动
 */
public class SwipeViewPage extends ViewPager {

    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    private SwipeCallback swipeCallback;
    private float downX;

    public SwipeViewPage(Context context) {
        this(context, null);
    }

    public SwipeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev);
    }

    /**
     * A finger moving right goes to the group on the left, and the other way round.
     */
    private boolean isSwipeAllowed(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeCallback != null) {
            float dx = ev.getX() - downX;
            // dx is measured from the down point: moving from 100 to 80 gives dx -20, so
            // canRightSwipe decides.
            if ((dx > 0 && !swipeCallback.canLeftSwipe()) || (dx < 0 && !swipeCallback.canRightSwipe())) {
                return false;
            }
        }
        return true;
    }
}
