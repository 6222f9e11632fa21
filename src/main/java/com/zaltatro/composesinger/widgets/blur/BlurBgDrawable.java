/*
 * Paints a bitmap as a background, limited to an optional path, with a translucent white wash laid
 * over the drawn area.
 */
package com.zaltatro.composesinger.widgets.blur;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

public class BlurBgDrawable extends BitmapDrawable {

    public final static int BLUR_MASK_COLOR = Color.parseColor("#4DFFFFFF");

    private final Path clipPath;

    public BlurBgDrawable(Resources res, Bitmap bitmap, Path clipPath) {
        super(res, bitmap);
        this.clipPath = clipPath;
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip set here also bounds the white wash drawn after the bitmap.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        canvas.drawColor(BLUR_MASK_COLOR);
    }
}
