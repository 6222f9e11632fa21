/*
 * Small static wrappers over BitmapFactory and Bitmap for decoding a resource, scaling,
 * transforming and saving as PNG.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decode a resource, scale, transform and save.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Separate factors per axis, so the aspect ratio is not kept: 200x100 zoomed to 100x100
        // gets factors 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }

    /** Writes the bitmap as PNG to the path; false when it cannot be written. */
    public static boolean bitmap2File(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        // Try-with-resources closes the stream on every path; a path that cannot be opened or a
        // failed close also ends in false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
