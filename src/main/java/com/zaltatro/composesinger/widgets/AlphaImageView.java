/*
 * An AppCompat ImageView that dims itself while pressed, selected or focused, recomputing its
 * alpha on every drawable state change.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AlphaImageView extends AppCompatImageView {
    protected float mPressedAlpha = .3f;
    protected float mAlpha = 1f;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Any one of the three states picks mPressedAlpha (0.3 by default); otherwise mAlpha
        // restores full opacity, and subclasses may change either field.
        setAlpha(isPressed() || isSelected() || isFocused() ? mPressedAlpha : mAlpha);
    }
}
