/*
 * Binds the image content of a post inside the shell that BasePostItemBinder supplies. The image
 * view's ConstraintLayout dimension ratio is set from the resource's width and height before
 * ImageLoader.loadPostImage fills the view. A tap builds a one-item GalleryViewerDataSource from
 * the resource and the post content, then starts ImageViewerActivity with it.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratevan.dev.R
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder

class ImagePostItemBinder(
    userPreferences: UserPreferences,
    delegate: BasePostItemBinder.Delegate
) : BasePostItemBinder<CommonViewHolder>(userPreferences, delegate) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Because attachToRoot is true, inflate returns parent, so the holder's itemView is the
        // base binder's container rather than the inflated layout root.
        val view = inflater.inflate(R.layout.aiya_post_detail_image_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: AiyaPost) {
        val context = holder.itemView.context

        val imageUrl =
            UrlUtils.joinUrl(item.resource?.host, item.resource?.path)
        val img_height = item.resource?.height
        val img_width = item.resource?.width
        val targetView = holder.itemView.findViewById<RoundedImageView>(R.id.post_image_content)
        // This cast holds only while post_image_content's parent is a ConstraintLayout; any other
        // parent throws ClassCastException.
        val layoutParams = targetView.layoutParams as ConstraintLayout.LayoutParams
        // Keep the image's aspect ratio when its size is known, otherwise fall back to 2:1
        if (img_height != null && img_width != null && img_height > 0 && img_width > 0) {
            // The H prefix makes height the derived side: a 1080 by 720 image gives "H, 1080:720",
            // so a view 900 px wide gets 600 px of height.
            layoutParams.dimensionRatio = "H, ${img_width}:${img_height}"
        } else {
            layoutParams.dimensionRatio = "H, 2:1"
        }
        // Setting layoutParams again requests a new layout, so the ratio changed above takes
        // effect on this bind.
        holder.itemView.findViewById<RoundedImageView>(R.id.post_image_content).layoutParams = layoutParams
        ImageLoader.loadPostImage(context, imageUrl, holder.itemView.findViewById<RoundedImageView>(R.id.post_image_content))
        holder.itemView.findViewById<RoundedImageView>(R.id.post_image_content).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val datasource = GalleryViewerDataSource().also { dataSource ->
                    item.resource?.let { img_item ->
                        dataSource.items = (listOf(ImageItem.fromResource(img_item, item.content)))
                    }
                }
                ImageViewerActivity.buildIntent(context, ImageViewerOptions(datasource, 0, false, true)).let { intent ->
                    context.startActivity(intent)
                }
            }
        })
    }
}
