/*
 * Abstract binder for post rows in a board list: it fills the bottom strip with the reply count,
 * the formatted creation time and a gender-tinted author name. It also passes clicks and long
 * clicks, with the holder's adapter position, to the listeners given at construction. Subclasses
 * choose the content holder type, and gender is handed on to PostViewBinder, whose hooks these
 * overrides fill.
 */
package com.dratevan.dev.ui.aiya.block

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.aiya.main.PostBottomViewHolder
import com.dratevan.dev.ui.aiya.main.PostContentViewHolder
import com.dratevan.dev.ui.aiya.main.PostViewHolder
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.util.DateProcess

abstract class BlockPostBinder<ContentHolder : PostContentViewHolder>(gender: Int,
                                                                      val onItemClickListener: OnItemClickListener,
                                                                      val onItemLongClickListener: OnItemLongClickListener)
    : PostViewBinder<ContentHolder, BlockPostBinder<ContentHolder>.PostBottomView>(gender) {


    override fun onCreateBottomViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostBottomView {
        return PostBottomView(inflater.inflate(R.layout.community_post_item_bottom, parent, true))
    }

    override fun onBindBottomViewHolder(holder: PostBottomView, item: AiyaPost) {
        val context = holder.itemView.context
        holder.replyCount.text = item.comments_count.toString()
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.create_timestamp)
        holder.nickname.text = item.user.username
        // Only gender 2 gets girlColor; any other value, including unknown ones, falls through to
        // boyColor.
        if (item.user.gender == 2) {
            holder.nickname.setTextColor(ContextCompat.getColor(context, R.color.girlColor))
        } else {
            holder.nickname.setTextColor(ContextCompat.getColor(context, R.color.boyColor))
        }
    }

    override fun onItemClicked(holder: PostViewHolder<ContentHolder, PostBottomView>, item: AiyaPost) {
        // adapterPosition is read at click time, so it follows moves; it can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        onItemClickListener.onItemClick(item, holder.adapterPosition)
    }

    override fun onItemLongClicked(holder: PostViewHolder<ContentHolder, PostBottomView>, item: AiyaPost): Boolean {
        // The listener's result is returned as is; true tells the view the long click was
        // consumed.
        return onItemLongClickListener.onItemLongClick(item, holder.adapterPosition)
    }

    /**
     * Inner class, so its type is tied to this binder's ContentHolder parameter, matching the
     * bottom holder type named in the superclass.
     */
    inner class PostBottomView(view: View) : PostBottomViewHolder(view) {
        val nickname = view.findViewById<BaseTextView>(R.id.community_post_item_nickname)
        val time = view.findViewById<BaseTextView>(R.id.community_post_item_time)
        val replyCount = view.findViewById<BaseTextView>(R.id.community_post_item_reply_count)
    }

    interface OnItemClickListener {
        fun onItemClick(item: AiyaPost, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(item: AiyaPost, position: Int): Boolean
    }
}
