/*
 * Builds a post row as one shell layout holding two nested holders, leaving each part to a
 * subclass. onCreateHolder inflates the shell and asks the subclass for content and bottom holders
 * inside their containers. onBindHolder fills both parts for each post and then attaches the click
 * handlers. Subclasses must supply the four create and bind hooks and may override the click
 * hooks.
 */
package com.dratevan.dev.ui.aiya.block

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.aiya.main.PostBottomViewHolder
import com.dratevan.dev.ui.aiya.main.PostContentViewHolder
import com.dratevan.dev.ui.aiya.main.PostViewHolder

/**
 * A post row of a board or of the user's own lists: the subclass fills the content and bottom
 * parts of community_post_item, and gets the row's clicks. [gender] is the current user's.
 */
abstract class PostViewBinder<ContentHolder : PostContentViewHolder, BottomHolder : PostBottomViewHolder>(val gender: Int)
    : BaseItemViewBinder<AiyaPost, PostViewHolder<ContentHolder, BottomHolder>>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder<ContentHolder, BottomHolder> {
        val container = inflater.inflate(R.layout.community_post_item, parent, false)
        // The cast throws if community_post_item lacks content_container or bottom_container, or
        // if either one is not a ViewGroup.
        val content = onCreateContentViewHolder(inflater, container.findViewById<View>(R.id.content_container) as ViewGroup)
        val bottom = onCreateBottomViewHolder(inflater, container.findViewById<View>(R.id.bottom_container) as ViewGroup)
        return PostViewHolder(container, content, bottom)
    }

    override fun onBindHolder(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        onBindContentViewHolder(holder.contentHolder, item)
        onBindBottomViewHolder(holder.bottomHolder, item)
        // Listeners are set again on every bind, replacing the old ones, so a recycled row reports
        // the post it now shows.
        holder.itemView.setOnClickListener { onItemClicked(holder, item) }
        holder.itemView.setOnLongClickListener { onItemLongClicked(holder, item) }
    }

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentHolder

    abstract fun onBindContentViewHolder(holder: ContentHolder, item: AiyaPost)

    abstract fun onCreateBottomViewHolder(inflater: LayoutInflater, parent: ViewGroup): BottomHolder

    abstract fun onBindBottomViewHolder(holder: BottomHolder, item: AiyaPost)

    /**
     * By default a click does nothing until a subclass overrides this.
     */
    open fun onItemClicked(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {}

    /** Returning false leaves the long click unconsumed. */
    open fun onItemLongClicked(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) = false
}
