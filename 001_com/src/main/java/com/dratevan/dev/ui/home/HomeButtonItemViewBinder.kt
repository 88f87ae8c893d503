/*
 * Shows one Plugin as a cell of the home button grid. Its title goes into the text view, and its
 * icon is loaded fit-center into the image view. A tap passes its url and context to
 * UrlHelper().jumpActivity.
 */
package com.dratevan.dev.ui.home

import androidx.appcompat.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class HomeButtonItemViewBinder: ItemViewBinder<Plugin, CommonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.home_button_item,parent,false))
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: Plugin) {
        holder.itemView.findViewById<TextView>(R.id.button_title).text = item.title
        LovenoteImageLoader.loadFitCenterImage(holder.itemView.context,item.icon,holder.itemView.findViewById<AppCompatImageView>(R.id.button_icon))

        // The listener is set again on every bind, so a recycled cell opens the url of the plugin
        // it now shows.
        holder.itemView.setOnClickListener {
            UrlHelper().jumpActivity(item.url,holder.itemView.context)
        }

    }
}
