/*
 * Binds a LoveData item into a stats cell, showing its image resource, its name and its count.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

class LoveDatqViewBinder: BaseItemViewBinder<LoveData, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.show_off_stats_data_layout, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: LoveData) {
        // imageRes is set directly as a resource id, with no image loader involved.
        holder.itemView.findViewById<ImageView>(R.id.love_data_img).setImageResource(item.imageRes)
        holder.itemView.findViewById<TextView>(R.id.love_data_name).text = item.name
        // The count is turned into a String first, because setting an Int as text would be read as
        // a string resource id.
        holder.itemView.findViewById<TextView>(R.id.love_data_count).text = item.count.toString()
    }

}
