/*
 * Binds ImageItem rows to a layout holding a BigImageView. Each created holder gets a pie progress
 * indicator once, and each bind starts loading the item's url and attaches a callback tied to that
 * holder.
 */
package com.dratevan.dev.ui.imageviewer

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.dratevan.dev.R
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class ImageViewerItemViewBinder : ItemViewBinder<ImageItem, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.image_viewer_item, parent, false)
        val holder = CommonViewHolder(view)
        // The indicator is set once per holder rather than on every bind, because holders are
        // reused across items.
        holder.itemView.findViewById<BigImageView>(R.id.image_viewer_item).setProgressIndicator(ProgressPieIndicator())
        return holder
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: ImageItem) {
        holder.itemView.findViewById<BigImageView>(R.id.image_viewer_item).showImage(Uri.parse(item.url))
        holder.itemView.findViewById<BigImageView>(R.id.image_viewer_item).setImageLoaderCallback(ImageLoadCallback(holder))
    }

}
