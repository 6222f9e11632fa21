/*
 * Adds, on top of the corner and border helper, a check for whether its attributes are present.
 */
package com.zaltatro.uilib.widget.layout.handler;

import android.content.res.TypedArray;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.helper.impl.CornerBorderHelper;

/**
 * Rounded corners and border for a layout that sets a corner radius or a border.
 */
public class CornerLayoutHandler extends CornerBorderHelper {

    public static boolean hasAttrs(TypedArray attrs) {
        // A border width on its own is enough; the radius then stays 0, which gives square
        // corners.
        return attrs.hasValue(R.styleable.KGUIComponent_kguiCornerRadius)
                || attrs.hasValue(R.styleable.KGUIComponent_kguiBorderWidth);
    }
}
