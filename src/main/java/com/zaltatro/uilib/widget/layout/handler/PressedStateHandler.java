/*
 * Mirrors the host group's pressed state onto its direct children whenever the group's drawable
 * state changes. hasPressedAttribute reads the dispatchPressed boolean, which defaults to false.
 */
package com.zaltatro.uilib.widget.layout.handler;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.handler.base.BaseLayoutHandler;

public class PressedStateHandler extends BaseLayoutHandler {

    private ViewGroup group;

    @Override
    public void setup(ViewGroup group, TypedArray attrs) {
        this.group = group;
    }

    public static boolean hasPressedAttribute(TypedArray attrs) {
        return attrs.getBoolean(R.styleable.KGUILayout_dispatchPressed, false);
    }

    @Override
    public void onDrawableStateChanged() {
        // Only direct children are set here.
        boolean pressed = group.isPressed();
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            child.setPressed(pressed);
        }
    }
}
