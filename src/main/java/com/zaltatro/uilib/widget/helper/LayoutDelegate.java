/*
 * Runs a layout's calls through an ordered list of helpers. init must come first: it creates and
 * applies the two built-in helpers, and setHelpers later rebuilds the list as the built-ins
 * followed by the given ones. Each hook is passed to every helper in list order. measure chains
 * the specs that the helpers return, and hasOverlap needs every helper to agree.
 */
package com.zaltatro.uilib.widget.helper;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.zaltatro.uilib.widget.helper.impl.ActionButtonHelper;
import com.zaltatro.uilib.widget.helper.impl.AspectRatioHelper;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a layout's view calls through its helpers. Every layout has the pressed-alpha and
 * aspect-ratio helpers; the others come from its attributes through setHelpers.
 */
public class LayoutDelegate<T extends ViewGroup> {

    /**
     * Built-in helpers are kept apart so that setHelpers can put them back at the head of the list
     * on every call.
     */
    private final List<LayoutHandler> builtIn = new ArrayList<>();
    private final List<LayoutHandler> helpers = new ArrayList<>();

    public void init(T host, TypedArray attrs) {
        builtIn.add(new ActionButtonHelper());
        builtIn.add(new AspectRatioHelper());
        for (LayoutHandler helper : builtIn) {
            helper.apply(host, attrs);
        }
        helpers.addAll(builtIn);
    }

    /**
     * Clearing first means a second call replaces the extra helpers from the first call rather
     * than adding to them.
     */
    public void setHelpers(List<? extends LayoutHandler> list) {
        helpers.clear();
        helpers.addAll(builtIn);
        helpers.addAll(list);
    }

    public List<LayoutHandler> getHelpers() {
        return helpers;
    }

    public void refreshState() {
        for (LayoutHandler helper : helpers) {
            helper.refreshState();
        }
    }

    /**
     * Each helper gets the specs left by the helpers before it, and a null result keeps them. The
     * method returns null when no helper changed anything, for example when no ratio is set, so
     * the caller must handle null.
     */
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] spec = null;
        for (LayoutHandler helper : helpers) {
            int[] result = helper.measure(spec != null ? spec[0] : widthMeasureSpec, spec != null ? spec[1] : heightMeasureSpec);
            if (result != null) {
                spec = result;
            }
        }
        return spec;
    }

    public void sizeChanged(int w, int h, int oldw, int oldh) {
        for (LayoutHandler helper : helpers) {
            helper.sizeChanged(w, h, oldw, oldh);
        }
    }

    public void drawBelow(Canvas canvas) {
        for (LayoutHandler helper : helpers) {
            helper.drawBelow(canvas);
        }
    }

    public void drawAbove(Canvas canvas) {
        for (LayoutHandler helper : helpers) {
            helper.drawAbove(canvas);
        }
    }

    public void layout(boolean changed, int l, int t, int r, int b) {
        for (LayoutHandler helper : helpers) {
            helper.layout(changed, l, t, r, b);
        }
    }

    public void finishInflate() {
        for (LayoutHandler helper : helpers) {
            helper.finishInflate();
        }
    }

    /**
     * Returns false as soon as one helper reports false; an empty list gives true.
     */
    public boolean hasOverlap() {
        for (LayoutHandler helper : helpers) {
            if (!helper.hasOverlap()) {
                return false;
            }
        }
        return true;
    }

    public Drawable backgroundDrawable(Drawable background) {
        return background;
    }

    public Drawable backgroundResource(int resid) {
        return null;
    }

    public Drawable backgroundColor(int color) {
        return null;
    }
}
