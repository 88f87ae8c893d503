/*
 * Binds the video part of a community post row: it builds the content holder, sizes the thumbnail
 * from the post resource's dimensions, loads the image and opens a preview screen on tap. The base
 * PostMainBinder receives the preferences, repository and delegate unchanged and calls the two
 * overrides to create and fill this holder. The play icon depends on the image load and appears
 * only once the thumbnail is ready.
 */
package com.dratevan.dev.ui.aiya.main

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.video.VideoPreviewActivity
import com.dratevan.dev.ui.video.VideoPreviewArguments
import com.dratevan.dev.util.LNDimensionUtil

class PostVideoBinder<Container : ModelContainer<AiyaPost>>(userPreferences: UserPreferences, repository: AiyaRepository, delegate: PostMainBinder.Delegate) : PostMainBinder<Container, PostVideoBinder.PostVideoContentView>(userPreferences, repository, delegate){

    class PostVideoContentView(view: View) : PostContentViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.community_post_item_video)
        val playIV = view.findViewById<ImageView>(R.id.community_post_item_video_play)
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostVideoContentView {
        // With attach set to true, inflate returns parent, so the holder's lookups search parent's
        // whole subtree.
        val view = inflater.inflate(R.layout.community_post_item_video_content, parent, true)
        return PostVideoContentView(view)
    }

    override fun onBindContentViewHolder(holder: PostVideoContentView, item: AiyaPost) {
        try {
            val context = holder.itemView.context
            val uri = UrlHelper.getImageUrl(item.resource?.host, item.resource?.path)
            val width = item.resource?.width
            val height = item.resource?.height
            val maxW = LNDimensionUtil.dp2pxInt(200f)
            // Stays a 200dp square when the width or height is missing or not positive.
            var maxH = LNDimensionUtil.dp2pxInt(200f)
            // Keep the width fixed and scale the height by the video's aspect ratio, capped at 280dp
            if (width != null && height != null && width > 0 && height > 0) {
                // At 3x density, 1920x1080 gives 600/1920*1080 = 337px, while 1080x1920 gives
                // 1066px, capped to 840px.
                maxH = Math.min(LNDimensionUtil.dp2pxInt(280f), (maxW * 1f / width * height).toInt())
            }
            val imageParams = holder.imageView.layoutParams as ConstraintLayout.LayoutParams
            imageParams.width = maxW
            imageParams.height = maxH
            holder.imageView.layoutParams = imageParams

            // Reset on every bind so a recycled row never shows the icon from an earlier post
            // before its own image loads.
            holder.playIV.visibility = View.INVISIBLE
            GlideImageLoader.with(context).load(uri).disallowHardwareConfig().placeholder(R.drawable.common_pic_loading_image_3).into(object : DrawableImageViewTarget(holder.imageView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    // Runs only on a successful load, so a failed load leaves the icon hidden.
                    holder.playIV.visibility = View.VISIBLE
                }
            })

            // Replaces any listener from an earlier bind, so the tap opens the current post's uri.
            holder.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The preview receives the same uri used for the thumbnail, and an empty one
                    // makes the tap do nothing.
                    if (!TextUtils.isEmpty(uri)) {
                        val videoPreviewArguments = VideoPreviewArguments(uri, true)
                        val videoPreviewIntent = VideoPreviewActivity.buildIntent(context, videoPreviewArguments)
                        context.startActivity(videoPreviewIntent)
                    }
                }
            })
        } catch (ex: Exception) {
            // A failure here, such as the layout params cast, leaves the row partly bound instead
            // of crashing the list.
            ex.printStackTrace()
        }

    }
}
