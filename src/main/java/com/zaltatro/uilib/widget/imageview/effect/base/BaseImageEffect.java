/*
 * Keeps the target view from either setup or attach, so an effect that is attached without setup
 * still has its view. It also records when inflation has finished. Every other hook does nothing
 * until a subclass overrides it.
 */
package com.zaltatro.uilib.widget.imageview.effect.base;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * An image effect that keeps its view and changes nothing: the filter passes through, and each
 * wrap returns null, which leaves the image as it is.
 */
public abstract class BaseImageEffect implements EffectDrawableSource {

    protected ImageView view;
    /**
     * Set once onFinishInflate runs; a subclass that overrides that hook must call super to keep
     * this flag working.
     */
    protected boolean inflated;

    @Override
    public void setup(ImageView target, TypedArray attrs) {
        view = target;
    }

    @Override
    public void attach(ImageView target) {
        view = target;
    }

    @Override
    public ColorFilter resolveColorFilter(ColorFilter colorFilter) {
        // Returning the input unchanged keeps the view's chain of filters intact.
        return colorFilter;
    }

    @Override
    public Drawable wrapDrawable(Drawable drawable) {
        return null;
    }

    @Override
    public Drawable wrapUri(Uri uri) {
        return null;
    }

    @Override
    public Drawable wrapBitmap(Bitmap bitmap) {
        return null;
    }

    @Override
    public Drawable wrapResource(int res) {
        return null;
    }

    @Override
    public void onDrawableStateChanged() {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onFinishInflate() {
        inflated = true;
    }
}
