/*
 * Builds the bottom strip of a post row in a list: a like icon with a like-count label and a
 * comment count, with the comment parts hidden for ad posts that carry a URL. Full binds and
 * payload-based partial binds both go through the same helpers, so the like and comment views are
 * only ever written in one place. Taps on the like icon or label flip the post's like state,
 * redraw the strip and report the post to the delegate. A tap on the whole item opens the ad URL
 * or starts the post detail screen.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaPostDiffItem
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityLauncher
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.util.StringUtil

abstract class PostMainBinder<Container : ModelContainer<AiyaPost>, ContentHolder : PostContentViewHolder>(userPreferences: UserPreferences,
                                                                                                            repository: AiyaRepository,
                                                                                                            override val delegate: Delegate)
    : PostViewBinder<Container, ContentHolder, PostMainBinder.MainBottomView>(userPreferences, repository, delegate) {


    /**
     * Lets the host react to a like tap, for example to send it to the server; it receives the
     * post after its like state was toggled.
     */
    interface Delegate : PostViewBinder.Delegate {
        fun onLikePost(item : AiyaPost)
    }

    /**
     * create the bottom view with comments button and like button
     */
    override fun onCreateBottomViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainBottomView {
        val view = inflater.inflate(R.layout.community_post_item_main_bottom, parent, true)
        return MainBottomView(view)
    }


    /**
     * Visibility is set in every branch, not just hidden for ads, because a recycled holder may
     * still hold the hidden state from an earlier ad row.
     */
    override fun onBindBottomViewHolder(holder: MainBottomView, item: AiyaPost, adapterPosition: Int) {
        updateCommentsCount(holder, item)
        updateLikeStatus(holder, item)
        if (item.ad_info != null) {
            if (StringUtil.isNotEmpty(item.ad_info?.url)!!) {
                holder.itemView.findViewById<ImageView>(R.id.aiya_pinglu_iv).visibility = View.GONE
                holder.itemView.findViewById<BaseTextView>(R.id.community_post_item_reply_count).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.aiya_pinglu_iv).visibility = View.VISIBLE
                holder.itemView.findViewById<BaseTextView>(R.id.community_post_item_reply_count).visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.aiya_pinglu_iv).visibility = View.VISIBLE
            holder.itemView.findViewById<BaseTextView>(R.id.community_post_item_reply_count).visibility = View.VISIBLE
        }

    }

    /**
     * An empty payload list means a full rebind; otherwise only Praise and Reply changes redraw
     * their part of the strip, and any other payload type leaves the views as they are.
     */
    override fun onBindBottomViewHolder(holder: MainBottomView, item: AiyaPost, adapterPosition: Int, payloads: List<AiyaPostDiffItem>) {
        if (payloads.isEmpty()) {
            onBindBottomViewHolder(holder, item, adapterPosition)
        } else {
            for (payload in payloads) {

                if (payload is AiyaPostDiffItem.Praise) {
                    updateLikeStatus(holder, item)
                } else if (payload is AiyaPostDiffItem.Reply) {
                    updateCommentsCount(holder, item)
                }
            }
        }
    }

    /**
     * An ad with a non-empty URL opens that URL; every other post starts the detail screen with
     * its id, the holder's current adapter position and the source tag "recommend".
     */
    override fun onItemClicked(holder: PostViewHolder<ContentHolder, MainBottomView>, item: AiyaPost) {
        val context = holder.itemView.context
        if (item.ad_info != null && StringUtil.isNotEmpty(item.ad_info?.url)) {
            UrlUtils().openUrl(item.ad_info?.url,context)
        } else {
            val position = holder.adapterPosition
            ActivityLauncher.start(context, AiyaPostActivity::class.java, AiyaPostArguments(item.id, position, "recommend"))
        }
    }


    /**
     * The value returned by togglePraiseStatus is what gets drawn, and updateLikeStatus
     * re-registers the click listeners with that value, so the next tap toggles from the new
     * state.
     */
    private fun toggleLikeStatus(holder: MainBottomView, post: AiyaPost) {
        updateLikeStatus(holder, post.togglePraiseStatus())
        delegate.onLikePost(post)

    }

    /**
     * A count of 0 shows the label text alone; a count of 12 shows "12" followed by the same
     * label.
     */
    private fun updateLikeStatus(holder: MainBottomView, post: AiyaPost) {
        if (post.had_praise)
            holder.itemView.findViewById<ImageView>(R.id.aiya_heart_iv).setImageResource(R.drawable.dianzan_icon_press)
        else
            holder.itemView.findViewById<ImageView>(R.id.aiya_heart_iv).setImageResource(R.drawable.dianzan_icon)
        if(post.praise_count == 0){
            holder.block.text = "羡慕"
        }else{
            holder.block.text = post.praise_count.toString() + "人羡慕"
        }


        // Listeners are set on every update so they always capture the post most recently drawn in
        // this holder.
        holder.aiya_heart_iv.setOnClickListener { toggleLikeStatus(holder,post) }
        holder.block.setOnClickListener { toggleLikeStatus(holder,post) }
    }



    private fun updateCommentsCount(holder: MainBottomView, post: AiyaPost) {
        holder.replyCount.text = post.comments_count.toString()
    }

    /**
     * Child views are looked up once per holder; replyCount and community_post_item_reply_count
     * both point to the same view id.
     */
    class MainBottomView(view: View) : PostBottomViewHolder(view) {
        val block = view.findViewById<BaseTextView>(R.id.community_post_item_block_name)
        val replyCount = view.findViewById<BaseTextView>(R.id.community_post_item_reply_count)
        val aiya_heart_iv = view.findViewById<ImageView>(R.id.aiya_heart_iv)
        val aiya_pinglu_iv = view.findViewById<ImageView>(R.id.aiya_pinglu_iv)
        val community_post_item_reply_count = view.findViewById<BaseTextView>(R.id.community_post_item_reply_count)
    }

}
