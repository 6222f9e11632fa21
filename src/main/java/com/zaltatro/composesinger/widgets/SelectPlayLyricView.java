/*
 * A lyric view built on KtvNewLyricView4 that turns each finished touch gesture into one of two
 * callbacks. On release, a plain tap or a vertical drag under 50 px calls onOnLrcViewClick, and a
 * longer vertical drag calls onOnLrcViewMoveUp. Every event still goes on to the base view, whose
 * argument errors and drawing exceptions are caught here.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4;

public class SelectPlayLyricView extends KtvNewLyricView4 {

    private Context mContext;
    /**
     * Raw screen coordinates, so the offsets don't depend on where the view sits.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;
    float dx;
    float dy;

    /**
     * True from a press until the first move event; any move clears it.
     */
    private boolean isDownUp = false;

    public SelectPlayLyricView(Context context) {
        super(context);
    }

    public SelectPlayLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SelectPlayLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDownUp = true;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                isDownUp = false;
                moveX = event.getRawX();
                moveY = event.getRawY();
                dx = moveX - downX;
                dy = moveY - downY;
                break;
            case MotionEvent.ACTION_UP:
                // Either direction counts: 30 px down gives |dy| 30 < 50 and a click, while 80 px
                // up gives dy -80 and onOnLrcViewMoveUp. A gesture with no move counts as a click
                // even if dy still holds an earlier gesture's value.
                if (Math.abs(dy)<50||isDownUp) {
                    if (onLrcViewClickListener != null) {
                        onLrcViewClickListener.onOnLrcViewClick();
                    }
                }else{
                    if(onLrcViewClickListener!=null)onLrcViewClickListener.onOnLrcViewMoveUp();
                }
                break;
        }
        // An IllegalArgumentException from the base view is reported as the event not handled.
        try {
            return super.onTouchEvent(event);
        }catch (IllegalArgumentException e){
            return false;
        }
    }

    @Override
    public boolean isLyricSplited() {
        // Always reports the lyric as not split.
        return false;
    }

    @Override
    public float getFontScale() {
        return super.getFontScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception in the base drawing is printed and the frame is left as drawn so far.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private OnLrcViewClickListener onLrcViewClickListener;

    public interface OnLrcViewClickListener {
        void onOnLrcViewClick();
        void onOnLrcViewMoveUp();
    }

    public void setOnLrcViewClickListener(OnLrcViewClickListener onLrcViewClickListener) {
        this.onLrcViewClickListener = onLrcViewClickListener;
    }
}
