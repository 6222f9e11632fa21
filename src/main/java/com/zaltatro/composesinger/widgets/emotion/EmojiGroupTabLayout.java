/*
 * Horizontal scroll container wrapping the tab row; it remembers the tab count and scrolls so that
 * a chosen tab moves toward the middle of the visible width.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.zaltatro.composesinger.utils.DisplayUtils;

import java.util.List;

/**
 * 表情分组容器view.
 *
 */

public class EmojiGroupTabLayout extends HorizontalScrollView {



    private EmojiGroupTabInnerLayout mTabLinearLayout;

    private int mTabSize;       //选项卡个数

    /**
     * Assumed width of one tab, 50dp in pixels, used in all the scroll math.
     */
    private int mDefaultWidth;

    public EmojiGroupTabLayout(Context context) {
        this(context, null);
    }

    public EmojiGroupTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiGroupTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        initView();
    }
    /**
     * Visible width for tabs: the screen width minus one tab width, later capped by setTabSize at
     * the total width of all tabs.
     */
    private int mDisWidth;      //可视范围显示的宽度

    private void initView() {
        mTabLinearLayout = new EmojiGroupTabInnerLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTabLinearLayout.setLayoutParams(layoutParams);
        mTabLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        addView(mTabLinearLayout);

        mDefaultWidth = DisplayUtils.dip2px(50.0F);
        mDisWidth = DisplayUtils.getScreenWidth(getContext()) - mDefaultWidth;

    }

    public EmojiGroupTabInnerLayout getTabView() {
        return mTabLinearLayout;
    }


    public int getTabSize() {
        return mTabSize;
    }

    public void setTabSize(List<EmojiGroupEntity> emojiGroupEntityList) {
        if (emojiGroupEntityList != null) {
            mTabSize = emojiGroupEntityList.size();
        } else {
            mTabSize = 0;
        }
        // Each call can only lower mDisWidth, never raise it back toward the screen-based value.
        mDisWidth = Math.min(mDisWidth, mDefaultWidth * mTabSize);
    }

    //滑动到指定的位置
    public void smoothScrollX(int position) {
        // Worked example with 100 px tabs, 6 tabs and mDisWidth 600: position 1 gives 3 - 2 >= 0,
        // so isLeft, with distance |100 - 250| = 150 and target -150. Position 4 gives 3 - 5 < 0,
        // so the target is |400 - 250| = 150.
        boolean isLeft = (mTabSize / 2 - (position + 1)) >= 0;
        int scrollDistance = getScrollCenterDistanc(position);

        smoothScrollTo(isLeft ? -scrollDistance : scrollDistance, 0);
    }

    //获取滑到当前界面的滑动距离；
    private int getScrollCenterDistanc(int position) {
        return Math.abs(mDefaultWidth * position - (mDisWidth - mDefaultWidth) / 2);
    }
}
