package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator
 * (a line indicator of a MagicIndicator fork): a rounded line at the bottom of the titles that
 * slides from tab to tab with the pager and blends its colour between the given colours. Mode 0
 * spans the whole title; mode 2 is lineWidth wide, centred under it.
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {
    private int mMode;
    private int mLineHeight;
    private int mLineWidth;
    private int mRoundRadius;
    private int[] mColors = new int[0];
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public HXLinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.min(position, last));
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));
        if (mColors.length > 0) {
            int currentColor = mColors[position % mColors.length];
            int nextColor = mColors[(position + 1) % mColors.length];
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mMode == 2) {
            currentLeft = current.horizontalCenter() - mLineWidth / 2f;
            currentRight = current.horizontalCenter() + mLineWidth / 2f;
            nextLeft = next.horizontalCenter() - mLineWidth / 2f;
            nextRight = next.horizontalCenter() + mLineWidth / 2f;
        } else {
            currentLeft = current.mLeft;
            currentRight = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        }
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }
}
