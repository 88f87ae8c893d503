/*
 * Binds a renewal-discount item in a list. Tapping the row opens the VIP activity page on the
 * current environment host, and the banner image is loaded through Glide into a custom target. The
 * close button appears only after the image is ready; closing saves today's date and removes the
 * item from the adapter.
 */
package com.dratevan.dev.ui.myitem

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.VipRenewalDiscountInfo
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.DateUtils
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.LNSPUtils

class VipRenewalDiscountInfoViewBinder : BaseItemViewBinder<VipRenewalDiscountInfo,CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.go_vip_renewal_layout, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: VipRenewalDiscountInfo) {
        holder.itemView.setOnClickListener {
            // The address is the environment host followed by a fixed path, and it is built again
            // on each tap.
            val vipActivityUrl = "${LoveNoteApiClient.lovenoteKittyURLMaker.envHost}/lovenote/vipActivity"
            LNJumpUtil.jump(holder.itemView.context, vipActivityUrl)
        }
        // A subclassed target is needed to catch the moment the image finishes loading; the
        // placeholder shows until then.
        GlideImageLoader.with(holder.itemView.context).load(item.imageUrl).placeholder(R.drawable.common_pic_loading_image_3).into(object : DrawableImageViewTarget(holder.itemView.findViewById<ImageView>(R.id.go_vip_renewal_iv)) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The super call puts the drawable into the ImageView; without it the banner would
                // stay on the placeholder.
                super.onResourceReady(resource, transition)
                // The close button only appears once the banner image has loaded
                holder.itemView.findViewById<ImageView>(R.id.go_vip_renewal_close_iv).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.go_vip_renewal_close_iv).setOnClickListener {
                    // Records today's date as the renewal date before the row goes away.
                    LNSPUtils.setVipRenewalDate(DateUtils.getToday())
                    // The item must leave the adapter's list before notifying, and the full-data
                    // notify redraws every row.
                    adapter.items.remove(item)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }
}
