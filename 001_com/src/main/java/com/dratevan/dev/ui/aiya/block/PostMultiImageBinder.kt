/*
 * Renders a post whose content is a three-column image grid, as one BlockPostBinder variant. Each
 * content holder owns a GridLayoutManager and a MultiTypeAdapter that draws every RemoteItem with
 * SquareImageBinder. Binding turns the post's image resources into RemoteItems and swaps them into
 * that adapter. All nested grids share the RecycledViewPool passed in.
 */
package com.dratevan.dev.ui.aiya.block

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.aiya.main.PostContentViewHolder
import com.dratevan.dev.ui.common.GridSpacingItemDecoration
import com.dratevan.dev.ui.common.SquareImageBinder
import com.dratevan.dev.ui.imagepicker.RemoteItem

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 多张图片的 Binder
 */
class PostMultiImageBinder(val viewPool: RecyclerView.RecycledViewPool,
                           gender: Int,
                           onItemClickListener: BlockPostBinder.OnItemClickListener,
                           onItemLongClickListener: BlockPostBinder.OnItemLongClickListener)
    : BlockPostBinder<PostMultiImageBinder.PostMultiImageContentView>(gender, onItemClickListener, onItemLongClickListener) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostMultiImageContentView {

        // With attachToRoot true, inflate adds the layout to parent and returns parent itself, so
        // the holder wraps parent and its findViewById searches from there.
        val rootView = inflater.inflate(R.layout.community_post_item_multiple_image_content, parent, true)
        val viewHolder = PostMultiImageContentView(rootView)
        // Sharing one pool lets the grids of different posts reuse each other's image cells.
        viewHolder.imageRecyclerView.setRecycledViewPool(viewPool)

        // 图片间距为 5dp
        val spacing = Math.round(5 * viewHolder.itemView.context.resources.displayMetrics.density)
        // Spacing is 5dp converted to pixels and rounded: at density 1.5 that is 7.5, stored as 8;
        // the 3 matches the grid's column count.
        viewHolder.imageRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        viewHolder.imageRecyclerView.isFocusable = false
        return viewHolder
    }

    override fun onBindContentViewHolder(holder: PostMultiImageContentView, item: AiyaPost) {

        // Throws NullPointerException when the post has no resource.
        val resource = item.resource!!
        val items = resource.images().mapIndexed { index, imageResource ->
            val url = UrlHelper.getUrl(imageResource.host, imageResource.path)
            // Each image's list position becomes its item id, and its URL is built from the
            // resource's host and path.
            RemoteItem(index.toLong(), url, imageResource.width, imageResource.height, 0L)
        }
        holder.adapter.items = items
        // The whole list is replaced, so the adapter is told that everything changed.
        holder.adapter.notifyDataSetChanged()
    }

    inner class PostMultiImageContentView(view: View) : PostContentViewHolder(view) {
        val imageRecyclerView: RecyclerView = view.findViewById(R.id.community_post_item_image_recycler_view)
        /**
         * Although lazy, this is created during construction, because init assigns it to the
         * RecyclerView.
         */
        val layoutManager by lazy {
            GridLayoutManager(view.context, 3)
        }

        val adapter: MultiTypeAdapter = MultiTypeAdapter()

        init {
            val squareImageBinder = SquareImageBinder()
            adapter.register(RemoteItem::class.java, squareImageBinder)
            imageRecyclerView.layoutManager = layoutManager
            imageRecyclerView.adapter = adapter
        }
    }
}
