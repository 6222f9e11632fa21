/*
 * A RelativeLayout that passes each onVisibilityChanged callback on to one optional listener, so
 * outside code can react when this view or one of its ancestors changes visibility.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * can listen visibility changed
 *
 */
public class VisibleListenerRelativeLayout extends RelativeLayout {

    /**
     * Holds a single listener slot: setting a new listener replaces the old one, and setting null
     * stops the forwarding.
     */
    private OnVisibilityChangedListener mVisibilityChangedListener;

    public VisibleListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VisibleListenerRelativeLayout(Context context) {
        super(context);
    }

    public VisibleListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The superclass runs first, so the layout's own visibility handling is done before the
        // listener hears about the change.
        super.onVisibilityChanged(changedView, visibility);
        if (mVisibilityChangedListener != null) {
            mVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener visibilityChangedListener) {
        this.mVisibilityChangedListener = visibilityChangedListener;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View changedView, int visibility);
    }
}
