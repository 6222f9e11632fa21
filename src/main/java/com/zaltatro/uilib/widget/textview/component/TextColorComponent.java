/*
 * Replaces the text colour with a state list: the pressed colour while the view is pressed, and
 * otherwise the colour that was in place when this ran.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Switches the text colour while the view is pressed.
 */
public class TextColorComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiPressedTextColor);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        int pressed = attrs.getColor(R.styleable.KGUITextView_kguiPressedTextColor, 0);
        // The first matching state set wins and the empty set matches every state, so the empty
        // set must come last.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, view.getCurrentTextColor()}));
    }
}
