/*
 * Callback carrying whether every item of a list is now selected.
 */
package com.zaltatro.composesinger.utils;

/**
 * Told when a list turns to all items selected, or back.
 */
public interface OnSelectAllStateChangedListener {
    void onChanged(boolean isAll);
}
