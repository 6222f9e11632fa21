/*
 * Reads a view's KGUIComponent attributes and makes an empty effect delegate for it.
 */
package com.zaltatro.uilib.widget.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.base.ViewEffectDelegate;

public class ViewEffectFactory {

    /**
     * No default style resource is used; the caller owns the returned TypedArray and should
     * recycle it.
     */
    public static TypedArray obtainAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        return context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
    }

    public static <T extends View> ViewEffectDelegate<T> createDelegate(TypedArray attrs) {
        return new ViewEffectDelegate<>();
    }
}
