/*
 * Stands in for a SurfaceView's display surface so that drawing done through its holder shows up
 * when the view itself is drawn. Once a layout gives the view a non-empty size, the holder's
 * registered callbacks hear surfaceCreated. After that, lockCanvas hands out a single canvas over
 * a bitmap, each unlockCanvasAndPost copies that bitmap into posted, and dispatchDraw paints the
 * last copy at the view's origin.
 */
package com.zaltatro.composesinger.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's surface behind a SurfaceView (a device): created once the view is laid out with a size, it hands out a
 * canvas (one, as a Surface's) over a bitmap of that size, and the view shows the last posted frame where the compositor would.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private Bitmap frame;
    private Canvas canvas;
    /**
     * Written by whichever thread posts and read in dispatchDraw, so it is volatile. It holds a
     * copy, so drawing into frame after a post stays unseen until the next post.
     */
    private volatile Bitmap posted;
    private boolean created;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            if (canvas == null) {
                // Sized once, at the first lock, from the view's width and height at that moment;
                // a later resize keeps this size.
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(frame);
            }
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = frame.copy(Bitmap.Config.ARGB_8888, false);
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Fires surfaceCreated a single time, and only for a layout with positive width and
            // height.
            if (!created && r > l && b > t) {
                created = true;
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
            }
        });
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        Bitmap shown = posted;
        if (shown != null) {
            canvas.drawBitmap(shown, 0, 0, null);
        }
    }
}
