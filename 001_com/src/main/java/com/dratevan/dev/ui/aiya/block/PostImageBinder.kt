/*
 * Binds posts whose content area is a single image. It inflates the image layout into the parent
 * given by BlockPostBinder, wraps it in PostImageContentView, and on bind loads the post
 * resource's thumbnail, centre-cropped, into that view. Gender and both click listeners go
 * straight to the base class.
 */
package com.dratevan.dev.ui.aiya.block

import androidx.appcompat.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.aiya.main.PostContentViewHolder
import com.dratevan.dev.util.ImageUtils

class PostImageBinder(
        gender: Int,
        onItemClickListener: BlockPostBinder.OnItemClickListener,
        onItemLongClickListener: BlockPostBinder.OnItemLongClickListener
) : BlockPostBinder<PostImageBinder.PostImageContentView>(gender, onItemClickListener, onItemLongClickListener) {
    override fun onCreateContentViewHolder(inflater: LayoutInflater,
                                           parent: ViewGroup): PostImageContentView {
        // With attachToRoot true, the layout is added to parent and inflate returns parent, so the
        // holder's view is the parent container.
        val view = inflater.inflate(R.layout.community_post_item_image_content, parent, true)

        return PostImageContentView(view)
    }

    override fun onBindContentViewHolder(holder: PostImageContentView,
                                         item: AiyaPost){
        val ctx = holder.itemView.context


        // host and path become null when the post has no resource; the thumbnail is requested at
        // size 500.
        LovenoteImageLoader.loadCenterCroppedImage(ctx, ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(item.resource?.host, item.resource?.path), 500), holder.imageView)

    }

    inner class PostImageContentView(view: View) : PostContentViewHolder(view) {
        /**
         * Looked up once when the holder is built, searching inside the container passed in.
         */
        val imageView: AppCompatImageView = view.findViewById(R.id.community_post_item_image)
    }
}
