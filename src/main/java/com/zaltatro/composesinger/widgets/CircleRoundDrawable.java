/*
 * Rasterizes a drawable resource once into a bitmap, then paints it as a shader-filled rounded
 * rectangle. onBoundsChange stretches the shader to the bounds, and draw fills rect with radiusDp
 * converted to pixels. Nothing is visible until bounds are set, because rect stays empty before
 * onBoundsChange runs.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

/**
 * A drawable resource drawn scaled to the bounds with rounded corners of radiusDp; the covers'
 * placeholder while their image loads.
 */
public class CircleRoundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final float radius;
    private final RectF rect = new RectF();

    public CircleRoundDrawable(Context context, int resId, int radiusDp) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A missing resource, or one without intrinsic size such as a color that reports -1, falls
        // back to 1 pixel, so the bitmap size is never zero.
        int w = drawable == null || drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth();
        int h = drawable == null || drawable.getIntrinsicHeight() <= 0 ? 1 : drawable.getIntrinsicHeight();
        // A null drawable yields a transparent 1x1 bitmap, so the rounded shape draws empty.
        bitmap = drawable == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                : DrawableKt.toBitmap(drawable, w, h, Bitmap.Config.ARGB_8888);
        // For example, radiusDp 8 at density 2.75 gives 22 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(@NonNull android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        Matrix matrix = new Matrix();
        // Each axis scales separately, so the image is stretched, not cropped: a 100x50 bitmap in
        // 200x200 bounds scales by 2 and 4. The translation comes after the scale so the bitmap's
        // corner lands on the bounds' corner.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
