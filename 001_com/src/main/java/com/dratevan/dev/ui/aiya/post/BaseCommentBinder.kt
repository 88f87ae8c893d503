/*
 * Binds one comment row in a multitype RecyclerView list. The shared frame (avatar, nickname,
 * text, floor, time, like controls and separator) is filled here, and the body inside
 * comment_content_container is left to subclasses. onCreateViewHolder inflates the frame, asks the
 * subclass for a content holder inside the container, and keeps both in one CommentViewHolder.
 * onBindViewHolder then fills the frame and passes the same item to onBindContentViewHolder last.
 * Taps, long presses and like taps go to the Delegate, which also supplies the post whose owner id
 * shapes the nickname.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.persistence.model.avatarUri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil
import kotlinx.android.synthetic.main.aiya_comment_detail.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * userPreferences supplies the gender-based default head, and inDetail is fixed for the binder's
 * whole life, so every row it binds either hides both like controls or shows them.
 */
abstract class BaseCommentBinder<ContentType : CommonViewHolder>(val userPreferences: UserPreferences,
                                                                 val subcommentViewPool: RecyclerView.RecycledViewPool,
                                                                 val delegate: Delegate,
                                                                 val inDetail: Boolean = false
) : ItemViewBinder<AiyaCommentType, BaseCommentBinder.CommentViewHolder<ContentType>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder<ContentType> {
        val view = inflater.inflate(R.layout.aiya_comment_detail, parent, false)
        // The container is looked up once per holder, and the subclass inflates its content
        // against it, so binds never search for it again.
        val layout = view.findViewById<FrameLayout>(R.id.comment_content_container)
        val content = onCreateContentViewHolder(inflater, layout)
        return CommentViewHolder(view, content)
    }

    override fun onBindViewHolder(holder: CommentViewHolder<ContentType>, item: AiyaCommentType) {

        val context = holder.itemView.context

        // The post may be null; the nickname call then gets 0 in place of the post owner's
        // kiwi_lover_id.
        val post = delegate.providePostItem()

        holder.itemView.setOnClickListener { delegate.onCommentClicked(item) }

        holder.itemView.setOnLongClickListener {
            delegate.onCommentLongClicked(item)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for the same gesture.
            return@setOnLongClickListener true
        }
        holder.itemView.comment_liked_count.setOnClickListener{
            // adapterPosition is read when the tap happens, not at bind time, so it matches the
            // row's current place even after rows above it change; the count and the button send
            // the same call.
            delegate.onCommentLikeButtonClicked(item,holder.adapterPosition)
        }
        holder.itemView.comment_like_button.setOnClickListener{
            delegate.onCommentLikeButtonClicked(item,holder.adapterPosition)
        }

        holder.itemView.comment_owner_avatar.setOnClickListener{
            delegate.onCommentOwnerAvatarClicked(item)
        }

        // Holders are recycled, so the badge is hidden first and shown only when the item is both
        // first and top; without the reset, a reused row would keep a previous item's badge.
        holder.itemView.remen_cl.setVisibility(View.GONE)
        if(item.isFirstComment&&item.isTopComment) {
            holder.itemView.remen_cl.setVisibility(View.VISIBLE)
        }

        /**
         * 这里是用来展示用户头像的
         */

        val defaultHead = userPreferences.defaultHeadForUser(item.user.gender)
        val avatarUri = item.user.avatarUri
        // An empty avatar address falls back to the default head drawable instead of starting a
        // load.
        if (StringUtil.isNotEmpty(avatarUri)) {
            ImageLoader.loadAvatar(context, item.user.gender, avatarUri,holder.itemView.findViewById(R.id.comment_owner_avatar))
        } else {
            holder.itemView.comment_owner_avatar.setImageResource(defaultHead)
        }

        // The own profile is opened without a user, anyone else's with the comment's user
        holder.itemView.comment_owner_avatar.setOnClickListener {
            val user = App.getInstance()
                    .appComponent
                    .currentAiyaUser().getUser()
            // When no user is signed in, getUser gives null and the comment author's profile is
            // opened.
            if (user != null && user.id == item.user.mongoId) {
                PageNavigator.openAiyaProfile(context)
            } else {
                PageNavigator.openAiyaProfile(context, item.user)
            }
        }


        /**
         * 这里可以返回用户名称
         * */
        holder.itemView.comment_owner_nickname.text = DataUtil.getAiyaUserName(context, item.user, post?.user?.kiwi_lover_id
                ?: 0)

        // Empty content hides the text view, and non-empty content sets it visible again, because
        // a recycled row may have been hidden.
        if (StringUtil.isNotEmpty(item.content)) {
            holder.itemView.comment_text_content.text = StringUtil.getSpannableString(
                    item.content,context,holder.itemView.comment_text_content.textSize.toInt())
            holder.itemView.comment_text_content.visibility = View.VISIBLE
        } else {
            holder.itemView.comment_text_content.visibility = View.GONE
        }

        holder.itemView.comment_level.text = item.floorText()
        holder.itemView.comment_create_time.text = DateProcess.getAiyaDateFromMilliseconds(item.create_timestamp)

        if (inDetail) {
            holder.itemView.comment_like_button.visibility = View.GONE
            holder.itemView.comment_liked_count.visibility = View.GONE
        } else {
            holder.itemView.comment_liked_count.text = item.praise_count.toString()
            // The pressed or normal thumb icon is picked from isLike on every bind, so a reused
            // row never keeps the other state.
            if (item.isLike) {
                //If is liked
                holder.itemView.comment_like_button.setImageResource(R.drawable.community_post_good_down)
            } else {
                //If is not liked
                holder.itemView.comment_like_button.setImageResource(R.drawable.community_post_good_normal)
            }
        }

        // For example, a count of 0 hides the separator and any count of 1 or more shows it.
        if (item.sub_comment_count > 0) {
            holder.itemView.subcomment_separator.visibility = View.VISIBLE
        } else {
            holder.itemView.subcomment_separator.visibility = View.GONE
        }

        // The subclass binds after the frame is filled, so its content sees a finished row.
        onBindContentViewHolder(holder.contentViewHolder, item)
    }

    abstract fun onBindContentViewHolder(holder:ContentType, item:AiyaCommentType)

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentType

    /**
     * Keeping the subclass holder here lets each bind reach it directly.
     */
    class CommentViewHolder<ContentType>(view: View, val contentViewHolder:ContentType) : CommonViewHolder(view)

    interface Delegate {
        fun onCommentClicked(item: AiyaCommentType)
        fun onCommentLikeButtonClicked(item: AiyaCommentType, adapterPosition:Int)
        fun providePostItem():AiyaPost?
        fun onCommentLongClicked(item: AiyaCommentType)
        fun onCommentOwnerAvatarClicked(item: AiyaCommentType)
    }
}
