/*
 * Holds the views shared by every post row, with the type-specific content and bottom holders kept
 * alongside, so one row type can carry any content kind.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.ui.view.RoundedImageView
import android.widget.TextView

class PostViewHolder<ContentHolder : PostContentViewHolder, BottomHolder : PostBottomViewHolder>
(view: View, val contentHolder: ContentHolder, val bottomHolder: BottomHolder) : RecyclerView.ViewHolder(view) {

    val nameView = view.findViewById<PatchedTextView>(R.id.community_post_item_user_name)
    val contentView = view.findViewById<PatchedTextView>(R.id.community_post_item_content)
    val headView = view.findViewById<RoundedImageView>(R.id.roundedImageViewAvatar)
    /**
     * Declared var, unlike the other views, so it can be reassigned after construction.
     */
    var timeView = view.findViewById<TextView>(R.id.community_post_item_time)
    var treeTopic = view.findViewById<TextView>(R.id.tree_topic)
}
