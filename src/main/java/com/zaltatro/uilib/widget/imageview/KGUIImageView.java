/*
 * Extends the image view so that every way of setting an image, the colour filter, state changes
 * and drawing all pass through an ordered list of effects. The constructor first applies the
 * shared component attributes, then builds the effects from the image attributes, calling setup
 * and then attach on each one. Drawing saves the canvas, lets each effect act on it before the
 * image is drawn, paints the mask colour over the image and then restores the canvas. Effects can
 * also be added later, as setPaletteListener does.
 */
package com.zaltatro.uilib.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.factory.ComponentFactory;
import com.zaltatro.uilib.widget.component.ViewComponent;
import com.zaltatro.uilib.widget.imageview.effect.base.EffectDrawableSource;
import com.zaltatro.uilib.widget.imageview.effect.impl.DrawableChangeEffect;

import java.util.List;

/**
 * ImageView whose image goes through its effects (colour filter, round corners, change
 * listener) and that can draw a mask colour over the image.
 */
public class KGUIImageView extends AppCompatImageView {

    /**
     * Null while the super constructor runs, which may already set an image.
     */
    private List<EffectDrawableSource> effects;
    /**
     * Zero means no mask is drawn.
     */
    private int maskColor;

    public KGUIImageView(Context context) {
        this(context, null);
    }

    public KGUIImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shared component attributes are applied before the image effects are built, and each
     * array is recycled once it has been read.
     */
    public KGUIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray base = context.obtainStyledAttributes(attrs, R.styleable.KGUIComponent, defStyleAttr, 0);
        for (ViewComponent<ImageView> component : ComponentFactory.<ImageView>getBaseViewComponents(base)) {
            component.apply(this, base);
        }
        base.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGUIImageView, defStyleAttr, 0);
        effects = ComponentFactory.getImageViewComponents(a);
        for (EffectDrawableSource effect : effects) {
            // setup takes the attributes and attach takes the view, and each effect gets them in
            // that order.
            effect.setup(this, a);
            effect.attach(this);
        }
        a.recycle();
    }

    /**
     * Returns the first effect that is an instance of the class, subclasses included, or null if
     * there is none.
     */
    public <E extends EffectDrawableSource> E getEffect(Class<E> clazz) {
        for (EffectDrawableSource effect : effects) {
            if (clazz.isInstance(effect)) {
                return clazz.cast(effect);
            }
        }
        return null;
    }

    /**
     * The listener hears of each new image, once the view's queue gets to it.
     */
    public void setPaletteListener(DrawableChangeEffect.OnDrawableChangeListener listener) {
        // If the effect is missing, it is created, attached without setup and added to the list,
        // so the list from the factory has to accept additions.
        DrawableChangeEffect effect = getEffect(DrawableChangeEffect.class);
        if (effect == null) {
            effect = new DrawableChangeEffect();
            effect.attach(this);
            effects.add(effect);
        }
        effect.setListener(listener);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The wraps chain: each effect gets the drawable that the previous one produced, and a
        // null result keeps it.
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                Drawable wrapped = effect.wrapDrawable(drawable);
                if (wrapped != null) {
                    drawable = wrapped;
                }
            }
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Unlike in setImageDrawable, these wraps do not chain. Every effect gets the raw resource
        // id and the last non-null result wins; with no result, the plain resource path runs.
        Drawable wrapped = null;
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                Drawable d = effect.wrapResource(resId);
                if (d != null) {
                    wrapped = d;
                }
            }
        }
        if (wrapped != null) {
            super.setImageDrawable(wrapped);
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // Same rule as for resources: the last effect that returns a drawable wins, and otherwise
        // the plain URI path runs.
        Drawable wrapped = null;
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                Drawable d = effect.wrapUri(uri);
                if (d != null) {
                    wrapped = d;
                }
            }
        }
        if (wrapped != null) {
            super.setImageDrawable(wrapped);
        } else {
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The same last-result-wins rule applies to bitmaps.
        Drawable wrapped = null;
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                Drawable d = effect.wrapBitmap(bm);
                if (d != null) {
                    wrapped = d;
                }
            }
        }
        if (wrapped != null) {
            super.setImageDrawable(wrapped);
        } else {
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                // Each effect receives the filter that the previous one returned, so any effect
                // can replace the filter or pass it on.
                cf = effect.resolveColorFilter(cf);
            }
        }
        super.setColorFilter(cf);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (effects != null) {
            for (EffectDrawableSource effect : effects) {
                effect.onDrawableStateChanged();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips set by effects, such as rounded corners, cover both the image and the mask.
        // Restoring to the saved count removes those clips afterwards.
        int save = canvas.save();
        for (EffectDrawableSource effect : effects) {
            effect.onDraw(canvas);
        }
        super.onDraw(canvas);
        if (maskColor != 0) {
            canvas.drawColor(maskColor);
        }
        canvas.restoreToCount(save);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (EffectDrawableSource effect : effects) {
            effect.onFinishInflate();
        }
    }
}
