/*
 * Binds the image content of a comment inside the shell that BaseCommentBinder supplies. It loads
 * the image from the resource's host and path, and a tap opens ImageViewerActivity on a one-item
 * gallery. Sizing of the image view is handed to setLayout along with the resource and the
 * changtu_flag_tv view. The viewer's data source is built only when the click happens, from the
 * item captured at bind time.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.setLayout
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder

class ImageCommentBinder(
    userPreferences: UserPreferences,
    subcommentViewPool: RecyclerView.RecycledViewPool,
    delegate: BaseCommentBinder.Delegate,
    inDetail: Boolean = false
) : BaseCommentBinder<CommonViewHolder>(userPreferences, subcommentViewPool, delegate, inDetail) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Because attachToRoot is true, inflate returns parent itself, so the holder wraps the
        // container given by the base binder, and the findViewById calls below search that
        // container.
        val view = inflater.inflate(R.layout.aiya_comment_image_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: AiyaCommentType) {
        val context = holder.itemView.context

        val imageUrl =
            UrlUtils.joinUrl(item.resource?.host, item.resource?.path)
        // Skipped when resource is null, so setLayout is not called and the image view keeps
        // whatever layout it already had from an earlier bind.
        item.resource?.let { resource ->
            holder.itemView.findViewById<RoundedImageView>(R.id.comment_image_content).run {
                val changtu_flag_tv = holder.itemView.findViewById<TextView>(R.id.changtu_flag_tv)
                setLayout(resource, changtu_flag_tv)
            }
        }
        ImageLoader.loadCommentImage(context, imageUrl, holder.itemView.findViewById<RoundedImageView>(R.id.comment_image_content))
        holder.itemView.findViewById<RoundedImageView>(R.id.comment_image_content).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // If resource is null at click time, items is left at the data source's default; a
                // null comment content is passed as an empty string.
                val datasource = GalleryViewerDataSource().also { dataSource ->
                    item.resource?.let { img_item ->
                        dataSource.items = (listOf(ImageItem.fromResource(img_item, item.content?:"")))
                    }
                }
                ImageViewerActivity.buildIntent(context, ImageViewerOptions(datasource, 0, false, true)).let { intent ->
                    context.startActivity(intent)
                }
            }
        })
    }
}
