/*
 * Turns the incoming width into an exact height by dividing it by the ratio, and passes the width
 * spec through unchanged.
 */
package com.zaltatro.uilib.widget.helper.impl;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

/**
 * Measures the layout's height from its width by a width/height ratio.
 */
public class AspectRatioHelper extends LayoutHandler {

    private boolean enabled;
    private float ratio;

    @Override
    public void apply(ViewGroup host, TypedArray attrs) {
        super.apply(host, attrs);
        ratio = attrs.getFloat(R.styleable.KGUIComponent_kguiWHRatio, 0f);
        // A missing or non-positive ratio leaves the helper switched off.
        enabled = ratio > 0;
    }

    @Override
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio check is still needed because setEnabled(true) can switch the helper on while
        // ratio is still 0.
        if (!enabled || ratio <= 0) {
            return null;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 and a ratio of 1.5 give an exact height of 200; the int cast drops any
        // fraction.
        return new int[]{widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY)};
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        host.requestLayout();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        host.requestLayout();
    }
}
