package com.zaltatro.uilib.widget.textview.component;

import android.content.res.TypedArray;
import android.widget.TextView;

/**
 * One text styling feature, set from the view's KGUITextView attributes.
 */
public interface TextViewComponent {

    void apply(TextView view, TypedArray attrs);
}
