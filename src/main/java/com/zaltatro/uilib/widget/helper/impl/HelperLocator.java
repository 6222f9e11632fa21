/*
 * Looks up a helper of a given type in a delegate's current helper list.
 */
package com.zaltatro.uilib.widget.helper.impl;

import android.view.View;

import com.zaltatro.uilib.widget.helper.LayoutDelegate;
import com.zaltatro.uilib.widget.helper.ViewHelper;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

public class HelperLocator {

    /**
     * The layout's first helper of the given class, or null when it has none.
     */
    public static <E extends ViewHelper> E find(View host, LayoutDelegate<?> delegate, Class<E> any) {
        // The built-ins come first in the list, and subclasses match too, so asking for
        // CornerBorderHelper also finds a CornerLayoutHandler.
        for (LayoutHandler helper : delegate.getHelpers()) {
            if (any.isInstance(helper)) {
                return any.cast(helper);
            }
        }
        return null;
    }
}
