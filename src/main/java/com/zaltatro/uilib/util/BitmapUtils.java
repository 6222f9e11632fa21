/*
 * Scales bitmaps to a target size through a matrix. It returns null instead of throwing when the
 * source is null or recycled, or when the scaled copy cannot be created.
 */
package com.zaltatro.uilib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {


    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        // Factors are target over source size. For example, a 200x100 source scaled to 100x100
        // gives 0.5 and 1.0.
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        return createSafeBitmap(src, 0, 0, width, height, m);
    }


    private static Bitmap createSafeBitmap(Bitmap source, int x, int y, int width, int height, Matrix m) {
        if (source != null && !source.isRecycled()) {
            Bitmap b = null;
            try {
                b = Bitmap.createBitmap(source, x, y, width, height, m, true);
            } catch (OutOfMemoryError e) {
                // On out-of-memory it requests a GC and retries once. A second failure, or any
                // other exception, leaves b null.
                System.gc();
                try {
                    b = Bitmap.createBitmap(source, x, y, width, height, m, true);
                } catch (OutOfMemoryError oom) {
                }
            } catch (Exception e2) {
            }
            return b;
        }
        return null;
    }

}
