/*
 * Binds a post's video content: it sizes the thumbnail view from the resource's width and height,
 * loads the thumbnail through the app's Glide wrapper into a VideoThumbnailTarget, and registers a
 * VideoPreviewClickListener with the same url. The layout params are set before the load starts,
 * so the target sees the final size.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.LNDimensionUtil
import kotlinx.android.synthetic.main.aiya_post_item_video_content.view.*

class VideoPostItemBinder(userPreferences: UserPreferences, delegate: BasePostItemBinder.Delegate) : BasePostItemBinder<CommonViewHolder>(userPreferences, delegate) {

    // With attachToRoot true, inflate returns parent itself, so the holder wraps the parent and
    // view lookups search inside it.
    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.aiya_post_item_video_content, parent, true))
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: AiyaPost) {
        try {
            val context = holder.itemView.context
            val url = UrlHelper.getImageUrl(item?.resource?.host, item?.resource?.path)
            val resourceWidth = item?.resource?.width
            val resourceHeight = item?.resource?.height

            // Both dimensions default to a 200dp square, kept when width or height is missing or
            // not positive.
            var videoHeight = LNDimensionUtil.dp2pxInt(200f)
            var videoWidth = LNDimensionUtil.dp2pxInt(200f)

            // Keep the fixed width and scale the height to the video's aspect ratio, capped at 280dp
            if (resourceWidth != null && resourceHeight != null && resourceWidth > 0 && resourceHeight > 0) {
                // Example: a 1080x1920 resource gives 200 / 1080 * 1920 ≈ 355dp, which the cap
                // cuts to 280dp; a 1920x1080 one gives about 112dp.
                videoHeight = minOf(LNDimensionUtil.dp2pxInt(280f), (videoWidth * 1f / resourceWidth * resourceHeight).toInt())
            }
            // The cast assumes the video view sits in a ConstraintLayout; assigning the params
            // back makes the view request a new layout.
            val layoutParams = holder.itemView.aiya_post_item_video.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = videoWidth
            layoutParams.height = videoHeight
            holder.itemView.aiya_post_item_video.layoutParams = layoutParams

            GlideImageLoader
                .with(context)
                .load(url)
                .disallowHardwareConfig()
                .placeholder(R.drawable.common_pic_loading_image_3)
                .into(VideoThumbnailTarget(holder, holder.itemView.aiya_post_item_video))
            holder.itemView.aiya_post_item_video.setOnClickListener(VideoPreviewClickListener(url, context))
        } catch (e: Exception) {
            // Any failure, such as the cast above, is printed and swallowed, leaving earlier steps
            // in effect.
            e.printStackTrace()
        }
    }
}
