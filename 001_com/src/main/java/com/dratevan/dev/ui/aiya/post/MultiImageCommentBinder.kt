/*
 * Binds a comment whose content is a grid of images, building on BaseCommentBinder, which receives
 * the preferences, the shared sub-comment view pool, the delegate and the inDetail flag. Each
 * content holder owns a three-column RecyclerView with its own MultiTypeAdapter and
 * SquareImageBinder, wired once when the holder is created. On each bind, the comment's resource
 * images become indexed RemoteItems with full URLs and are pushed into that adapter. The bind also
 * installs a click listener that opens ImageViewerActivity over all of the comment's images,
 * starting at the tapped one.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.RecyclerBinder
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.ui.common.GridSpacingItemDecoration
import com.dratevan.dev.ui.common.SquareImageBinder
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imagepicker.RemoteItem
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class MultiImageCommentBinder(
        userPreferences: UserPreferences,
        subcommentViewPool: RecyclerView.RecycledViewPool,
        delegate: BaseCommentBinder.Delegate,
        inDetail: Boolean = false
) : BaseCommentBinder<MultiImageCommentBinder.MultiImageCommentContentHolder>(
        userPreferences, subcommentViewPool, delegate, inDetail) {
    override fun onBindContentViewHolder(holder: MultiImageCommentContentHolder, item: AiyaCommentType) {
        val context = holder.itemView.context
        // The listener is rebuilt on every bind, so it closes over the item now bound rather than
        // one from an earlier use of a recycled holder.
        holder.binder.setOnItemClickListener(object : SquareImageBinder.OnImageItemClickListener {
            override fun onImageItemClickListener(holder: SquareImageBinder.CommonImageItemViewHolder, imageItem: ItemType) {
                val dataSource = GalleryViewerDataSource()
                // Images are read again when the tap happens. A comment without a resource gives
                // an empty gallery instead of failing.
                val images = item.resource?.images() ?: emptyList()
                // A null comment content becomes an empty string, so every gallery image carries
                // the comment text as a non-null value.
                dataSource.items = images.map { ImageItem.fromResource(it, item.content ?: "") }

                // Here holder is the tapped image's holder, which shadows the comment holder, so
                // its adapterPosition is the image index. Tapping the third image opens the viewer
                // at index 2.
                val options = ImageViewerOptions(
                        dataSource,
                        holder.adapterPosition,
                        false,
                        true)

                val intent = ImageViewerActivity.buildIntent(context, options)
                context.startActivity(intent)
            }
        })

        val binder = holder.adapter
        val images = item.resource?.images() ?: emptyList()
        // The list index becomes the item id. Three images give ids 0, 1 and 2, which match their
        // grid positions.
        val remoteItems = images.mapIndexed { index, aiyaResource ->
            RemoteItem(index.toLong(), UrlHelper.getImageUrl(aiyaResource.host, aiyaResource.path),
                    aiyaResource.width, aiyaResource.height, 0L)
        }

        RecyclerBinder.bindItems(binder, remoteItems)
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): MultiImageCommentContentHolder {
        return this.createContentHolder(inflater, parent)
    }

    fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): MultiImageCommentContentHolder {
        val view = inflater.inflate(R.layout.aiya_comment_multi_image_content, parent, true)
        return MultiImageCommentContentHolder(view)
    }

    /**
     * Kotlin runs property initializers in declaration order before init, so images, binder and
     * adapter already exist when init wires them together.
     */
    class MultiImageCommentContentHolder(
            view: View
    ) : CommonViewHolder(view) {
        val images = view.findViewById<RecyclerView>(R.id.comment_multi_image_content)
        val binder = SquareImageBinder()
        val adapter = MultiTypeAdapter()

        init {
            // Every ItemType entry in this grid is drawn by the holder's single SquareImageBinder,
            // which is also where the click listener above is attached.
            adapter.register(ItemType::class.java, binder)
            images.adapter = adapter
            // The span count of 3 is repeated in the spacing decoration below, so changing the
            // column count means changing both values.
            images.layoutManager = GridLayoutManager(view.context, 3)
            images.addItemDecoration(GridSpacingItemDecoration(3, 10, false))
        }
    }
}
