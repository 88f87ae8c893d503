/*
 * Shows a post's images as a three-column grid of square thumbnails inside the shared post layout,
 * and opens a full-screen viewer when a thumbnail is tapped. The content holder sets up its
 * adapter, SquareImageBinder and grid once when it is built. Each bind then refreshes the grid
 * items and replaces the click listener. The grid and the viewer list both come from the same
 * images() sequence, so a thumbnail's position matches its viewer page.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.updateItems
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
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

class MultiImagePostItemBinder(userPreferences: UserPreferences, delegate: BasePostItemBinder.Delegate) : BasePostItemBinder<MultiImagePostItemBinder.MultiImagePostContentViewHolder>(userPreferences, delegate) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): MultiImagePostContentViewHolder {
        // Passing true attaches the layout to parent, so inflate returns parent itself and the
        // holder wraps that group; the content RecyclerView is then looked up inside it.
        val view = inflater.inflate(R.layout.aiya_post_detail_multi_image_content, parent, true)
        return MultiImagePostContentViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: MultiImagePostContentViewHolder, item: AiyaPost) {
        val context = holder.itemView.context
        // The listener is replaced on every bind so the closure captures the post bound now, not
        // one from an earlier use of this recycled holder.
        holder.binder.setOnItemClickListener(object : SquareImageBinder.OnImageItemClickListener {
            override fun onImageItemClickListener(holder: SquareImageBinder.CommonImageItemViewHolder, imageItem: ItemType) {
                val viewerDataSource = GalleryViewerDataSource()
                item.resource?.let { r -> viewerDataSource.items = r.images().map { ImageItem.fromResource(it, item.content) } }
                // The tapped thumbnail's adapterPosition becomes the start page, so the third
                // image opens at index 2 of the viewer list; deleting is off and saving is on.
                val options = ImageViewerOptions(viewerDataSource, holder.adapterPosition, deletable = false, savable = true)
                context.startActivity(ImageViewerActivity.buildIntent(context, options))
            }
        })
        // Each image becomes a RemoteItem whose id is its index and whose URL joins host and path;
        // if the post has no resource, the grid adapter is not updated.
        item.resource?.let { r ->
            holder.adapter.updateItems(r.images().mapIndexed { index, item ->
                RemoteItem(index.toLong(), UrlUtils.joinUrl(item.host, item.path), item.width, item.height, 0L)
            })
        }
    }

    class MultiImagePostContentViewHolder(view: View) : CommonViewHolder(view) {
        val adapter = MultiTypeAdapter()
        val images = itemView.findViewById<RecyclerView>(R.id.post_multi_image_content)
        val binder = SquareImageBinder()

        init {
            adapter.register(ItemType::class.java, binder)
            images.adapter = adapter
            images.layoutManager = GridLayoutManager(itemView.context, 3)
            images.addItemDecoration(GridSpacingItemDecoration(3, 5, false))
        }
    }
}
