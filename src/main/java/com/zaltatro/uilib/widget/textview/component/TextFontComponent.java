/*
 * Loads a typeface from the assets path given in the font attribute and sets it on the view.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Sets a typeface from a font file in assets.
 */
public class TextFontComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiFontPath);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        // Any runtime failure while loading, including a null path, is caught so that building the
        // view carries on.
        try {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), attrs.getString(R.styleable.KGUITextView_kguiFontPath)));
        } catch (RuntimeException e) {
            // A missing font file keeps the default typeface.
        }
    }
}
