/*
 * Wraps Glide requests that put any model Glide accepts into an ImageView, adding a placeholder,
 * circle crop, rounded corners or fit-width sizing. The overloads funnel into a few methods that
 * build a request, apply the options and call into, so each call replaces the request the view
 * held before.
 */
package com.zaltatro.composesinger.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zaltatro.composesinger.ui.create.SingerBannerAdapter

/**
 * Loads images (url, file, resource id) into image views through Glide.
 */
object ImageLoaderUtil {

    private const val CORNER_RADIUS_DP = 8f

    @JvmStatic
    fun loadImage(model: Any?, imageView: ImageView) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so it stops
        // when that host is destroyed.
        Glide.with(imageView).load(model).into(imageView)
    }

    @JvmStatic
    fun loadImage(model: Any?, placeholder: Int, imageView: ImageView) {
        // The same resource serves as the placeholder while loading and as the image shown on
        // error.
        loadImage(model, RequestOptions().placeholder(placeholder).error(placeholder), imageView)
    }

    @JvmStatic
    fun loadImage(model: Any?, options: RequestOptions, imageView: ImageView) {
        Glide.with(imageView).load(model).apply(options).into(imageView)
    }

    @JvmStatic
    fun loadCircleImage(model: Any?, imageView: ImageView) {
        loadCircleImage(model, RequestOptions(), imageView)
    }

    @JvmStatic
    fun loadCircleImage(model: Any?, placeholder: Int, imageView: ImageView) {
        loadCircleImage(model, RequestOptions().placeholder(placeholder).error(placeholder), imageView)
    }

    @JvmStatic
    fun loadCircleImage(model: Any?, options: RequestOptions, imageView: ImageView) {
        Glide.with(imageView).load(model).apply(options.circleCrop()).into(imageView)
    }

    /** Center-cropped with rounded corners. */
    @JvmStatic
    fun loadCenterCropCornerImage(model: Any?, options: RequestOptions, imageView: ImageView) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image; the other order would crop part of the rounding away.
        Glide.with(imageView).load(model)
            .apply(options.transform(CenterCrop(), RoundedCorners(DisplayUtils.dip2px(CORNER_RADIUS_DP))))
            .into(imageView)
    }

    /**
     * Loads the image at the view's width, with the height that keeps its aspect ratio; the listener
     * is told once it is shown.
     */
    @JvmStatic
    fun loadIntoUseFitWidth(
        context: Context,
        url: String?,
        imageView: ImageView,
        listener: SingerBannerAdapter.ImageLoadListener?
    ) {
        // Glide.with takes the given context rather than the view, so the request follows that
        // context's lifecycle.
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            // Returns false so Glide still handles the failure itself; the banner listener is not
            // told about failures.
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                // Resizes only when the drawable reports a positive width and the view has been
                // measured; otherwise the height stays as laid out, but the listener is still
                // called. Example: a 1080-pixel-wide view and a 750x420 image give 1080*420/750 =
                // 604 with integer division.
                if (resource != null && resource.intrinsicWidth > 0 && imageView.width > 0) {
                    val params = imageView.layoutParams
                    params.height = imageView.width * resource.intrinsicHeight / resource.intrinsicWidth
                    imageView.layoutParams = params
                }
                listener?.onLoaded(0)
                // False lets Glide go on to set the drawable on the view.
                return false
            }
        }).into(imageView)
    }
}
