/*
 * Binds a banner carousel row: each Banners item's image URLs feed the RecyclerViewBannerNormal in
 * the inflated layout, and a click listener built on each bind maps a tapped index back to that
 * item's banner list. A tap logs an analytics event, then opens the banner's URL through UrlHelper
 * or, failing that, the linked post's screen. The item's autoScroll flag sets autoplay on every
 * bind.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityArguments
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerBase
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal
import com.dratevan.dev.util.StringUtil
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.ItemViewBinder

class BannersViewBinder : ItemViewBinder<AiyaMainItemType.Banners, BannersViewBinder.BannersViewHolder>() {

    override fun onBindViewHolder(holder: BannersViewHolder, item: AiyaMainItemType.Banners) {
        val context = holder.itemView.context
        holder.banners.let { bannersView ->
            bannersView.initBannerImageView(item.banners.map { it.imageUrl }, object : RecyclerViewBannerBase.OnBannerItemClickListener {
                override fun onItemClick(index: Int) {
                    MobclickAgent.onEvent(context, "5_aiya_banner_clicked")
                    val post = item.banners[index]
                    val postUrl = post.url
                    // A non-empty URL takes priority, and the post is opened only when the URL is
                    // empty and a post is attached; with neither, a tap only logs the event.
                    if (StringUtil.isNotEmpty(postUrl)) {
                        UrlHelper().jumpActivity(postUrl, context)
                    } else if (post.post != null) {
                        val postId = post.post.id
                        ActivityArguments.start(context, AiyaPostActivity::class.java, AiyaPostArguments(postId, index, "banner"))
                    }
                }
            })

            if (item.autoScroll) {
                bannersView.setAutoPlaying(true)
            } else {
                bannersView.setAutoPlaying(false)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannersViewHolder {
        val root: View = inflater.inflate(R.layout.aiya_main_banners, parent, false)
        return BannersViewHolder(root)
    }

    inner class BannersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banners: RecyclerViewBannerNormal = view.findViewById(R.id.banners)
    }
}
