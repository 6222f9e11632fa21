/*
 * Page for one emoji group: an inner pager of emoji pages with a dot indicator. initData builds
 * the content once, and only for the local group, whose pages come from
 * CommentEmojiViewPagerAdapter with item clicks forwarded to the listener. mCurrentItem tracks the
 * inner page; page changes update it, and the slide callback uses it to limit sliding. For a group
 * that is not local no adapter is set, and switchToCurrentItem does nothing.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.composesinger.R;

/**
 * 单一表情分组具体View，表情分组内表情显示页；
 */

public class EmojiSingleGroupLayout extends FrameLayout {
    private static final int DOWNLOAD_STATUS_SUCCESS = 0;//下载成功
    private static final int DOWNLOAD_STATUS_ING = 1;//下载中
    private static final int DOWNLOAD_STATUS_FAILD = 2;//下载失败

    private EmojiSingleGroupViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    /**
     * Starts at -1 so that the first switchToCurrentItem(0, true) is not skipped as a repeat.
     */
    private int mCurrentItem = -1;
    private PagerAdapter mAdapter;
    private boolean isInitData;

    private OnEmojiClickListener onEmojiClickListener;
    private EmojiGroupEntity emojiGroupEntity;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The pager has already moved to this page, so only the index is recorded.
            switchToCurrentItem(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private EmojiSingleGroupViewPager.SlideCallback mSlideCallback = new EmojiSingleGroupViewPager.SlideCallback() {
        // Slide limits come from mCurrentItem: with 3 pages, page 0 blocks left slides and page 2
        // blocks right slides.
        @Override
        public boolean canLeftSlide() {
            return mCurrentItem > 0;
        }

        @Override
        public boolean canRightSlide() {
            int count = mAdapter.getCount();
            return mCurrentItem < (count - 1);
        }
    };

    public EmojiSingleGroupLayout(Context context) {
        this(context, null);
    }

    public EmojiSingleGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiSingleGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_emoji_single_group_container, this);
        mViewPager = (EmojiSingleGroupViewPager) findViewById(R.id.view_emoji_single_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.view_emoji_single_indicator);
        mIndicator.setFillColor(ContextCompat.getColor(getContext(), R.color.color_D855FF));
        mIndicator.setPageColor(ContextCompat.getColor(getContext(), R.color.color_312E3D));
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.registerSlideCallback(mSlideCallback);
    }


    //初始化某组的表情
    public void initData(EmojiGroupEntity emojiGroupEntity) {
        // The entity is stored on every call, but the build below runs only on the first call.
        this.emojiGroupEntity = emojiGroupEntity;
        if (isInitData)
            return;
        isInitData = true;
        if(emojiGroupEntity.isLocal()){
            setupLocalGroupFace();
        }
        // For a local group, setViewPager has already set this to 0; for any other group this
        // moves it from -1 to 0.
        mCurrentItem = 0;
    }


    //设置当下的viewpage
    private void setupLocalGroupFace() {
        mAdapter = new CommentEmojiViewPagerAdapter(getContext()) {
            @Override
            public void itemClick(EmoticonEntity item) {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onEmojiClick(item);
                }
            }
        };
        setViewPager();
        showContent();
    }

    //设置viewpage
    private void setViewPager() {
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mIndicator.setViewPager(mViewPager);
        // A single page shows no indicator.
        if (mAdapter.getCount() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        switchToCurrentItem(0, true);
    }


    //显示viewpage
    private void showContent() {
        mViewPager.setVisibility(View.VISIBLE);
    }


    public void switchToCurrentItem(int position, boolean changeView) {
        // Ignores an index outside the adapter, a missing adapter and a repeat of the current
        // page. With changeView true the pager is moved as well; with false only the index is
        // recorded.
        if (position < 0 || mAdapter == null || position > (mAdapter.getCount() - 1))
            return;
        if (mCurrentItem == position) {
            return;
        }
        mCurrentItem = position;
        //直接切换到某页
        if (changeView) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }
}
