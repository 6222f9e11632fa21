/*
 * Reads the KGUIComponent attributes for a view and creates an empty delegate. The caller still
 * has to call init on the delegate and recycle the array.
 */
package com.zaltatro.uilib.widget.helper.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.helper.LayoutDelegate;

public class DelegateFactory {

    public static TypedArray obtainArray(Context context, AttributeSet attrs, int defStyleAttr) {
        return context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
    }

    public static <T extends ViewGroup> LayoutDelegate<T> create(TypedArray attrs) {
        return new LayoutDelegate<>();
    }
}
