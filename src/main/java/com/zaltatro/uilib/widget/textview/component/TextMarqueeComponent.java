/*
 * Makes the text a single line that scrolls as a marquee and repeats forever.
 */
package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltatro.uilib.R;

/**
 * Scrolls a long single line of text without end.
 */
public class TextMarqueeComponent implements TextViewComponent {

    public static boolean hasAttrs(TypedArray attrs) {
        // Reads the flag's value itself, so setting it to false turns the component off.
        return attrs.getBoolean(R.styleable.KGUITextView_kguiMarquee, false);
    }

    @Override
    public void apply(TextView view, TypedArray attrs) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        // A marquee only runs while the view is selected or focused.
        view.setSelected(true);
    }
}
