/*
 * Binds a note with several images into a feed row whose three-column grid shows at most the first
 * nine as square thumbnails, plus a total-count label. Every row's grid uses the recycled view
 * pool passed to the binder, so thumbnail cells can be reused across rows. On each bind the row's
 * own image binder gets a click listener that builds a gallery of all the note's images, not only
 * those shown, and opens the image viewer at the tapped one.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.common.GridSpacingItemDecoration
import com.dratevan.dev.ui.common.SquareImageBinder
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imagepicker.RemoteItem
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class MultiImageNoteViewBinder(
    val viewPool: RecycledViewPool,
    userPreferences: UserPreferences
) : BaseNoteViewBinder<MultiImageNoteViewBinder.MultiImageViewHolder>(userPreferences, false) {

    /**
     * Each row has its own adapter and SquareImageBinder, so a listener set on this binder affects
     * only this row.
     */
    class MultiImageViewHolder(view: View, viewPool: RecycledViewPool) :
        CommonViewHolder(view) {
        val images = view.findViewById<RecyclerView>(R.id.note_images)
        val imageCount = view.findViewById<BaseTextView>(R.id.note_images_count)
        val adapter = MultiTypeAdapter()
        val binder = SquareImageBinder(150)

        init {
            images.setRecycledViewPool(viewPool)
            adapter.register(RemoteItem::class.java, binder)
            images.adapter = adapter

            images.layoutManager = GridLayoutManager(view.context, 3)
            // The gap is 5 dp converted to pixels; at density 3.0 that is round(15.0) = 15 px.
            val decoration = GridSpacingItemDecoration(
                3,
                Math.round(5 * view.context.resources.displayMetrics.density),
                false
            )
            images.addItemDecoration(decoration)
        }
    }

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MultiImageViewHolder {
        val view = inflater.inflate(R.layout.note_multiimage_item_content, parent, true)
        return MultiImageViewHolder(view, viewPool)
    }

    override fun onBindContentViewHolder(holder: MultiImageViewHolder, item: NoteType) {
        // Reassigned on every bind so the listener captures the note now shown in this row; a
        // recycled row would otherwise open the previous note's images.
        holder.binder.onItemClickListener =
            object : SquareImageBinder.OnImageItemClickListener {
                override fun onImageItemClickListener(
                    holder: SquareImageBinder.CommonImageItemViewHolder,
                    imageItem: ItemType
                ) {
                    val context = holder.itemView.context
                    val imageItems = item.resource.images.map { imageType ->
                        ImageItem(
                            UrlHelper.getUrl(imageType.host, imageType.path),
                            imageType.width,
                            imageType.height,
                            item.resource.description ?: ""
                        )
                    }
                    val dataSource = GalleryViewerDataSource()
                    dataSource.items = imageItems
                    // The start index is the tapped cell's adapter position, which matches the
                    // index in the full list because the grid shows the first nine images in
                    // order.
                    val imageViewerOptions = ImageViewerOptions(
                        dataSource,
                        holder.adapterPosition,
                        false,
                        true
                    )
                    val intent = ImageViewerActivity.buildIntent(context, imageViewerOptions)
                    context.startActivity(intent)
                }
            }
        // Grid ids are list indices, so they restart at 0 for every note.
        val itemImageTypes = item.resource.images.take(9)
        holder.adapter.items = itemImageTypes.mapIndexed { index, imageType ->
            RemoteItem(
                index.toLong(),
                UrlHelper.getImageUrl(imageType.host, imageType.path),
                imageType.width,
                imageType.height,
                0L
            )
        }
        holder.adapter.notifyDataSetChanged()

        // The label gives the total and shows only when images are cut off: 12 images give 9 cells
        // and a visible count of 12, while 9 or fewer hide it.
        holder.imageCount.text = "共${item.resource.images.size}张"
        holder.imageCount.visibility = if (item.resource.images.size > 9)
            View.VISIBLE else View.GONE
    }


}
