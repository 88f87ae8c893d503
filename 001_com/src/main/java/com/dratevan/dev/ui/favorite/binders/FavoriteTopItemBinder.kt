/*
 * Binds the header row of the favorites list. It hides the loading hint, then either fills the
 * first description block from the item's favourite data and updates the background, or falls back
 * to the default background and hides that block. A URL missing from ImageCache is fetched through
 * ImageLoader with a 1000 ms cross-fade, while a cached bitmap is faded in directly by
 * crossFadeImage. Taps on the row are forwarded to the Delegate supplied at construction.
 */
package com.dratevan.dev.ui.favorite.binders

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.hide
import com.dratevan.dev.contextutil.show
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.ui.common.CommonItemViewBinder
import com.dratevan.dev.ui.favorite.FavoriteListItem
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.ImageCache
import com.dratevan.dev.util.StringUtil

/**
 * 收藏列表的顶部条目
 */
class FavoriteTopItemBinder(val delegate: Delegate) : CommonItemViewBinder<FavoriteListItem.TopItem>() {

    override fun layoutResId(): Int {
        return R.layout.fragment_memory_fav_head
    }

    override fun onBindHolder(holder: CommonViewHolder, item: FavoriteListItem.TopItem) {
        // The loading hint is hidden on every bind, whichever branch below runs.
        val loadText = holder.containerView.findViewById<TextView>(R.id.load_text)
        loadText.hide()//隐藏正在获取数据的提示语


        val favouriteItem = item.item
        if (favouriteItem != null) {
            val firstDescLayout = holder.containerView.findViewById<LinearLayout>(R.id.first_description)
            firstDescLayout.show()
            val preStrTv = holder.containerView.findViewById<TextView>(R.id.pre_str)
            preStrTv.text = favouriteItem.preStr
            val countStrTv = holder.containerView.findViewById<TextView>(R.id.count_str)
            countStrTv.text = favouriteItem.countStr
            val descTv = holder.containerView.findViewById<TextView>(R.id.description)
            descTv.text = favouriteItem.description
            val imageUrl = favouriteItem.imageUrl
            // When StringUtil.isNotEmpty rejects the URL, the background image view is not
            // touched, so it keeps whatever it last showed.
            if (StringUtil.isNotEmpty(imageUrl)) {
                if (!ImageCache.getInstance().isExist(imageUrl)) {
                    val context = holder.itemView.context
                    val bgImageIv = holder.containerView.findViewById<ImageView>(R.id.bg_image)


                    // The drawable currently shown is reused as the placeholder, so the old
                    // background stays visible until the new image cross-fades over it in 1000 ms.
                    // A failed load shows memory_bg instead.
                    ImageLoader.request(context, imageUrl, bgImageIv)
                            .placeholder(holder.containerView.findViewById<ImageView>(R.id.bg_image).drawable)
                            .error(R.drawable.memory_bg)
                            .transition(DrawableTransitionOptions.withCrossFade(1000))
                            .start()


                } else {
                    val bgImage = holder.containerView.findViewById<ImageView>(R.id.bg_image)
                    val currentDrawable = holder.containerView.findViewById<ImageView>(R.id.bg_image).drawable
                    val localBitmap = ImageCache.getInstance().get(imageUrl)
                    // A cached bitmap needs no request. The fade starts from the current drawable
                    // and lasts 1000 ms, the same as in the loader path.
                    crossFadeImage(bgImage, currentDrawable, localBitmap)
                }
            }
        } else {
            //展示默认的背景图
            val bgImage = holder.containerView.findViewById<ImageView>(R.id.bg_image)
            // The default background is set explicitly so a reused holder does not keep an earlier
            // item's image.
            bgImage.setImageResource(R.drawable.memory_bg)
            //隐藏第一个甜蜜标签item
            val firstDescLayout = holder.containerView.findViewById<LinearLayout>(R.id.first_description)
            firstDescLayout.hide()
        }
        holder.itemView.setOnClickListener { delegate.onClickFavoriteTopItem(item) }
    }

    /**
     * The current drawable goes in the first layer and the cached bitmap in the second, and
     * startTransition animates from one to the other over 1000 ms. CENTER_CROP makes the bitmap
     * fill the view.
     */
    private fun crossFadeImage(iv: ImageView, defaultDrawable: Drawable?, cachedBitmap: Bitmap?) {
        val initialDrawable = defaultDrawable
        val finalDrawable = BitmapDrawable(cachedBitmap)
        val crossfader = TransitionDrawable(arrayOf(initialDrawable, finalDrawable))
        iv.setImageDrawable(crossfader)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        crossfader.startTransition(1000)
    }

    override fun getItemId(item: FavoriteListItem.TopItem): Long {
        // Every top item reports the same id, 0, so the header is treated as a single item.
        return 0
    }

    /**
     * The host implements this to handle taps on the header row and receives the bound item.
     */
    interface Delegate {
        fun onClickFavoriteTopItem(item: FavoriteListItem.TopItem)
    }
}
