/*
 * Shows one sub-comment row in a multitype list. onCreateViewHolder inflates the row, and
 * onBindViewHolder builds one styled line (author name, an optional reply target, the content, the
 * timestamp), caches it on the item and sets it on the text view. The Delegate supplies the parent
 * post and the id used to find reply targets in AiyaSubCommentType.subcommentInfos, and it
 * receives click and long-click events.
 */
package com.dratevan.dev.ui.aiya.post

import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.getColorCompat
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaSubCommentType
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil
import me.drakeet.multitype.ItemViewBinder

class SubcommentViewBinder(
        val userPreferences: UserPreferences,
        val delegate: Delegate
)
    : ItemViewBinder<AiyaSubCommentType, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.aiya_post_sub_comment, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: AiyaSubCommentType) {
        val context = holder.itemView.context
        val post = delegate.providePostToSubComment()
        // The styled text is built once and cached on the item
        if (item.spannableString == null) {
            // The post author's kiwi_lover_id is passed along with the commenter to
            // getAiyaUserName; if the post or its user is null, 0 is passed instead.
            var builder = DataUtil.getAiyaUserName(context, item.user, post?.user?.kiwi_lover_id ?: 0)
            // Only a positive to_sub_comment_id marks a reply. If no user is found under the
            // delegate's info id, the reply part is skipped and the line reads like a plain
            // comment.
            if (item.to_sub_comment_id > 0) {
                val finalBuilder = builder
                val to_user = AiyaSubCommentType.subcommentInfos[delegate.provideSubCommentInfoId()]?.get(item.to_sub_comment_id)
                if (to_user != null) {
                    builder = finalBuilder
                            .append(" 回复 ")
                            .append(DataUtil.getAiyaUserName(context, to_user, post?.user?.kiwi_lover_id ?: 0))
                }
            }
            // The content spans are sized from the text view's textSize so they match the
            // surrounding text. The timestamp gets the font_unimport colour.
            builder = builder
                    .append(":")
                    .append(StringUtil.getSpannableString(item.content, context,
                            holder.itemView.findViewById<PatchedTextView>(R.id.aiya_sub_comment_text).textSize.toInt()))
                    .append("  ")
                    .append(DateProcess.getAiyaDateFromMilliseconds(item.create_timestamp),
                            ForegroundColorSpan(context.getColorCompat(R.color.font_unimport)))
            // Later binds reuse this cached text, so changes to the item or to subcommentInfos
            // after the first bind don't show in the row.
            item.spannableString = builder
        }

        (holder.itemView.findViewById<PatchedTextView>(R.id.aiya_sub_comment_text)).text = item.spannableString

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                delegate.onSubCommentClicked(item)
            }
        })

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                delegate.onSubCommentLongClicked(item)
                // Returning true consumes the long press, so the ordinary click listener doesn't
                // also fire.
                return true
            }
        })
    }

    interface Delegate {
        fun providePostToSubComment(): AiyaPost?
        fun provideSubCommentInfoId(): Int
        fun onSubCommentClicked(item: AiyaSubCommentType)
        fun onSubCommentLongClicked(item: AiyaSubCommentType)
    }

}
