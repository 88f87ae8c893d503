/*
 * Binds an AiyaAd to a feed row showing title, sponsor and icon. A tap on the row opens the ad's
 * url through UrlHelper, and the close button posts a removal event. Each bind also reports Umeng
 * analytics events.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.event.AiyaRemoveAdEvent
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.model.AiyaAd
import com.dratevan.dev.ui.common.BaseItemViewBinder
import com.dratevan.dev.ui.view.ProportionalImageView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class AdViewBinder : BaseItemViewBinder<AiyaAd, AdViewBinder.AdViewHolder>() {

    override fun onBindHolder(holder: AdViewHolder, item: AiyaAd) {
        val context = holder.itemView.context

        holder.titleView.text = item.title
        holder.sponsorView.text = item.sponsor
        LovenoteImageLoader.loadFitCenterImage(context, item.icon, holder.iconView)

        // The event carries no ad or position, so whatever receives it must work out which ad to
        // drop.
        holder.closeButton.setOnClickListener { EventBus.getDefault().post(AiyaRemoveAdEvent()) }
        holder.itemView.setOnClickListener { UrlHelper().jumpActivity(item.url, context) }

        // These events fire on every bind, so a row that scrolls off screen and is bound again
        // counts as a fresh show.
        MobclickAgent.onEvent(context, "4_aiya_feed_ad_show")
        // item.index is passed as the event's label in both list events, which differ only in
        // their event IDs.
        MobclickAgent.onEvent(context, "4_aiya_feed_list_ad_show", item.index)
        MobclickAgent.onEvent(context, "5_aiya_feed_list_ad_show", item.index)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): AdViewHolder {
        return AdViewHolder(inflater.inflate(R.layout.item_aiya_ad, parent, false))
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.titleView)
        var iconView: ProportionalImageView = view.findViewById(R.id.iconView)
        var sponsorView: TextView = view.findViewById(R.id.sponsorView)
        var closeButton: LinearLayout = view.findViewById(R.id.closeButton)
    }
}
