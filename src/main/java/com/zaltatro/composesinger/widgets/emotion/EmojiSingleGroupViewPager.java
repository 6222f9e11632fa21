/*
 * Decides on each event whether the parent may intercept. On ACTION_DOWN it forbids interception
 * and records x; on each move it allows it only when the callback says this pager cannot page
 * further that way. Without a callback, the ban from ACTION_DOWN holds for the whole gesture.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 单个表情分组内的翻页 ViewPager：还能向滑动方向翻页时自己处理滑动，
 * 到了第一页或最后一页就把滑动交给外层的分组 ViewPager
 */
public class EmojiSingleGroupViewPager extends ViewPager {

    public interface SlideCallback {
        boolean canLeftSlide();

        boolean canRightSlide();
    }

    private SlideCallback slideCallback;
    private float downX;

    public EmojiSingleGroupViewPager(Context context) {
        this(context, null);
    }

    public EmojiSingleGroupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && slideCallback != null) {
                // A finger moving right pages to the left, and the other way round.
                float dx = ev.getX() - downX;
                // dx is measured from the down point: down at 100 and now at 130 gives dx 30, so
                // canLeftSlide decides. A dx of 0 keeps the parent out.
                boolean canSlide = dx > 0 ? slideCallback.canLeftSlide() : dx >= 0 || slideCallback.canRightSlide();
                getParent().requestDisallowInterceptTouchEvent(canSlide);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
