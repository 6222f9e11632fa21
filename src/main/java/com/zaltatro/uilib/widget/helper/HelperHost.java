/*
 * Lets a layout build its list of LayoutHandler helpers from the attributes it was inflated with.
 */
package com.zaltatro.uilib.widget.helper;

import android.content.res.TypedArray;

import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

import java.util.List;

/**
 * A layout that creates its helpers from its attributes.
 */
public interface HelperHost {

    List<LayoutHandler> createHelpers(TypedArray a);
}
