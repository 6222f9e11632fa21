/*
 * Abstract FrameLayout that hands measuring, sizing, layout, drawing and background handling to a
 * LayoutDelegate built from the view's XML attributes. The constructor obtains an array through
 * DelegateFactory, then builds and initialises the delegate. It then reads the KGUIComponent
 * styleable, asks the subclass for its LayoutHandler list, applies each handler and passes the
 * list to the delegate. Each View callback runs the FrameLayout behaviour and gives the delegate a
 * turn before or after it, and getHelper lets subclasses reach one handler by class.
 */
package com.zaltatro.uilib.widget.layout.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.helper.HelperHost;
import com.zaltatro.uilib.widget.helper.ViewHelper;
import com.zaltatro.uilib.widget.helper.LayoutDelegate;
import com.zaltatro.uilib.widget.helper.impl.DelegateFactory;
import com.zaltatro.uilib.widget.helper.impl.HelperLocator;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

import java.util.List;

/**
 * 功能：支持多布局组件样式设置的基本FrameLayout
 */
public abstract class KGUIBaseFrameLayout extends FrameLayout implements HelperHost {
    /**
     * Assigned once, only after the FrameLayout constructor has returned, so any override that
     * constructor triggers finds it null; that is why the callbacks below check it.
     */
    private final LayoutDelegate<ViewGroup> delegate;
    /**
     * Holds the list from the latest applyAttributes call, the same list handed to the delegate.
     */
    private List<LayoutHandler> helpers;

    public KGUIBaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 创建前置操作类
        TypedArray delegateArr = DelegateFactory.obtainArray(context, attrs, defStyleAttr);
        delegate = DelegateFactory.create(delegateArr);
        // 初始化delegate
        delegate.init(this, delegateArr);
        // The delegate is created and initialised before applyAttributes because that method ends
        // by passing the helper list to it; its array is released first, so init must not keep it.
        delegateArr.recycle();
        // 初始化创建其它Helper
        applyAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering() {
        if (delegate != null) {
            // The delegate can only switch overlapping rendering off: if FrameLayout already
            // reports false, the result stays false.
            return super.hasOverlappingRendering() && delegate.hasOverlap();
        }
        return super.hasOverlappingRendering();
    }

    /**
     * 子类需要实现该方法创建需要的辅助组件类
     */
    @Override
    public abstract List<LayoutHandler> createHelpers(TypedArray a);

    /**
     * createHelpers is a subclass override called here from inside the base constructor, so fields
     * declared in a subclass are not yet initialised when it runs. Calling this method again later
     * rebuilds the list and replaces the one the delegate holds.
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
        helpers = createHelpers(a);
        for (ViewHelper helper : helpers) {
            helper.apply(this, a);
        }
        // Each helper has already read its attributes before the delegate receives the list.
        delegate.setHelpers(helpers);
        // Recycled after every helper has applied, so helpers must copy what they need rather than
        // keep the array.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super so the delegate reacts to the state the framework has already updated;
        // the delegate is still null while the super constructor runs.
        if (delegate != null) {
            delegate.refreshState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate != null) {
            // A non-null result replaces the incoming specs, index 0 for width and 1 for height;
            // null keeps the parent's specs. The early return keeps FrameLayout from measuring
            // twice.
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
        if (delegate != null) {
            // Called after super so the delegate sees the view at its new size w by h.
            delegate.sizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            // drawBelow paints before FrameLayout draws its background and children, and drawAbove
            // paints afterwards, so that output covers the children.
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
            // Runs after FrameLayout has positioned the children.
            delegate.layout(changed, l, t, r, b);
        }
    }

    public <E extends ViewHelper> E getHelper(Class<E> any) {
        return HelperLocator.find(this, delegate, any);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (delegate != null) {
            // By now the children declared in XML have been added.
            delegate.finishInflate();
        }
    }

    /////////////////////////////////////////// 功能性事件处理 ///////////////////////////////////////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /////////////////////////////////////////// 背景设置接口 ///////////////////////////////////////////

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // 如果Delegate为非空则进行兼容适配,否则调用父类实现直接设置背景
        Drawable dealBackground = delegate != null ? delegate.backgroundDrawable(background) : background;
        // A background applied by the FrameLayout constructor arrives before the delegate is set
        // and is kept as given.
        super.setBackgroundDrawable(dealBackground);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // 兼容性设置Drawable背景
        Drawable drawable = delegate != null ? delegate.backgroundResource(resid) : null;
        // A null drawable means the delegate does not adapt this resource, so FrameLayout resolves
        // resid itself. A non-null drawable goes through View.setBackground, which calls the
        // overridden setBackgroundDrawable, so the delegate sees it there as well.
        if (drawable == null) {
            super.setBackgroundResource(resid);
        } else {
            super.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = delegate != null ? delegate.backgroundColor(color) : null;
        // Same fallback as setBackgroundResource: when the delegate returns null, FrameLayout
        // applies the color itself.
        if (drawable == null) {
            super.setBackgroundColor(color);
        } else {
            super.setBackground(drawable);
        }
    }
}
