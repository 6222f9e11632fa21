/*
 * Sets one list feature on a RecyclerView from an attribute array that has already been obtained.
 */
package com.zaltatro.uilib.widget.recyclerview.component.base;

import android.content.res.TypedArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One list feature, set from the view's KGUIRecyclerView attributes.
 */
public interface RecyclerViewComponent {

    void apply(RecyclerView view, TypedArray attrs);
}
