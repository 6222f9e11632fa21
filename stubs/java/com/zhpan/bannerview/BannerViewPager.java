/*
 * Setters mostly just store values; the indicator setters and setOffScreenPageLimit act at once.
 * create applies the rest: padding on the ViewPager2's inner RecyclerView reveals the side pages,
 * and a composite transformer adds the margin and the style-8 scaling. It also places the dot row
 * and passes the click listener to the adapter, so setAdapter must come before create,
 * create(List) and refreshData. onDataChanged resets the dots and restarts auto-paging, and
 * mLooping stops startLoop from posting the runnable twice when attach, resume, touch-up or a data
 * change call it together.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.BannerViewPager): a ViewPager2 banner with
 * a row of indicator dots. With loop on (the default) it pages by itself every interval while
 * resumed and wraps to the first page after the last; with a page style it shows the neighbouring
 * pages at the sides (style 8 also scales them down). Settings take effect in create.
 */
public class BannerViewPager<T> extends RelativeLayout {
    private final ViewPager2 mViewPager;
    private final IndicatorView mIndicatorView;
    private BaseBannerAdapter<T> mBannerAdapter;
    private int mPageStyle;
    private int mRevealWidth;
    private int mPageMargin;
    private boolean mCanLoop = true;
    private int mInterval = 3000;
    private int mIndicatorGravity;
    private boolean mLooping;
    private OnPageClickListener mPageClickListener;
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mBannerAdapter == null ? 0 : mBannerAdapter.getItemCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // Past the last page, next % count gives 0 and next < count is false, so the
                // banner jumps to the first page without a smooth scroll. The library loops
                // without end, so a hand swipe past the last page also goes on to the first. Here
                // ViewPager2 holds just the items, so a swipe stops at the last page and only this
                // runnable wraps.
                mViewPager.setCurrentItem(next % count, next < count);
                postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(10);
        addView(mIndicatorView, lp);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatorView.setPosition(position, positionOffset);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mBannerAdapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return mBannerAdapter;
    }

    public List<T> getData() {
        return mBannerAdapter.mList;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        mPageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int offScreenPageLimit) {
        mViewPager.setOffscreenPageLimit(offScreenPageLimit > 0 ? offScreenPageLimit : ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        return this;
    }

    /**
     * Gravity of the dots along the bottom: 0 centre, 2 start, 4 end.
     */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mIndicatorView.mNormalColor = normalColor;
        mIndicatorView.mCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        mIndicatorView.mRadius = radius;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        mIndicatorView.mGap = gap;
        return this;
    }

    /**
     * 0 moves the checked dot when a page is reached; other modes slide it along with the scroll.
     */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        mIndicatorView.mSlideMode = slideMode;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) mIndicatorView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        mIndicatorView.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mPageClickListener = onPageClickListener;
        return this;
    }

    /**
     * Stops paging by itself while the owner is paused and resumes it after.
     */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    startLoop();
                } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    stopLoop();
                }
            });
        }
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mViewPager.registerOnPageChangeCallback(callback);
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    public void create() {
        if (mBannerAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        if (mPageStyle != 0) {
            int padding = mRevealWidth + mPageMargin;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            if (mPageStyle == 8) {
                transformer.addTransformer((page, position) -> {
                    float scale = 1f - Math.min(1f, Math.abs(position)) * 0.15f;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                });
            }
        }
        mViewPager.setPageTransformer(transformer);
        LayoutParams lp = (LayoutParams) mIndicatorView.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(mIndicatorGravity == 2 ? ALIGN_PARENT_START : mIndicatorGravity == 4 ? ALIGN_PARENT_END : CENTER_HORIZONTAL);
        mIndicatorView.setLayoutParams(lp);
        mBannerAdapter.mPageClickListener = mPageClickListener;
        mViewPager.setAdapter(mBannerAdapter);
        onDataChanged();
    }

    public void create(List<T> data) {
        mBannerAdapter.mList.clear();
        mBannerAdapter.mList.addAll(data);
        create();
    }

    public void refreshData(List<T> data) {
        mBannerAdapter.mList.clear();
        mBannerAdapter.mList.addAll(data);
        mBannerAdapter.notifyDataSetChanged();
        onDataChanged();
    }

    private void onDataChanged() {
        mIndicatorView.setPageSize(mBannerAdapter.getItemCount());
        mIndicatorView.setPosition(mViewPager.getCurrentItem(), 0f);
        stopLoop();
        startLoop();
    }

    private void startLoop() {
        if (!mLooping && mCanLoop && mInterval > 0 && mBannerAdapter != null && mBannerAdapter.getItemCount() > 1) {
            mLooping = true;
            postDelayed(mLoopRunnable, mInterval);
        }
    }

    private void stopLoop() {
        mLooping = false;
        removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds it still.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /**
     * One dot per page; the checked dot marks the current page.
     */
    private static final class IndicatorView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mNormalColor = 0x80FFFFFF;
        int mCheckedColor = 0xFFFFFFFF;
        int mRadius;
        int mGap = -1;
        int mSlideMode;
        private int mPageSize;
        private int mPosition;
        private float mOffset;

        IndicatorView(Context context) {
            super(context);
            mRadius = (int) (4 * context.getResources().getDisplayMetrics().density);
        }

        private int gap() {
            return mGap >= 0 ? mGap : mRadius * 2;
        }

        void setPageSize(int pageSize) {
            mPageSize = pageSize;
            setVisibility(pageSize > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void setPosition(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = mPageSize <= 0 ? 0 : mPageSize * mRadius * 2 + (mPageSize - 1) * gap();
            setMeasuredDimension(width, mRadius * 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int step = mRadius * 2 + gap();
            mPaint.setColor(mNormalColor);
            for (int i = 0; i < mPageSize; i++) {
                canvas.drawCircle(mRadius + i * step, mRadius, mRadius, mPaint);
            }
            // Every mode other than 0 slides a plain circle here, and only circles are drawn; the
            // library draws its other slide modes, such as worm, colour and scale, each in its own
            // way.
            float checked = mSlideMode == 0 ? Math.round(mPosition + mOffset) : mPosition + mOffset;
            mPaint.setColor(mCheckedColor);
            canvas.drawCircle(mRadius + checked * step, mRadius, mRadius, mPaint);
        }
    }
}
