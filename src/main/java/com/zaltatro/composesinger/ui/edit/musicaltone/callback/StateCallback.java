/*
 * Callback with two notices, each carrying a visibility flag for one state.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.callback;

public interface StateCallback {
    void onFirstStateChanged(boolean visible);
    void onSecondStateChanged(boolean visible);
}
