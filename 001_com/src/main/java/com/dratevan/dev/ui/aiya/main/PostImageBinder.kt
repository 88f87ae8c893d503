/*
 * Binds an image post into the content area that PostMainBinder supplies. Creation inflates the
 * image layout into the parent and wraps it in a holder. Binding sizes the image from the post's
 * resource, loads its URL, and sets a tap handler that opens the full-screen viewer on that image.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.contextutil.setLayout
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.view.RoundedImageView

class PostImageBinder<Container: ModelContainer<AiyaPost>>(
        userPreferences: UserPreferences,
        repository: AiyaRepository,
        delegate: PostMainBinder.Delegate
) : PostMainBinder<Container, PostImageBinder.PostImageContentView>(userPreferences, repository, delegate) {
    /**
     * Looks up the rounded image and its flag label once, so each bind reuses them.
     */
    class PostImageContentView(
            view: View

    ) : PostContentViewHolder(view) {
        val imageView = view.findViewById<RoundedImageView>(R.id.community_post_item_image)
        val flagView = view.findViewById<TextView>(R.id.changtu_flag_tv)

    }


    override fun onCreateContentViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): PostImageContentView {
        // With attachToRoot true, inflate adds the layout to parent and returns parent itself, so
        // the holder's lookups search the whole parent.
        val view = inflater.inflate(R.layout.community_post_item_image_content, parent, true)
        return PostImageContentView(view)
    }

    override fun onBindContentViewHolder(holder: PostImageContentView, item: AiyaPost) {
        val context = holder.itemView.context
        val imageUrl = UrlHelper.getImageUrl(item.resource?.host, item.resource?.path)
        item.resource?.let {
            // Sizing runs only when the post has a resource, and setLayout gets the flag label
            // along with the image.
            holder.imageView.setLayout(it, holder.flagView)
        }
        ImageLoader.load(context, imageUrl, holder.imageView)
        // Each bind replaces the listener left from the item this recycled view showed before, so
        // a tap always opens the current post.
        holder.itemView.findViewById<RoundedImageView>(R.id.community_post_item_image)
                .setOnClickListener {
                    // Open the post's image in the full-screen viewer
                    val dataSource = GalleryViewerDataSource()
                    // The gallery gets one item built from the resource and the post text; with no
                    // resource, its items stay as the new data source set them.
                    item.resource?.let { dataSource.items = (listOf(ImageItem.fromResource(it, item.content))) }
                    val options = ImageViewerOptions(dataSource, 0, false, true)
                    context.startActivity(ImageViewerActivity.buildIntent(context, options))
                }
    }

}
