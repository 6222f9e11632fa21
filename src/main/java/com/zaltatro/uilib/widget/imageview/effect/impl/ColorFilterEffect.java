/*
 * Tints an ImageView's drawable with a SRC_ATOP PorterDuff filter, and switches to a pressed
 * filter while the view is pressed, focused or selected if one was configured. onDraw applies the
 * filter once per drawable instance, tracked through lastDrawable and filterApplied.
 * onDrawableStateChanged reapplies it on state changes when a pressed filter exists.
 * resolveColorFilter returns the same choice to callers that ask for a filter.
 */
package com.zaltatro.uilib.widget.imageview.effect.impl;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.imageview.effect.base.BaseImageEffect;

/**
 * 为 ImageView 的 Drawable 设置 ColorFilter 的效果
 */
public class ColorFilterEffect extends BaseImageEffect {

    private PorterDuffColorFilter normalColorFilter;
    private PorterDuffColorFilter pressedColorFilter;

    private Drawable lastDrawable;
    private boolean filterApplied;


    @Override
    public void setup(ImageView target, TypedArray attrs) {
        super.setup(target, attrs);
        // With no colorFilter attribute the normal color defaults to 0, and the normal filter is
        // still built from it.
        int normalColor = attrs.getColor(R.styleable.KGUIImageView_colorFilter, 0);
        if (attrs.hasValue(R.styleable.KGUIImageView_pressedColorFilter)) {
            // The pressed filter is created only when its attribute is present, and its default
            // falls back to the normal color.
            int pressedColor = attrs.getColor(R.styleable.KGUIImageView_pressedColorFilter, normalColor);
            pressedColorFilter = new PorterDuffColorFilter(toColor(pressedColor), PorterDuff.Mode.SRC_ATOP);
        }
        normalColorFilter = new PorterDuffColorFilter(toColor(normalColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void attach(ImageView target) {
        super.attach(target);
    }

    @Override
    public ColorFilter resolveColorFilter(ColorFilter filter) {
        // The incoming filter is ignored. The result depends only on view state and on whether a
        // pressed filter exists.
        if (isStateActive() && pressedColorFilter != null) {
            return pressedColorFilter;
        } else {
            return normalColorFilter;
        }
    }

    public static boolean hasColorAttributes(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIImageView_colorFilter)
                || attrs.hasValue(R.styleable.KGUIImageView_pressedColorFilter);
    }

    public void setNormalColor(int color) {
        normalColorFilter = new PorterDuffColorFilter(toColor(color), PorterDuff.Mode.SRC_ATOP);
        // Clearing filterApplied makes the next onDraw reapply the new normal filter even when the
        // drawable is unchanged.
        filterApplied = false;
        onDrawableStateChanged();
        view.invalidate();
    }

    public void setPressedColor(int color) {
        pressedColorFilter = new PorterDuffColorFilter(toColor(color), PorterDuff.Mode.SRC_ATOP);
        onDrawableStateChanged();
    }

    @Override
    public void onDrawableStateChanged() {
        //只有设置了按下态颜色时才需要按状态切换颜色
        if (pressedColorFilter != null) {
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                drawable.mutate().setColorFilter(isStateActive() ? pressedColorFilter : normalColorFilter);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = view.getDrawable();
        // A new drawable instance, including a switch to null, resets the flag so the filter is
        // applied to it once.
        if (drawable != lastDrawable) {
            filterApplied = false;
        }
        if (drawable != null && !filterApplied) {
            filterApplied = true;
            Drawable mutated = drawable.mutate();
            mutated.setColorFilter(isStateActive() && pressedColorFilter != null ? pressedColorFilter : normalColorFilter);
        }
        lastDrawable = drawable;
    }

    private boolean isStateActive() {
        return view.isPressed()
                || view.isFocused()
                || view.isSelected();
    }

    private int toColor(int color) {
        return color;
    }

}
