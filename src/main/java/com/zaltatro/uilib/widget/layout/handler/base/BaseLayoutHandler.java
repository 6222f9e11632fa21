/*
 * Gives ViewEffect over a ViewGroup an empty body for every hook, so a subclass overrides only the
 * ones it needs. It holds no state and keeps no reference to the view.
 */
package com.zaltatro.uilib.widget.layout.handler.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.zaltatro.uilib.widget.base.ViewEffect;

/**
 * A layout effect that does nothing until a subclass overrides its hooks.
 */
public abstract class BaseLayoutHandler implements ViewEffect<ViewGroup> {

    @Override
    public void setup(ViewGroup group, TypedArray attrs) {
    }

    @Override
    public void attach(ViewGroup target) {
    }

    @Override
    public void onDrawableStateChanged() {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onFinishInflate() {
    }
}
