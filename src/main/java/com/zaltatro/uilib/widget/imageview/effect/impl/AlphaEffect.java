/*
 * Applies a fixed drawable opacity to an ImageView, read from the drawableAlpha attribute with 1
 * as the default. Each wrap hook posts the same task to the view's queue, so the alpha is set
 * after the new drawable is in place. The task and onFinishInflate act only once inflation has
 * finished, and setAlpha2 applies a new value at once.
 */
package com.zaltatro.uilib.widget.imageview.effect.impl;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.imageview.effect.base.BaseImageEffect;

public class AlphaEffect extends BaseImageEffect {

    private float alpha;

    @Override
    public void setup(ImageView target, TypedArray attrs) {
        super.setup(target, attrs);
        // Stored as a fraction, so 0.5 becomes a drawable alpha of (int)(0.5 * 255) = 127 when
        // applied.
        alpha = attrs.getFloat(R.styleable.KGUIImageView_drawableAlpha, 1f);
    }

    @Override
    public void attach(ImageView target) {
        super.attach(target);
    }

    public static boolean hasAlphaAttribute(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIImageView_drawableAlpha);
    }

    @Override
    public Drawable wrapResource(int res) {
        scheduleApply();
        return super.wrapResource(res);
    }

    @Override
    public Drawable wrapBitmap(Bitmap bitmap) {
        scheduleApply();
        return super.wrapBitmap(bitmap);
    }

    @Override
    public Drawable wrapUri(Uri uri) {
        scheduleApply();
        return super.wrapUri(uri);
    }

    @Override
    public Drawable wrapDrawable(Drawable drawable) {
        scheduleApply();
        return super.wrapDrawable(drawable);
    }

    /**
     * Mutating first keeps the alpha change on this view's drawable rather than on shared constant
     * state. The task does nothing before inflation or when there is no drawable.
     */
    Runnable applyAlphaTask = new Runnable() {
        @Override
        public void run() {
            if (view.getDrawable() != null && inflated) {
                view.getDrawable().mutate().setAlpha((int) (alpha * 255));
                view.invalidate();
            }
        }
    };

    private void scheduleApply() {
        view.post(applyAlphaTask);
    }

    public void setAlpha2(float alpha) {
        this.alpha = alpha;
        applyAlphaTask.run();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // A drawable may not be set yet when inflation finishes.
            if (view.getDrawable() != null) {
                view.getDrawable().mutate().setAlpha((int) (this.alpha * 255));
            }
        }
    }

}
