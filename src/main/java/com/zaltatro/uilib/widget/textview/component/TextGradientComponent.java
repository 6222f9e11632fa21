/*
 * Reads a start and an end colour. After every layout, it sets a left-to-right gradient shader on
 * the text paint that spans the view's width.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Paints the text with a horizontal gradient across the view.
 */
public class TextGradientComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiTextStartColor);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        int start = attrs.getColor(R.styleable.KGUITextView_kguiTextStartColor, 0);
        // Without an end colour, the gradient runs from start to start, which gives a solid
        // colour.
        int end = attrs.getColor(R.styleable.KGUITextView_kguiTextEndColor, start);
        // Built in a layout listener because the width is not known yet when apply runs; a
        // 300-pixel-wide view gets a gradient from x 0 to 300.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                view.getPaint().setShader(new LinearGradient(0, 0, r - l, 0, start, end, Shader.TileMode.CLAMP)));
    }
}
