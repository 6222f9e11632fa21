/*
 * Searches a delegate's effect list for an effect of a given type.
 */
package com.zaltatro.uilib.widget.base.util;

import android.view.View;

import com.zaltatro.uilib.widget.base.ViewEffect;
import com.zaltatro.uilib.widget.base.ViewEffectDelegate;

public class ViewEffectFinder {

    /**
     * The host's first effect of the given class, or null when it has none.
     */
    public static <E extends ViewEffect> E find(View host, ViewEffectDelegate<?> delegate, Class<E> clazz) {
        // Scans in list order, and isInstance also matches subclasses, so an earlier subclass
        // instance wins over a later exact match.
        for (ViewEffect effect : delegate.getEffects()) {
            if (clazz.isInstance(effect)) {
                return clazz.cast(effect);
            }
        }
        return null;
    }
}
