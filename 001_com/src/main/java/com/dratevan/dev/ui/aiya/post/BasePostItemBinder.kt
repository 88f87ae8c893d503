/*
 * Binds one AiyaPost into a list row made of shared post chrome plus a content area that each
 * subclass supplies. onCreateViewHolder inflates the shared aiya_post_detail layout and asks the
 * subclass to build its own holder inside the post_content FrameLayout. Both are wrapped in one
 * PostViewHolder. onBindViewHolder fills the shared views (avatar, block name, date, title, text,
 * comment count, collect and report icons) and sends each tap to the Delegate. It then hands the
 * same item to the subclass's content binder. The UserPreferences decide whether the report button
 * reads as delete.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.persistence.model.avatarUri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil

import kotlinx.android.synthetic.main.aiya_post_detail.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * ContentType is the subclass's own holder for the inner content, so its binder gets that type
 * back without casting.
 */
abstract class BasePostItemBinder<ContentType : CommonViewHolder>(
        val userPreferences: UserPreferences,
        val delegate: Delegate)
    : ItemViewBinder<AiyaPost, BasePostItemBinder.PostViewHolder<ContentType>>() {

    /**
     * Each callback receives the post whose row was touched; the binder only reports the tap and
     * leaves handling to the implementer.
     */
    interface Delegate {

        fun onBlockNameClicked(item: AiyaPost)

        fun onPostClicked(item: AiyaPost)

        fun onPostLongClicked(item: AiyaPost)

        fun onPostCollectButtonClicked(item: AiyaPost)

        fun onPostReportButtonClicked(item: AiyaPost)

        fun onPostOwnerAvatarClicked(item: AiyaPost)

        fun onLikeButtonClicked(item: AiyaPost)

        fun onFollowButtonClicked(item: AiyaPost)

    }

    /**
     * The subclass gets the post_content FrameLayout as its parent, so its content view is created
     * against the shared row layout.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder<ContentType> {
        val normalView = inflater.inflate(R.layout.aiya_post_detail, parent, false)
        val contentParentContainerView = normalView.findViewById<FrameLayout>(R.id.post_content)
        val contentViewHolder = onCreateContentViewHolder(inflater, contentParentContainerView)
        return PostViewHolder(normalView, contentViewHolder)
    }

    /**
     * Listeners are set again on every bind, so a recycled row's lambdas capture the item now
     * shown rather than an earlier one.
     */
    override fun onBindViewHolder(holder: PostViewHolder<ContentType>, item: AiyaPost) {
        val context = holder.itemView.context

        holder.itemView.post_collect.setOnClickListener {
            delegate.onPostCollectButtonClicked(item)
        }

        holder.itemView.post_report.setOnClickListener {
            delegate.onPostReportButtonClicked(item)
        }

        holder.itemView.post_owner_avatar.setOnClickListener {
            delegate.onPostOwnerAvatarClicked(item)
        }

        holder.itemView.post_block_name.setOnClickListener {
            delegate.onBlockNameClicked(item)
        }

        holder.itemView.setOnClickListener {
            delegate.onPostClicked(item)
        }

        holder.itemView.setOnLongClickListener {
            delegate.onPostLongClicked(item)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for the same gesture.
            true
        }

        if (item.collection) {
            holder.itemView.post_collect.setImageResource(R.drawable.comunity_btn_collected)
        } else {
            holder.itemView.post_collect.setImageResource(R.drawable.comunity_btn_collect)
        }

        // Delete replaces report only when both the poster's kiwi_lover_id and gender equal the
        // stored values; if either differs the row shows report.
        if (item.user.kiwi_lover_id == userPreferences.loverId() && item.user.gender == userPreferences.userGender()) {
            holder.itemView.post_report.setImageResource(R.drawable.comunity_btn_delete)
            holder.itemView.post_report_word.setText(R.string.aiya_delete)
        } else {
            holder.itemView.post_report.setImageResource(R.drawable.comunity_btn_report)
            holder.itemView.post_report_word.setText(R.string.aiya_report)
        }

        // The gender default avatar serves both as the loading placeholder and as the image when
        // the post has no avatar URI.
        val defaultHead = userPreferences.defaultHeadForGender(item.user.gender)
        val avatarUri = item.user.avatarUri
        if (StringUtil.isNotEmpty(avatarUri)) {
            LovenoteImageLoader.loadImage(context, avatarUri, holder.itemView.post_owner_avatar)
                    .placeholderResId(defaultHead)
                    .load()
        } else {
            holder.itemView.post_owner_avatar.setImageResource(defaultHead)
        }

        val aiyaTopic = item.block.name
        holder.itemView.post_block_name.text = aiyaTopic
        val date = DateProcess.getAiyaDateFromMilliseconds(item.create_timestamp)
        holder.itemView.post_create_time.text = date
        holder.itemView.post_title.text = StringUtil.getSpannableString(item.title, context)
        holder.itemView.post_text_content.text = StringUtil.getSpannableString(item.content, context)
        holder.itemView.post_comment_count.text = item.comments_count.toString()
        val ownerNameToShow = DataUtil.getAiyaUserName(context, item.user, item.user.kiwi_lover_id)
        holder.itemView.post_owner_nickname.text = ownerNameToShow

        // The subclass binds last, after every shared view has been filled for this item.
        onBindContentViewHolder(holder.contentViewHolder, item)
    }

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater,
                                           parent: ViewGroup): ContentType

    abstract fun onBindContentViewHolder(holder: ContentType, item: AiyaPost)

    /**
     * Keeps the outer row view and the subclass's content holder together, so one holder can reach
     * both layers.
     */
    class PostViewHolder<ContentType>(
            view: View,
            val contentViewHolder: ContentType)
        : CommonViewHolder(view)

}
