/*
 * Every event passing through dispatchTouchEvent renews the request to the ancestors, so it holds
 * for the whole gesture. UP and CANCEL clear it, so parents can intercept the next gesture
 * normally.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a seek bar inside a scrolling parent: while a finger is down here, the parents may not
 * take the gesture over for scrolling.
 */
public class NoScrollConstraintLayout extends ConstraintLayout {

    public NoScrollConstraintLayout(Context context) {
        super(context);
    }

    public NoScrollConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            // This is sent before the children see the event, so a parent cannot take over a move
            // that is about to reach them.
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
