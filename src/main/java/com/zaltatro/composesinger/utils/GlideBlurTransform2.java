/*
 * Makes a cheap blurred copy of a bitmap for Glide. transform draws the source, shrunk by the
 * sampling factor, onto a pooled bitmap and hands that small bitmap to FastBlurUtils.javaBlur with
 * the radius. equals, hashCode and updateDiskCacheKey all derive from radius and sampling, so
 * Glide's caches treat two instances with the same pair as one transformation.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for blurred backgrounds: the image is scaled down by sampling, then blurred
 * with FastBlurUtils at radius.
 */
public class GlideBlurTransform2 extends BitmapTransformation {

    private static final String ID = "com.zaltatro.composesinger.utils.GlideBlurTransform2";

    private final int radius;
    private final int sampling;

    public GlideBlurTransform2(Context context, int radius, int sampling) {
        this.radius = radius;
        // Clamped to at least 1 so the divisions in transform never divide by zero; 0 or a
        // negative value means no downscaling.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1 pixel: a 1080x720 source with sampling 4 gives
        // 270x180, and a 3-pixel-wide source gives 1, not 0.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the whole source be drawn at its own coordinates
        // into the smaller bitmap; the filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return FastBlurUtils.javaBlur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransform2
                && ((GlideBlurTransform2) o).radius == radius
                && ((GlideBlurTransform2) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
