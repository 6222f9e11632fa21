/*
 * Each implementation reads its own attributes from the shared TypedArray and changes the view
 * directly in apply.
 */
package com.zaltatro.uilib.widget.component;

import android.content.res.TypedArray;
import android.view.View;

/**
 * One styling feature of a view, set from the view's KGUIComponent attributes.
 */
public interface ViewComponent<T extends View> {

    void apply(T view, TypedArray attrs);
}
