/*
 * Holds a host view and its effect list, attaching each effect when the list is set and passing
 * state, draw and inflate calls on to every effect in list order; its other hooks return their
 * input unchanged or do nothing.
 */
package com.zaltatro.uilib.widget.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a host's view calls through its effects.
 */
public class ViewEffectDelegate<T extends View> {

    private T host;
    private final List<ViewEffect> effects = new ArrayList<>();

    /**
     * Keeps only the host and ignores attrs; call it before setEffects, or attach receives null.
     */
    public void setup(T host, TypedArray attrs) {
        this.host = host;
    }

    /**
     * Replaces the whole list rather than appending, then attaches each new effect in order; the
     * caller's list is copied, not kept.
     */
    public void setEffects(List<? extends ViewEffect> effects) {
        this.effects.clear();
        this.effects.addAll(effects);
        for (ViewEffect effect : this.effects) {
            effect.attach(host);
        }
    }

    /**
     * Returns the live list, so changes to it alter which effects later calls reach.
     */
    public List<ViewEffect> getEffects() {
        return effects;
    }

    public void onDrawableStateChanged() {
        for (ViewEffect effect : effects) {
            effect.onDrawableStateChanged();
        }
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void onDraw(Canvas canvas) {
        for (ViewEffect effect : effects) {
            effect.onDraw(canvas);
        }
    }

    public void afterDraw(Canvas canvas) {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public boolean hasOverlappingRendering() {
        return true;
    }

    public void onFinishInflate() {
        for (ViewEffect effect : effects) {
            effect.onFinishInflate();
        }
    }

    public Drawable resolveBackground(Drawable background) {
        return background;
    }

    public Drawable resolveBackgroundResource(int resid) {
        return null;
    }

    public Drawable resolveBackgroundColor(int color) {
        return null;
    }
}
