/*
 * Detects the keyboard from global layout passes of the activity's decor view, comparing the
 * visible window height with the last recorded height. The first layout only records the baseline,
 * and the baseline moves only when a change of more than 200 px fires a callback.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard comes up or goes away, from the height of the window's visible
 * part: a drop of more than 200 px is the keyboard.
 */
public final class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow();

        void keyBoardHide();
    }

    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 1920, the keyboard leaves 1100 visible, the drop of 820
                // reports show and makes 1100 the baseline; back at 1920 the rise of 820 reports
                // hide. Smaller changes are ignored.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    listener.keyBoardShow();
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    listener.keyBoardHide();
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The new instance is kept alive by the layout listener it registers, so nothing else
        // needs to hold it.
        new SoftKeyBoardListener(activity, listener);
    }
}
