/*
 * Glide target that shows the loaded drawable in the post's video image view and ties the play
 * icon to the load: hidden while loading, shown once an image arrives.
 */
package com.dratevan.dev.ui.aiya.post

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.aiya_post_item_video_content.view.*

class VideoThumbnailTarget(
    private val holder: CommonViewHolder,
    view: ImageView
) : DrawableImageViewTarget(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        super.onResourceReady(resource, transition)
        // Only a successful load reveals the icon; onLoadFailed is not overridden, so after a
        // failure it stays invisible.
        holder.itemView.aiya_post_item_video_play.visibility = View.VISIBLE
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        holder.itemView.aiya_post_item_video_play.visibility = View.INVISIBLE
        super.onLoadStarted(placeholder)
    }
}
