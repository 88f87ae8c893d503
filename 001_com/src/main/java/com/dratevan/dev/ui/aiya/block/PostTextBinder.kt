/*
 * Renders a text-only post as one BlockPostBinder variant: the content holder inflates the text
 * layout into the parent, and binding copies the post's content into that layout's TextView.
 */
package com.dratevan.dev.ui.aiya.block

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.aiya.main.PostContentViewHolder

/**
 * 只有文本的 Binder
 */
class PostTextBinder(gender: Int,
                     onItemClickListener: BlockPostBinder.OnItemClickListener,
                     onItemLongClickListener: BlockPostBinder.OnItemLongClickListener)
    : BlockPostBinder<PostTextBinder.PostTextContentView>(gender, onItemClickListener, onItemLongClickListener) {
    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostTextContentView {
        // With attachToRoot true, inflate returns parent, so the holder wraps parent and finds the
        // text view from there.
        return PostTextContentView(inflater.inflate(R.layout.community_post_item_text_content, parent, true))
    }

    override fun onBindContentViewHolder(holder: PostTextContentView, item: AiyaPost) {
        // Every rebind overwrites the text, so a recycled holder does not keep the previous post's
        // content.
        holder.text.text = item.content
    }

    inner class PostTextContentView(view: View) : PostContentViewHolder(view) {
        val text: TextView = view.findViewById(R.id.community_post_item_text)
    }
}
