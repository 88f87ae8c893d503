/*
 * Renders the content part of an image note by overriding the content hooks of BaseNoteViewBinder,
 * to which the user preferences and detail flag are passed. Binding builds the image address from
 * the note resource's host and path, loads a thumbnail sized 500 into the row, and on tap opens
 * ImageViewerActivity showing that single image.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.ImageUtils

class ImageNoteViewBinder(
        userPreferences: UserPreferences,
        inDetail: Boolean = false
) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, inDetail) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // The content is attached to the given parent, which the holder then wraps
        return CommonViewHolder(inflater.inflate(R.layout.note_image_item_content, parent, true))
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: NoteType) {
        val context = holder.itemView.context
        // The thumbnail is derived from UrlHelper.getImageUrl, while the viewer opened on tap uses
        // UrlHelper.getUrl with the same host and path, so the two can point at different
        // addresses.
        val image = UrlHelper.getImageUrl(item.resource.host, item.resource.path)
        val thumbnailImagePath = ImageUtils.getThumbnailImagePath(image, 500)
        ImageLoader.loadImage(context, thumbnailImagePath, holder.itemView.findViewById<AppCompatImageView>(R.id.note_image))
        // The listener is replaced on each bind and captures that bind's item, so a tap opens the
        // note last bound to this row.
        holder.itemView.findViewById<AppCompatImageView>(R.id.note_image).setOnClickListener {
            val item_tem = ImageItem(
                    url = UrlHelper.getUrl(item.resource.host, item.resource.path),
                    height = item.resource.height,
                    width = item.resource.width ,
                    description = item.resource.description
            )
            // The gallery holds exactly one image, so start index 0 in the options below is its
            // only valid position.
            val dataSource = GalleryViewerDataSource().apply {
                items = listOf(item_tem)
            }
            val options = ImageViewerOptions(dataSource, 0, false, true)
            val intent = ImageViewerActivity.buildIntent(context, options)
            context.startActivity(intent)
        }
    }

}
