/*
 * Declares the hooks an ImageView effect implements to substitute the color filter and to wrap or
 * react to each kind of image source the view can be given.
 */
package com.zaltatro.uilib.widget.imageview.effect.base;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zaltatro.uilib.widget.base.ViewEffect;

public interface EffectDrawableSource extends ViewEffect<ImageView> {

    ColorFilter resolveColorFilter(ColorFilter colorFilter);

    Drawable wrapDrawable(Drawable drawable);

    Drawable wrapUri(Uri uri);

    Drawable wrapBitmap(Bitmap bitmap);

    Drawable wrapResource(int res);

}
