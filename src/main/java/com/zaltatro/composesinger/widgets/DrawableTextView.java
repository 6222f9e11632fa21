/*
 * Builds a text view whose four side drawables come from its own styled attributes and share one
 * width and height, then dims the whole view while it is pressed, selected or focused. The
 * constructor reads the attributes once, and later state changes set the alpha through
 * drawableStateChanged.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltatro.composesinger.ResourceIds;

/**
 * TextView whose compound drawables are all scaled to a size set in XML,
 * and which dims itself while pressed, selected or focused.
 **/

public class DrawableTextView extends AppCompatTextView {

    protected float mPressedAlpha = 0.3f;
    protected float mAlpha =  1.0f;
    /**
     * Pixel size given to every drawable; both stay 0 when the attribute is absent, making each
     * drawable empty.
     */
    private int drawableHeight;
    private int drawableWidth;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.drawableTextViewAttrs);

        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableBottom = null;
        Drawable drawableRight = null;
        int N = a.getIndexCount();
        // Only attributes present in XML are visited, so absent drawables stay null.
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            // These are indices into the styleable array, so they must match its order.
            if (attr == 3) {
                drawableRight = a.getDrawable(attr);
            } else if (attr == 2) {
                drawableLeft = a.getDrawable(attr);
            } else if (attr == 4) {
                drawableTop = a.getDrawable(attr);
            } else if (attr == 0) {
                drawableBottom = a.getDrawable(attr);
            } else if (attr == 5) {
                drawableWidth = a.getDimensionPixelSize(attr, 0);
            } else if (attr == 1) {
                drawableHeight = a.getDimensionPixelSize(attr, 0);
            }
        }
        // Fixed bounds are needed because setCompoundDrawables uses them as given rather than
        // intrinsic sizes.
        if(drawableLeft!=null)drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight);
        if(drawableRight!=null)drawableRight.setBounds(0, 0, drawableWidth, drawableHeight);
        if(drawableTop!=null)drawableTop.setBounds(0, 0, drawableWidth, drawableHeight);
        if(drawableBottom!=null)drawableBottom.setBounds(0, 0, drawableWidth, drawableHeight);
        // Nulls here clear that side, replacing any compound drawable the superclass set.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Any one of the three states gives mPressedAlpha, so a focused view stays at 0.3.
        if (!isPressed() && !isSelected() && !isFocused()) {
            setAlpha(mAlpha);
        } else {
            setAlpha(mPressedAlpha);
        }
    }

}
