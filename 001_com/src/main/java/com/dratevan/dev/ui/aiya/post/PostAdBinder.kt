/*
 * Binds a sponsored ad row in the post feed: it shows the sponsor, title and icon, opens the ad
 * URL when the icon is tapped, and logs impression events. Both overrides just forward to
 * protected helpers that do the inflating and binding.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.trackEvent
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.view.ProportionalImageView
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class PostAdBinder : ItemViewBinder<AiyaAdWrapper, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return createAdViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: AiyaAdWrapper) {
        bindAdViewHolder(holder, item)
    }

    protected fun createAdViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Unlike the multi-image content layout, this row is not attached to parent, because the
        // RecyclerView adds the returned view itself.
        val view = inflater.inflate(R.layout.aiya_post_ad, parent, false)
        return CommonViewHolder(view)
    }

    protected fun bindAdViewHolder(holder: CommonViewHolder, item: AiyaAdWrapper) {
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.sponsorView).text = item.content.sponsor
        holder.itemView.findViewById<TextView>(R.id.titleView).text = item.content.title
        ImageLoader.load(context, item.content.icon, holder.itemView.findViewById<ProportionalImageView>(R.id.iconView))

        // Only the icon responds to taps; a tap records a tracking event and then passes the ad
        // URL to UrlUtils.
        holder.itemView.findViewById<ProportionalImageView>(R.id.iconView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.trackEvent("6_aiya_reply")
                UrlUtils().openUrl(item.content.url, context)
            }
        })
        // These impressions fire on every bind, so a row that scrolls back into view and is
        // rebound is counted again; the two reply events carry the ad's index.
        EventTracker.track("4_aiya_feed_ad_show")
        EventTracker.track("4_aiya_feed_reply_ad_show", item.content.index)

        EventTracker.track("5_aiya_feed_reply_ad_show", item.content.index)
    }

}
