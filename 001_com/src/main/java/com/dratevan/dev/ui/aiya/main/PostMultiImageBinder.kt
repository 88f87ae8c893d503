/*
 * Shows a post's images as a small grid nested inside the post item, and reacts to a tap on an
 * image. Each content holder builds its own grid layout manager, adapter and spacing decoration
 * once, but all of these nested grids share the viewPool given to the binder. On bind, the post's
 * images become RemoteItem entries in the adapter, and the column count is picked from how many
 * there are. A new click listener is set on each bind. It captures the bound post, so a tap either
 * opens the post's ad URL or starts the image viewer at the tapped position.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.ui.aiya.fromResource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.common.GridSpacingItemDecoration
import com.dratevan.dev.ui.common.SquareImageBinder
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imagepicker.RemoteItem
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.util.StringUtil
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The viewPool comes from outside, so every nested image grid this binder creates recycles cells
 * from one pool instead of each grid keeping its own.
 */
class PostMultiImageBinder<Container : ModelContainer<AiyaPost>> constructor(
    val viewPool: RecyclerView.RecycledViewPool,
    userPreferences: UserPreferences,
    repository: AiyaRepository,
    delegate: PostMainBinder.Delegate
) : PostMainBinder<Container, PostMultiImageBinder.PostMultiImageContentView>(userPreferences, repository, delegate) {

    /*
     * Create a multi-image layout.
     */
    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PostMultiImageBinder.PostMultiImageContentView {

        val v = inflater.inflate(R.layout.community_post_item_multiple_image_content, parent, true)
        val viewHolder = PostMultiImageBinder.PostMultiImageContentView(v)

        // Set RecyclerPool
        viewHolder.imageRecyclerView.setRecycledViewPool(viewPool)
        return viewHolder
    }

    /*
     * Bind the post's images.
     */
    override fun onBindContentViewHolder(
        holder: PostMultiImageBinder.PostMultiImageContentView,
        item: AiyaPost
    ) {
        // This is captured here because the click listener below runs later and needs it to open
        // URLs or start the viewer activity.
        val context = holder.itemView.context

        // When the post has no resource, the run branch empties the adapter so that a recycled
        // holder does not keep showing the previous post's images.
        item.resource?.let { imagesData ->
            val imageList = imagesData.images().mapIndexed { index, image ->
                val url = UrlUtils.buildUrl(image.host, image.path)
                // Each item's id is its position in the list, so the third image gets id 2L; the
                // last argument is always 0L.
                val o = RemoteItem(index.toLong(), url, image.width, image.height, 0L)
                o
            }
            holder.adapter.let {
                it.setItems(imageList)
                // A full refresh is used because the whole list has been replaced.
                it.notifyDataSetChanged()
            }


            // Four images use two columns, otherwise three columns
            if (imageList.size == 4) {
                // The decoration and the layout manager are changed together so that the spacing
                // is computed for the same column count that is drawn. For example, 4 images give
                // a 2x2 grid, while 5 images give rows of 3 and 2.
                holder.itemDecoration.spanCount = 2
                holder.layoutManager.spanCount = 2
            } else {
                holder.itemDecoration.spanCount = 3
                holder.layoutManager.spanCount = 3
            }
        } ?: run {
            holder.adapter.setItems(emptyList<Any>())
            holder.adapter.notifyDataSetChanged()
        }

        // Set the click listener of the SquareImageBinder
        holder.binder.setOnItemClickListener(object : SquareImageBinder.OnImageItemClickListener {
            override fun onImageItemClickListener(
                holder: SquareImageBinder.CommonImageItemViewHolder,
                imageItem: ItemType
            ) {
                // If it is advertising, jump
                if (item.ad_info != null && StringUtil.isNotEmpty(item.ad_info?.url)) {

                    UrlUtils().openUrl(
                        item.ad_info?.url ?: run { null },
                        context
                    )
                } else {
                    // The viewer list is rebuilt from the post's images, and each one is paired
                    // with the post's content. If there is no resource, the data source keeps its
                    // default items.
                    val dataSource = GalleryViewerDataSource()
                    item.resource?.let {
                        val imageItemList = it.images().map { image ->
                            ImageItem.fromResource(image, item.content)
                        }
                        dataSource.items = imageItemList
                    }

                    // The start index is the tapped cell's adapter position. It lines up with the
                    // viewer list because both lists follow the order of images(). The viewer
                    // allows saving but not deleting.
                    val options = ImageViewerOptions(
                        dataSource = dataSource,
                        startIndex = holder.adapterPosition,
                        deletable = false,
                        savable = true
                    )

                    val intent = ImageViewerActivity.buildIntent(
                        from = context,
                        arguments = options
                    )

                    context.startActivity(intent)
                }
            }
        })
    }

    /*
      View holder of the community_post_item_multiple_image_content layout
     */
    class PostMultiImageContentView constructor(view: View) : PostContentViewHolder(view) {
        val imageRecyclerView = view.findViewById<RecyclerView>(R.id.community_post_item_image_recycler_view)
        /**
         * The grid starts with 3 columns, and onBindContentViewHolder may switch it to 2.
         */
        val layoutManager = GridLayoutManager(view.context, 3)
        val adapter = MultiTypeAdapter()
        val binder: SquareImageBinder = SquareImageBinder()

        /**
         * This is kept as a field so that binding can change its span count together with the
         * layout manager's.
         */
        var itemDecoration: GridSpacingItemDecoration

        /**
         * Registering RemoteItem with the binder is what lets the adapter show the items built in
         * onBindContentViewHolder.
         */
        init {
            // register binder
            adapter.register(RemoteItem::class.java, binder)
            imageRecyclerView.layoutManager = layoutManager
            imageRecyclerView.adapter = adapter

            val spanCount = 3 // 3 columns
            // At density 2.0 this gives 10 px; at 1.5 it gives 7.5, which rounds to 8.
            val spacing = Math.round(5 * itemView.context.resources.displayMetrics.density) // 5dp in pixels
            val includeEdge = false
            itemDecoration = GridSpacingItemDecoration(spanCount, spacing, includeEdge)
            imageRecyclerView.addItemDecoration(itemDecoration)
        }
    }
}
