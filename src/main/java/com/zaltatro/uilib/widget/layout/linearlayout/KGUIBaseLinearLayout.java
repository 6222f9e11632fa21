/*
 * Abstract LinearLayout that builds a LayoutDelegate from DelegateFactory's attribute array in its
 * constructor and initialises it. It then reads the KGUIComponent styleable, has the subclass
 * create its LayoutHandler list, applies each handler and gives the list to the delegate.
 * Measuring, sizing, layout, drawing, drawable state, overlap reporting, inflation and the
 * background setters each give the delegate a turn around the LinearLayout behaviour. The
 * overrides check the delegate for null because the LinearLayout constructor can call them before
 * the field is assigned.
 */
package com.zaltatro.uilib.widget.layout.linearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.helper.HelperHost;
import com.zaltatro.uilib.widget.helper.ViewHelper;
import com.zaltatro.uilib.widget.helper.LayoutDelegate;
import com.zaltatro.uilib.widget.helper.impl.DelegateFactory;
import com.zaltatro.uilib.widget.helper.impl.HelperLocator;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

import java.util.List;

/**
 * 功能：支持多布局组件样式设置的基本LinearLayout
 */
public abstract class KGUIBaseLinearLayout extends LinearLayout implements HelperHost {
    /**
     * Set once, in the constructor, after super has returned.
     */
    private final LayoutDelegate delegate;
    private List<LayoutHandler> helpers;

    public KGUIBaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 创建前置操作类
        TypedArray delegateArr = DelegateFactory.obtainArray(context, attrs, defStyleAttr);
        delegate = DelegateFactory.create(delegateArr);
        // 初始化delegate
        delegate.init(this, delegateArr);
        // Released before applyAttributes opens a second array from the same attributes.
        delegateArr.recycle();
        // 初始化创建其它Helper
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * createHelpers runs here during the base constructor, so a subclass override cannot rely on
     * its own fields. The helpers apply before the delegate receives them, and calling this again
     * replaces the delegate's list.
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
        helpers = createHelpers(a);
        for (ViewHelper helper : helpers) {
            helper.apply(this, a);
        }
        delegate.setHelpers(helpers);
        // Recycled once every helper has read from it.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        // Super runs first, so the drawable state the delegate reads is already updated.
        super.drawableStateChanged();
        if (delegate != null) {
            delegate.refreshState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate != null) {
            // If the delegate returns new specs, LinearLayout measures with element 0 as the width
            // and element 1 as the height. If it returns null, the original specs are used, and
            // the return prevents a second measure.
            int[] measureSpec = delegate.measure(widthMeasureSpec, heightMeasureSpec);
            if (measureSpec != null) {
                super.onMeasure(measureSpec[0], measureSpec[1]);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After super, so the delegate sees the new size.
        if (delegate != null) {
            delegate.sizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            // Drawing below happens before LinearLayout paints its background and children, and
            // drawing above happens after, on top of the children.
            delegate.drawBelow(canvas);
        }
        super.draw(canvas);
        if (delegate != null) {
            delegate.drawAbove(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate != null) {
            // Children are already positioned when the delegate is called.
            delegate.layout(changed, l, t, r, b);
        }
    }

    public <E extends ViewHelper> E getHelper(Class<E> any) {
        // Looks up the handler through HelperLocator, using both this view and the delegate.
        return HelperLocator.find(this, delegate, any);
    }

    @Override
    public boolean hasOverlappingRendering() {
        if (delegate != null) {
            // The result is true only when both LinearLayout and the delegate report overlap.
            return super.hasOverlappingRendering() && delegate.hasOverlap();
        }
        return super.hasOverlappingRendering();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (delegate != null) {
            // Runs once the XML children have been added.
            delegate.finishInflate();
        }
    }
    /////////////////////////////////////////// 背景设置接口 ///////////////////////////////////////////

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // 如果Delegate为非空则进行兼容适配,否则调用父类实现直接设置背景
        Drawable dealBackground = delegate != null ? delegate.backgroundDrawable(background) : background;
        // The null check lets a background set during the LinearLayout constructor pass through
        // unchanged.
        super.setBackgroundDrawable(dealBackground);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // 兼容性设置Drawable背景
        Drawable drawable = delegate != null ? delegate.backgroundResource(resid) : null;
        // When the delegate returns null, LinearLayout resolves resid itself. Otherwise
        // setBackground routes the drawable back through the overridden setBackgroundDrawable.
        if (drawable == null) {
            super.setBackgroundResource(resid);
        } else {
            super.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = delegate != null ? delegate.backgroundColor(color) : null;
        // When the delegate returns null, LinearLayout applies the color itself.
        if (drawable == null) {
            super.setBackgroundColor(color);
        } else {
            super.setBackground(drawable);
        }
    }
}
