/*
 * Resizes every compound drawable that is present to a square of the given size, then sets them
 * back on the view.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Gives the compound drawables one square size.
 */
public class TextDrawableComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUITextView_kguiDrawableSize);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        int size = attrs.getDimensionPixelSize(R.styleable.KGUITextView_kguiDrawableSize, 0);
        Drawable[] drawables = view.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
        }
        // setCompoundDrawables keeps the bounds just set, and the array order is left, top, right,
        // bottom. Drawables set after this runs are not resized.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
