/*
 * Switches the text paint to fill and stroke with the given width, so each glyph grows outward by
 * half that width.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Thickens the glyphs with a stroke around them.
 */
public class TextStrokeComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiTextStrokeWidth);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        view.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // A width of 4 adds 2 pixels outside each glyph edge. The paint is changed directly.
        view.getPaint().setStrokeWidth(attrs.getDimension(R.styleable.KGUITextView_kguiTextStrokeWidth, 0f));
    }
}
