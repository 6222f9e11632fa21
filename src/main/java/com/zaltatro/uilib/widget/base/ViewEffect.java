/*
 * ViewEffectDelegate calls attach when its effects are set, and forwards each drawable-state
 * change, draw pass and finish-inflate to every effect in list order.
 */
package com.zaltatro.uilib.widget.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.View;

/**
 * An effect a host view runs through its delegate: set up from the host's attributes, then told
 * about state changes, drawing and inflation.
 */
public interface ViewEffect<T extends View> {

    void setup(T target, TypedArray attrs);

    void attach(T target);

    void onDrawableStateChanged();

    void onDraw(Canvas canvas);

    void onFinishInflate();
}
