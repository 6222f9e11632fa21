/*
 * orientation is the activity's Configuration orientation at the time of the change.
 */
package com.zaltatro.composesinger.widgets.emotion;

/**
 * Told the soft keyboard's height whenever it changes; 0 means the keyboard is hidden.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
