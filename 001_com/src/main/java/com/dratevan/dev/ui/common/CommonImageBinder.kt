/*
 * Turns picker items into single-image RecyclerView cells: each holder is inflated from a layout,
 * each item's path is loaded into the holder's ImageView, and taps go to the optional listener
 * along with the holder and item. Remote items swap their path for a thumbnail path sized by
 * imageSize before loading, while other items load their path unchanged.
 */
package com.dratevan.dev.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imagepicker.RemoteItem
import com.dratevan.dev.util.ImageUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * 用于绘制通用图片RecyclerView
 * @param imageSize 图片最终显示的尺寸，影响生成的缩略图大小
 */
class CommonImageBinder(
    val imageSize: Int = 150,
    var onItemClickListener: OnImageItemClickListener? = null
) : ItemViewBinder<ItemType, CommonImageBinder.CommonImageItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonImageItemViewHolder {
        val view: View = inflater.inflate(R.layout.common_image_item_match, parent, false)
        return CommonImageItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonImageItemViewHolder, item: ItemType) {
        var imagePath = item.path
        if (item is RemoteItem) {
            imagePath = ImageUtils.getThumbnailImagePath(imagePath, imageSize)
        }

        ImageLoader.load(holder.itemView.context, imagePath, holder.imageView)

        // The listener is read when the tap happens, so a listener set after binding still takes
        // effect; while it is null, taps do nothing.
        holder.imageView.setOnClickListener { onItemClickListener?.onImageItemClickListener(holder, item) }
    }


    class CommonImageItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.image)
    }

    interface OnImageItemClickListener {
        fun onImageItemClickListener(holder: CommonImageItemViewHolder, imageItem: ItemType)
    }
}
