/*
 * Binds image items into a multitype list in square cells and loads each one with ImageLoader. The
 * layout and the image view id both depend on orientation, which is fixed at construction, so the
 * binder and its holders always agree. Clicks go to an optional listener that can be replaced at
 * any time.
 */
package com.dratevan.dev.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imagepicker.RemoteItem
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.util.ImageUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * 正方形图片binder
 */

class SquareImageBinder(
        //远程图片缩略图尺寸,默认150
        val imageSize: Int = 150,
        val orientation: Int = LinearLayout.VERTICAL,
        @JvmField var onItemClickListener: OnImageItemClickListener? = null
) : ItemViewBinder<ItemType, SquareImageBinder.CommonImageItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonImageItemViewHolder {
        // Each layout pairs with the view id the holder looks up for the same orientation.
        return if (orientation == LinearLayout.VERTICAL) {
            val view = inflater.inflate(R.layout.square_image_item, parent, false)
            CommonImageItemViewHolder(view, orientation)
        } else {
            val view = inflater.inflate(R.layout.square_image_item_h, parent, false)
            CommonImageItemViewHolder(view, orientation)
        }
    }

    override fun onBindViewHolder(holder: CommonImageItemViewHolder, item: ItemType) {
        //远程图片使用缩略图
        val imageUrl = if (item is RemoteItem) {
            // Remote items load a thumbnail sized by imageSize, which defaults to 150, and other
            // items load their path.
            ImageUtils.getThumbnailImagePath(item.url, imageSize)
        } else {
            item.path
        }
        ImageLoader.load(holder.itemView.context, imageUrl, holder.imageView)

        // The listener is read when the click happens, so a listener set after binding still
        // receives it.
        holder.imageView.setOnClickListener {
            onItemClickListener?.onImageItemClickListener(holder, item)
        }
    }

    fun setOnItemClickListener(listener: OnImageItemClickListener?) {
        onItemClickListener = listener
    }

    class CommonImageItemViewHolder(view: View, orientation: Int) : RecyclerView.ViewHolder(view) {
        /**
         * Returns null if the inflated layout lacks the expected id.
         */
        val imageView = if (orientation == LinearLayout.VERTICAL) {
            view.findViewById<RoundedImageView>(R.id.mult_image)
        } else {
            view.findViewById<RoundedImageView>(R.id.mult_image_h)
        }
    }

    interface OnImageItemClickListener {
        fun onImageItemClickListener(holder: CommonImageItemViewHolder, imageItem: ItemType)
    }

}
