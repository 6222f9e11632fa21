/*
 * A ConstraintLayout base that routes its lifecycle to a ViewEffectDelegate built from the view's
 * attributes. The constructor creates and sets up the delegate; then initEffects asks the subclass
 * for layout handlers, sets each one up with the KGUILayout attributes and hands the list to the
 * delegate. Measuring, layout, size changes, drawing, drawable state, inflation and the background
 * setters then consult the delegate, which may replace measure specs or backgrounds.
 */
package com.zaltatro.uilib.widget.layout.constraintLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.base.ViewEffect;
import com.zaltatro.uilib.widget.base.ViewEffectDelegate;
import com.zaltatro.uilib.widget.base.ViewEffectHost;
import com.zaltatro.uilib.widget.base.util.ViewEffectFactory;
import com.zaltatro.uilib.widget.base.util.ViewEffectFinder;
import com.zaltatro.uilib.widget.layout.handler.base.BaseLayoutHandler;

import java.util.List;

public abstract class KGUIBaseConstraintLayout extends ConstraintLayout implements ViewEffectHost {

    /**
     * Handlers returned by createEffects; the delegate receives this same list.
     */
    private List<BaseLayoutHandler> childLayouts;
    private final ViewEffectDelegate<ViewGroup> effectDelegate;


    public KGUIBaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIBaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The delegate is ready before initEffects runs, so setEffects has a target. The
        // TypedArray is recycled once setup has read it.
        TypedArray tagAttrs = ViewEffectFactory.obtainAttributes(context, attrs, defStyleAttr);
        effectDelegate = ViewEffectFactory.createDelegate(tagAttrs);
        effectDelegate.setup(this, tagAttrs);
        tagAttrs.recycle();
        initEffects(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Rendering counts as overlapping only when both the layout and the delegate report it.
        if (effectDelegate != null) {
            return super.hasOverlappingRendering() && effectDelegate.hasOverlappingRendering();
        } else {
            return super.hasOverlappingRendering();
        }

    }

    public final void initEffects(Context context, AttributeSet attrs, int defStyleAttr) {
        // Handlers are set up in list order, and before setEffects, so the delegate receives
        // already configured handlers.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.KGUILayout, defStyleAttr, 0);
        childLayouts = this.createEffects(attrsArray);
        for (BaseLayoutHandler childLayout : childLayouts) {
            childLayout.setup(this, attrsArray);
        }
        effectDelegate.setEffects(childLayouts);
        attrsArray.recycle();
    }

    @Override
    public abstract <T extends ViewEffect> List<T> createEffects(TypedArray attrs);

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (effectDelegate != null) {
            effectDelegate.onDrawableStateChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (effectDelegate != null) {
            // A non-null result holds replacement width and height specs at indexes 0 and 1; null
            // keeps the original specs.
            int[] measure = effectDelegate.measure(widthMeasureSpec, heightMeasureSpec);
            if (measure != null) {
                super.onMeasure(measure[0], measure[1]);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (effectDelegate != null) {
            effectDelegate.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // onDraw runs before the layout and its children draw and afterDraw runs after, so effects
        // can paint beneath and above them.
        if (effectDelegate != null) {
            effectDelegate.onDraw(canvas);
        }
        super.draw(canvas);

        if (effectDelegate != null) {
            effectDelegate.afterDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (effectDelegate != null) {
            effectDelegate.onLayout(changed, left, top, right, bottom);
        }
    }

    public <E extends ViewEffect> E getEffect(Class<E> clazz) {
        return ViewEffectFinder.find(this, effectDelegate, clazz);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (effectDelegate != null) {
            effectDelegate.onFinishInflate();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The null check covers calls the View constructor makes before effectDelegate is
        // assigned, such as applying the XML background.
        if (effectDelegate != null) {
            background = effectDelegate.resolveBackground(background);
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // A null result from the delegate falls back to the normal resource path; a drawable
        // result is set directly.
        Drawable d = effectDelegate != null ? effectDelegate.resolveBackgroundResource(resid) : null;
        if (d == null) {
            super.setBackgroundResource(resid);
        } else {
            super.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same rule as for resources: only a drawable built by the delegate bypasses the normal
        // color background.
        Drawable d = effectDelegate != null ? effectDelegate.resolveBackgroundColor(color) : null;
        if (d == null) {
            super.setBackgroundColor(color);
        } else {
            super.setBackgroundDrawable(d);
        }
    }
}
