/*
 * The popup's global layout listener fires whenever the keyboard resizes the popup's window.
 * handleOnGlobalLayout then works out the height and tells the observer only when it differs from
 * the last one. start should be called once the activity has its content view, and it shows the
 * popup after attachment; close drops the observer, then dismisses the popup.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, full-height popup window that resizes with the
 * keyboard: the keyboard's height is the screen height less the bottom of the popup's visible frame.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity activity;
    private final View popupView;
    private final View parentView;
    private KeyboardHeightObserver observer;
    private int keyboardHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        this.popupView = new FrameLayout(activity);
        setContentView(popupView);
        // ADJUST_RESIZE makes this window shrink above the keyboard, and that shrinking is what
        // gets measured.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        // Zero width means the popup covers nothing and catches no touches, while full height lets
        // it resize with the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (popupView != null) {
                handleOnGlobalLayout();
            }
        });
    }

    /** Shows the measuring popup once the activity's window is attached. */
    public void start() {
        if (!isShowing() && parentView != null) {
            parentView.post(() -> {
                // The state is checked again inside the post, since it may change before the post
                // runs.
                if (!isShowing() && parentView.getWindowToken() != null && !activity.isFinishing()) {
                    showAtLocation(parentView, 0, 0, 0);
                }
            });
        }
    }

    public void close() {
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        // With a 2000px screen and a frame ending at 1200, the height is 800. It is clamped at 0
        // where the frame reaches past the screen size.
        int height = Math.max(0, screenSize.y - rect.bottom);
        // keyboardHeight starts at 0, so a keyboard that is hidden from the start is never
        // reported.
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}
