/*
 * One method, which takes the host layout and an attribute array to read settings from.
 */
package com.zaltatro.uilib.widget.helper;

import android.content.res.TypedArray;
import android.view.ViewGroup;

/**
 * A helper that takes its settings from the host's attributes.
 */
public interface ViewHelper {

    void apply(ViewGroup host, TypedArray attrs);
}
