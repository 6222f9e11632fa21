/*
 * Paints one dot per adapter page and colors the dot at currentPage with the fill paint.
 * setViewPager moves this page-change listener from the old pager to the new one and reads its
 * current item; after that, onPageSelected keeps currentPage in step and redraws. The page count
 * is read from the adapter at every draw, so a change in count shows at the next redraw.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页圆点指示器：每页一个圆点，当前页用 fillColor，其余用 pageColor
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels, for example 6px at density 2.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        paintPage.setColor(pageColor);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Returning early keeps a single listener registration on the same pager.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one diameter plus the vertical padding, plus one pixel for rounding; the
        // width takes what the parent offers. At radius 6 with no padding, the height is 13.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The dots are centred, one diameter apart from each other.
        float spacing = 4 * radius;
        // left is the centre of the first dot. With width 200, 3 pages and radius 6 (spacing 24),
        // it is (200 - 48) / 2 = 76, which gives centres at 76, 100 and 124.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
