package com.dratevan.dev.libraries.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dratevan.dev.R

/**
 * The short-named entry to [LovenoteImageLoader]. Each call returns a request that loads on the
 * view's next frame by itself; chained options followed by start()/load()/display() load at once
 * with those options instead.
 */
object ImageLoader {

    abstract class ImageLoadListener : LovenoteImageLoader.ImageLoadListener()

    class Request internal constructor(context: Context, url: String?, target: ImageView) {
        private val builder = LovenoteImageLoader.loadImage(context, url, target)
        private var started = false

        init {
            target.post { if (!started) start() }
        }

        fun placeholder(@DrawableRes resId: Int) = apply { builder.placeholderResId(resId) }
        fun placeholderRes(@DrawableRes resId: Int) = placeholder(resId)
        fun placeholder(drawable: Drawable?) = apply { builder.placeholder(drawable) }
        fun error(@DrawableRes resId: Int) = apply { builder.onFailed(resId) }
        fun scaleType(scaleType: ImageView.ScaleType) = apply { builder.scaleType(scaleType) }
        fun transition(option: DrawableTransitionOptions) = apply { builder.transition(option) }
        fun transition(option: BitmapTransitionOptions) = apply { builder.transition(option) }
        fun listener(listener: LovenoteImageLoader.ImageLoadListener) = apply { builder.listener(listener) }

        fun start() {
            started = true
            builder.load()
        }

        fun load() = start()
        fun display() = start()
        fun show() = start()
    }

    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView) = Request(context, url, imageView)

    @JvmStatic
    fun load(context: Context, gender: Int, url: String?, imageView: ImageView) = loadAvatar(context, gender, url, imageView)

    @JvmStatic
    fun request(context: Context, url: String?, imageView: ImageView) = load(context, url, imageView)

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) = load(context, url, imageView)

    @JvmStatic
    fun display(context: Context, url: String?, imageView: ImageView) = load(context, url, imageView)

    @JvmStatic
    fun displayImage(context: Context, url: String?, imageView: ImageView) = load(context, url, imageView)

    /** Loads through the bitmap path, so a listener receives the bitmap. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String?, imageView: ImageView) = load(context, url, imageView)

    @JvmStatic
    fun loadPostImage(context: Context, url: String?, imageView: ImageView) =
            load(context, url, imageView).scaleType(ImageView.ScaleType.CENTER_CROP)

    @JvmStatic
    fun loadCommentImage(context: Context, url: String?, imageView: ImageView) = loadPostImage(context, url, imageView)

    @JvmStatic
    fun loadAvatar(context: Context, url: String?, imageView: ImageView) =
            load(context, url, imageView).scaleType(ImageView.ScaleType.CENTER_CROP)

    /** Gender 1 shows the boy's default head while loading and on failure; any other the girl's. */
    @JvmStatic
    fun loadAvatar(context: Context, gender: Int, url: String?, imageView: ImageView): Request {
        val head = if (gender == 1) R.drawable.default_head_boy else R.drawable.default_head_girl
        return loadAvatar(context, url, imageView).placeholder(head).error(head)
    }

    @JvmStatic
    fun loadProfile(context: Context, gender: Int, url: String?, imageView: ImageView) = loadAvatar(context, gender, url, imageView)

    @JvmStatic
    fun loadProfileImage(context: Context, gender: Int, url: String?, imageView: ImageView) = loadAvatar(context, gender, url, imageView)

    @JvmStatic
    fun getCacheDir(): String = LovenoteImageLoader.getCacheDir()

    @JvmStatic
    fun getImageCacheDir(): String = getCacheDir()
}
