/*
 * Hosts the emoji panel: a tab strip of emoji groups above a swipeable pager with one page per
 * group, kept in step both ways. updateData builds one EmojiSingleGroupView per group, hands them
 * to EmojiContentViewPagerAdapter and fills the tab strip. A tab click moves the pager, and a page
 * change moves the tab highlight and scrolls the strip. mCurrentItem is the shared selected index
 * that limits swiping. updateData must run before locationToItem or any page change, because the
 * adapter it creates supplies the page count.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分组内容View，包括各表情分组具体View及内容内容滑动；
 * 包含一个viewpage；
 */

public class EmojiContentLayout extends VisibleListenerRelativeLayout  implements View.OnClickListener {
    private EmojiGroupTabLayout mScrollTabView;
    private EmojiGroupTabInnerLayout mTabView;
    private SwipeViewPage mViewPager;
    private EmojiContentViewPagerAdapter mContentViewPagerAdapter;
    private List<EmojiSingleGroupView> mEmotionContainerList;

    /**
     * Index of the selected group; the swipe callback reads it, and switchToCurrentItem compares
     * against it to skip repeat selections.
     */
    private int mCurrentItem = 0;
    private OnEmojiClickListener onEmojiClickListener = null;

    //组切换监听
    private EmojiGroupTabInnerLayout.OnGroupItemSelectedListener mOnTabSelectedListener = new EmojiGroupTabInnerLayout.OnGroupItemSelectedListener() {
        @Override
        public void onGroupItemSelected(int position, EmojiGroupTabEntity emojiGroupTabEntity) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
            if (mScrollTabView != null) {
                mScrollTabView.smoothScrollX(position);
            }
        }
    };
    //viewpage 滑动状态改变监听
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchToCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //左右滑动切换
    private SwipeViewPage.SwipeCallback mSwipeCallback = new SwipeViewPage.SwipeCallback() {
        // Swipe limits come from mCurrentItem: with 3 groups, index 0 blocks left swipes and index
        // 2 blocks right swipes.
        @Override
        public boolean canLeftSwipe() {
            return mCurrentItem > 0;
        }

        @Override
        public boolean canRightSwipe() {
            int count = mContentViewPagerAdapter.getCount();
            return mCurrentItem < count - 1;
        }
    };
    private List<EmojiGroupEntity> emojiGroupEntityList;

    public EmojiContentLayout(Context context) {
        this(context, null);
    }

    public EmojiContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only after XML inflation finishes, so an instance built purely
        // in code keeps these fields null.
        initView();
    }

    //初始化布局
    private void initView() {
        inflate(getContext(), R.layout.view_emoji_content_view, this);

        mViewPager = findViewById(R.id.emoji_content_viewpager);
        mScrollTabView = findViewById(R.id.emoji_content_tab);
        mTabView = mScrollTabView.getTabView();
    }

    //点击切换
    private void switchToCurrentItem(int position) {
        // Ignores indices outside the adapter's range, such as 4 when there are 4 groups, and
        // repeats of the current index, so the tab strip is restyled and scrolled only on a real
        // change.
        if (position < 0 || position > mContentViewPagerAdapter.getCount() - 1)
            return;

        if (mCurrentItem == position)
            return;

        mCurrentItem = position;

        mTabView.setCurrentItem(position);
        if (mScrollTabView != null) {
            mScrollTabView.smoothScrollX(position);
        }
    }


    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 滑动指定的item位置
     */
    public void locationToItem(int emotionItem, boolean smoothScroll) {
        // An out-of-range index falls back to the first group. The switchToCurrentItem call that
        // follows keeps the tabs in step, and returns at once if the page-change callback has
        // already updated mCurrentItem.
        if (emotionItem < 0 || emotionItem > mContentViewPagerAdapter.getCount() - 1) {
            emotionItem = 0;
        }
        mViewPager.setCurrentItem(emotionItem, smoothScroll);
        switchToCurrentItem(emotionItem);
    }

    @Override
    public void onClick(View v) {

    }

    public void updateData(List<EmojiGroupEntity> emojiGroupEntities) {
        // When CheckUtils rejects the list, the previously shown groups stay as they are.
        if (!CheckUtils.isAvailable(emojiGroupEntities) )
            return;
        emojiGroupEntityList = emojiGroupEntities;
        mCurrentItem = 0;
        mScrollTabView.setTabSize(emojiGroupEntities);
        mTabView.setTabList(emojiGroupEntities);
        mTabView.setCurrentItem(0);
        mTabView.setOnGroupItemSelectedListener(mOnTabSelectedListener);
        // New wrappers are built on every call, and each takes the click listener set at that
        // moment, so setOnEmojiClickListener must be called first for clicks to reach the groups.
        mEmotionContainerList = new ArrayList<>();
        for (EmojiGroupEntity emotionGroupEntity : emojiGroupEntities) {
            EmojiSingleGroupView container = new EmojiSingleGroupView(getContext(), emotionGroupEntity);
            container.setOnEmojiClickListener(onEmojiClickListener);
            mEmotionContainerList.add(container);
        }
        // The adapter is created once and is then given each new list. Because it reports
        // POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
        if(mContentViewPagerAdapter==null){
            mContentViewPagerAdapter = new EmojiContentViewPagerAdapter(mEmotionContainerList);
            mViewPager.setAdapter(mContentViewPagerAdapter);

        }else{
            mContentViewPagerAdapter.setContainerList(mEmotionContainerList);
        }

        mContentViewPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        // setOnPageChangeListener replaces any earlier listener, so repeated updateData calls do
        // not stack page-change callbacks.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.registerSwipeCallback(mSwipeCallback);
    }

    public void onDestory() {
        // Releases each group's cached page view; this runs on detach, and the wrappers build
        // their views again if the pager asks for pages later.
        if (CheckUtils.isAvailable(mEmotionContainerList)) {
            for (EmojiSingleGroupView container : mEmotionContainerList) {
                container.onDestory();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestory();
    }

}
