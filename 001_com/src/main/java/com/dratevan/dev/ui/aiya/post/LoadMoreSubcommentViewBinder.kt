/*
 * Renders the "load more replies" row under a comment and hands its tap to a delegate. The two
 * adapter callbacks forward to protected helpers: one inflates the row, the other sets its text
 * and click handler. On a tap, the parent comment's total reply count decides whether to open a
 * detail screen or load the remaining replies in place.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class LoadMoreSubcommentViewBinder(
        val delegate: Delegate
) : ItemViewBinder<LoadMoreSubComment, CommonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder
            = this.inflateHolder(inflater, parent)

    override fun onBindViewHolder(holder: CommonViewHolder, item: LoadMoreSubComment) {
        this.bindItem(holder, item)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.aiya_sub_comment_load_more, parent, false)
        return CommonViewHolder(view)
    }

    protected fun bindItem(holder: CommonViewHolder, item: LoadMoreSubComment) {
        // For example, a count of 5 renders "点击查看剩余5条评论".
        holder.itemView.findViewById<TextView>(R.id.aiya_load_more_sub_comment).text = "点击查看剩余${item.count}条评论"

        // Comments with many replies open the detail page instead of loading inline
        holder.itemView.findViewById<TextView>(R.id.aiya_load_more_sub_comment).setOnClickListener {
            // The threshold uses the parent comment's sub_comment_count, not the remaining count
            // shown in the text. For example, 30 replies go to the detail page and 29 load inline.
            if (item.comment.sub_comment_count >= 30) {
                delegate.onNavigateToCommentDetail(item.comment)
            } else {
                delegate.onLoadMoreSubComments(item.comment)
            }
        }
    }

    /**
     * These are the callbacks the row's click handler invokes, and each tap calls exactly one of
     * them with the parent comment.
     */
    interface Delegate {
        fun onNavigateToCommentDetail(comment: AiyaCommentType)
        fun onLoadMoreSubComments(comment: AiyaCommentType)
    }
}
