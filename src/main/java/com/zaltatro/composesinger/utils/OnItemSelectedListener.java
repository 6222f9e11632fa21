/*
 * Callback for one item's selection change, carrying its position and new state.
 */
package com.zaltatro.composesinger.utils;

/**
 * Told when a list item is selected or unselected.
 */
public interface OnItemSelectedListener {
    void onChanged(int position, boolean selected);
}
