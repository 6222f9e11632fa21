package com.zaltatro.uilib.widget.base;

import android.content.res.TypedArray;

import java.util.List;

/**
 * A view that creates its effects from its attributes.
 */
public interface ViewEffectHost {

    <T extends ViewEffect> List<T> createEffects(TypedArray attrs);
}
