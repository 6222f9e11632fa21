/*
 * Blurs a bitmap by running a horizontal then a vertical box blur three times over its pixel
 * array, then writing the pixels back.
 */
package com.zaltatro.composesinger.utils;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java (three passes approach a Gaussian blur).
 */
public final class FastBlurUtils {

    private FastBlurUtils() {
    }

    /**
     * Blurs the bitmap with the given radius. With canReuseInBitmap the pixels are written back into
     * the given (mutable) bitmap, else into a copy.
     */
    public static Bitmap javaBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // An immutable source is always copied, even with canReuseInBitmap, since setPixels needs
        // a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // pix and tmp swap roles: the horizontal blur reads pix into tmp, the vertical reads tmp
        // back into pix, so pix holds the result after each pass.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut to existing pixels and n counts only those: at
                // i = 0 with r = 2 the average is over 3 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed one would go negative for
                    // alpha of 128 and up.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
