/*
 * Callback contract with one method per change notice: a rectangle with a flag, height,
 * visibility, width mode, position, offset and index.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.callback;

import android.graphics.RectF;

public interface ToneCallback {
    void onRectChanged(RectF rectF, boolean flag);

    void onHeightChanged(int height);

    void onVisibleChanged(boolean show);

    void onWidthModeChanged(boolean flag);

    void onPositionChanged(int x, int y);

    void onOffsetChanged(int offset);

    void onIndexChanged(int index);
}
