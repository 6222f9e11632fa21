/*
 * A Glide bitmap transformation that first center-crops the image to the requested size, then
 * redraws it into a same-sized bitmap with corners rounded by a fixed radius. equals, hashCode and
 * updateDiskCacheKey all derive from the class name plus the radius, so Glide treats two instances
 * with equal radii as one transformation for memory and disk caching.
 */
package com.zaltatro.composesinger.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

public final class CenterCropRoundCornerTransform extends CenterCrop {
    private float radius;

    public CenterCropRoundCornerTransform(float radius) {
        super();

        this.radius = radius;
    }

    private static final String ID = CenterCropRoundCornerTransform.class.getName();
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform
                && Float.compare(((CenterCropRoundCornerTransform) o).radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal radii give equal float bits and therefore equal hashes.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as its 4 big-endian float bytes, so radius 8 and radius 12 produce
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    protected Bitmap transform(
            BitmapPool pool,
            Bitmap toTransform,
            int outWidth,
            int outHeight
    ) {
        // super.transform performs the center crop to outWidth by outHeight; requireNonNull turns
        // a null crop result into an exception rather than returning null to Glide.
        return Objects.requireNonNull(roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight)));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The pooled ARGB_8888 bitmap matches the cropped size; the CLAMP shader paints the source
        // only inside the rounded rectangle, so pixels outside the corners are not drawn.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, (float) source.getWidth(), (float) source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
