/*
 * Wraps Glide image loading in a singleton that offers one-call helpers and a chainable request
 * builder. loadImage only creates a builder, whose setters all write into one shared, mutable
 * options object, and nothing is fetched until load() is called. load() turns those options into
 * Glide RequestOptions and then takes one of three routes. With a progress bar set it goes through
 * GlideImageLoader; otherwise, with a listener set, a bitmap request goes into a target that
 * forwards callbacks; failing both, a plain drawable request loads straight into the ImageView.
 */
package com.dratevan.dev.libraries.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.App
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader
import com.dratevan.dev.libraries.imageloader.glide.GlideOptions

/**
 * Lovenote's Glide wrapper.
 */
object LovenoteImageLoader {

    /**
     * Every callback is an empty open method, so a subclass overrides only the events it cares
     * about. Only onLoadCompleted receives a non-null url.
     */
    abstract class ImageLoadListener {

        open fun onLoadCompleted(url: String, bitmap: Bitmap) {}
        open fun onLoadFailed(url: String?) {}
        open fun onLoadCancelled(url: String?) {}
        open fun onLoadStart(url: String?) {}
    }

    /**
     * Each null field means "not set" and is skipped in load(). cacheInMemory defaults to true and
     * is passed on inverted, as skipMemoryCache(!cacheInMemory).
     */
    data class LovenoteImageRequestOptions constructor(
            var placeholderResId: Int? = null,
            var placeholderDrawable: Drawable? = null,
            var placeHolderForFailedResId: Int? = null,
            var placeHolderForFailedDrawable: Drawable? = null,
            var scaleType: ImageView.ScaleType? = null,
            var cacheInMemory: Boolean = true,
            var progressBar: ProgressBar? = null,
            var listener : ImageLoadListener? = null,
            var bitmapTransitionOptions : BitmapTransitionOptions? = null,
            var drawableTransitionOptions : DrawableTransitionOptions? = null)

    /**
     * Built only through loadImage because the constructor is internal. Each setter mutates
     * options and returns this so calls can be chained before load().
     */
    data class LovenoteImageRequestBuilder internal constructor(
            val context: Context,
            val url: String?,
            val target: ImageView,
            var options: LovenoteImageRequestOptions = LovenoteImageRequestOptions()) {

        fun placeholderResId(@DrawableRes resId: Int): LovenoteImageRequestBuilder {

            options.placeholderResId = resId
            return this
        }

        fun placeholder(res: Drawable?): LovenoteImageRequestBuilder {

            this.options.placeholderDrawable = res
            return this
        }

        fun scaleType(scaleType: ImageView.ScaleType): LovenoteImageRequestBuilder {

            options.scaleType = scaleType
            return this
        }

        fun cacheInMemory(cache: Boolean): LovenoteImageRequestBuilder {

            options.cacheInMemory = cache
            return this
        }

        fun onFailed(res: Drawable?): LovenoteImageRequestBuilder {

            options.placeHolderForFailedDrawable = res
            return this
        }

        /**
         * The parameter is nullable, so passing null resets an error resource id that was set
         * earlier.
         */
        fun onFailed(@DrawableRes res: Int?): LovenoteImageRequestBuilder {
            options.placeHolderForFailedResId = res
            return this
        }

        fun progressBar(progressBar: ProgressBar?): LovenoteImageRequestBuilder {

            options.progressBar = progressBar
            return this

        }

        fun listener(listener: ImageLoadListener): LovenoteImageRequestBuilder {

            options.listener = listener
            return this
        }

        fun transition(option : BitmapTransitionOptions): LovenoteImageRequestBuilder {

            options.bitmapTransitionOptions = option
            return this
        }

        fun transition(option : DrawableTransitionOptions): LovenoteImageRequestBuilder {

            options.drawableTransitionOptions = option
            return this
        }

        fun load() {

            // Only three scale types map to Glide transforms. Any other value, for example FIT_XY
            // or an unset null, falls through to noTransformation.
            var glideOptions = when (options.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> RequestOptions.centerCropTransform()
                ImageView.ScaleType.FIT_CENTER -> RequestOptions.fitCenterTransform()
                ImageView.ScaleType.CENTER_INSIDE -> RequestOptions.centerInsideTransform()
                else -> RequestOptions.noTransformation()
            }.skipMemoryCache(!options.cacheInMemory)

            options.placeholderResId?.let { glideOptions = glideOptions.placeholder(it) }
            // The Drawable placeholder is applied after the resource id, so when both are set the
            // Drawable call is the last one Glide receives. The error pair below follows the same
            // order.
            options.placeholderDrawable?.let { glideOptions = glideOptions.placeholder(it) }
            options.placeHolderForFailedResId?.let { glideOptions = glideOptions.error(it) }
            options.placeHolderForFailedDrawable?.let { glideOptions = glideOptions.error(it) }


            // Forwards Glide's load lifecycle to the registered listener
            val realTarget = object : BitmapImageViewTarget(target) {


                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    options.listener?.onLoadStart(url)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    options.listener?.onLoadFailed(url)
                }

                // Glide calls this when the request is cleared, for example when the view is
                // reused for another load, which is why it is reported as a cancellation.
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                    options.listener?.onLoadCancelled(url)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(resource, transition)
                    options.listener?.let { it.onLoadCompleted(url!!, resource) }
                }


            }

            // On this route the bitmap and drawable transition options are not passed on; only the
            // target, the progress bar and the RequestOptions reach GlideImageLoader.
            if (options.progressBar != null) {
                GlideImageLoader(realTarget, options.progressBar).load(context, url, glideOptions)
            } else {
                // A listener needs the bitmap target to receive callbacks. Without one, the
                // request loads straight into the ImageView and no callbacks fire.
                if (options.listener != null) {
                    val bitmapBuilder = Glide.with(context).asBitmap().load(url)
                    options.bitmapTransitionOptions?.let { bitmapBuilder.transition(it) }
                    bitmapBuilder.apply(glideOptions).into(realTarget)
                } else {

                    val drawableBuilder =  Glide.with(context).load(url)
                    options.drawableTransitionOptions?. let {
                        drawableBuilder.transition(it)
                    }
                    drawableBuilder.apply(glideOptions).into(target)


                }

            }
        }
    }

    /**
     * Falls back to an empty string when Glide reports no photo cache directory for the
     * application context.
     */
    @JvmStatic
    fun getCacheDir(): String = Glide.getPhotoCacheDir(App.getInstance())?.absolutePath ?: ""

    /**
     * A one-shot center-cropped load with no placeholder, listener or cache options.
     */
    @JvmStatic
    fun loadCenterCroppedImage(context: Context, url: String?, imageView: ImageView) {

        Glide.with(context)
                .load(url).apply(GlideOptions.centerCropTransform())
                .into(imageView)

    }

    /**
     * A one-shot fit-center load with no placeholder, listener or cache options.
     */
    @JvmStatic
    fun loadFitCenterImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(GlideOptions.fitCenterTransform())
                .into(imageView)
    }


    /**
     * Applies no extra request options, so Glide's defaults decide scaling and caching.
     */
    @JvmStatic
    fun displayImage(context: Context, url: String?, imageView: ImageView) {

        Glide.with(context)
                .load(url)
                .into(imageView)
    }

    /**
     * Returns the builder without starting a request; the caller must chain setters and then call
     * load().
     */
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView): LovenoteImageRequestBuilder {
        return LovenoteImageRequestBuilder(context, url, imageView)

    }

}
