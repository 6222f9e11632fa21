/*
 * Extends the text view so that the shared component attributes, and then the text attributes, are
 * applied after the text view has built itself from the same attributes. Each attribute array is
 * recycled once its components have been applied.
 */
package com.zaltatro.uilib.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.factory.ComponentFactory;
import com.zaltatro.uilib.widget.component.ViewComponent;
import com.zaltatro.uilib.widget.textview.component.TextViewComponent;

/**
 * TextView styled by its view components (background, corners, border ...) and its text
 * components (colours, gradient, font, shadow ...).
 */
public class KGUITextView extends AppCompatTextView {

    public KGUITextView(Context context) {
        this(context, null);
    }

    public KGUITextView(Context context, AttributeSet attrs) {
        // Passing the platform text view style keeps the default text appearance when the view is
        // built without a style of its own.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KGUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray base = context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
        for (ViewComponent<TextView> component : ComponentFactory.<TextView>getBaseViewComponents(base)) {
            component.apply(this, base);
        }
        base.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGUITextView, defStyleAttr, 0);
        // Text components run after the super constructor, so they can read and change what it
        // set, such as the current text colour and the compound drawables.
        for (TextViewComponent component : ComponentFactory.getTextViewComponents(a)) {
            component.apply(this, a);
        }
        a.recycle();
    }
}
