/*
 * Base for layout helpers. apply stores the host, which the other hooks and setters in subclasses
 * read, so apply has to run before them. Every other hook does nothing by default.
 */
package com.zaltatro.uilib.widget.layout.helper.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.zaltatro.uilib.widget.helper.ViewHelper;

/**
 * A layout helper: keeps its host and does nothing in each hook until a subclass overrides it.
 */
public abstract class LayoutHandler implements ViewHelper {

    /**
     * Null until apply runs.
     */
    protected ViewGroup host;

    @Override
    public void apply(ViewGroup host, TypedArray attrs) {
        this.host = host;
    }

    public void refreshState() {
    }

    /**
     * New measure specs (width, height), or null to keep the ones given.
     */
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    public void sizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void drawBelow(Canvas canvas) {
    }

    public void drawAbove(Canvas canvas) {
    }

    public void layout(boolean changed, int l, int t, int r, int b) {
    }

    public void finishInflate() {
    }

    /**
     * True by default, so a helper that does not override this never makes the delegate report no
     * overlap.
     */
    public boolean hasOverlap() {
        return true;
    }
}
