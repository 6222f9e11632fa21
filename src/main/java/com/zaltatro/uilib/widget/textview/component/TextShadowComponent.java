/*
 * Sets a text shadow centred on the glyphs, with the given colour and radius.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Draws a shadow behind the text.
 */
public class TextShadowComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiTextShadowColor);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        // The radius defaults to 1 when only the colour is set, since a radius of 0 draws no
        // shadow.
        view.setShadowLayer(attrs.getDimension(R.styleable.KGUITextView_kguiTextShadowRadius, 1f), 0, 0,
                attrs.getColor(R.styleable.KGUITextView_kguiTextShadowColor, 0));
    }
}
