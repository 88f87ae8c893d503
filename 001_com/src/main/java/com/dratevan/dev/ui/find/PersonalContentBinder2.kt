/*
 * Binds indexed content cells whose image can show a red dot for focal content whose dot has not
 * yet been recorded as shown. Glide loads the image, and the dot's visibility is settled once it
 * is ready. A click opens the link and, if the dot applied at bind time, hides it, stores its
 * shown state through LNSPUtils and posts an EventAck.
 */
package com.dratevan.dev.ui.find

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.event.EventAck
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.glide.GlideOptions
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.LNSPUtils
import kotlinx.android.synthetic.main.ln_personal_content_2_plugin.view.*
import org.greenrobot.eventbus.EventBus

class PersonalContentBinder2 : BaseItemViewBinder<IndexedContent, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.ln_personal_content_2_plugin, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: IndexedContent) {
        val itemView = holder.itemView
        // Worked out once per bind; the click listener below reads and clears this captured value.
        var showDot = item.content.isFocal && !LNSPUtils.isShowedRedDot(item.content.id)

        Glide.with(itemView.context).load(item.content.imageUrl).apply(GlideOptions.defaultOptions())
                .into(object : DrawableImageViewTarget(itemView.ln_personal_content_2_plugin_image) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                        // The stored state is read again here instead of using showDot. That way,
                        // a click that lands before the image finishes still leaves the dot hidden
                        // once it loads.
                        if(item.content.isFocal && !LNSPUtils.isShowedRedDot(item.content.id)) {
                            itemView.ln_personal_content_2_plugin_dot.visibility = View.VISIBLE
                        } else {
                            itemView.ln_personal_content_2_plugin_dot.visibility = View.GONE
                        }
                    }
                })

        itemView.setOnClickListener {
            if(showDot) {
                itemView.ln_personal_content_2_plugin_dot.visibility = View.GONE
                // Storing the state makes later binds of the same id compute showDot as false.
                // Clearing the local flag stops repeated clicks on this bind from posting further
                // events.
                LNSPUtils.setRedDotShowedState(item.content.id, true)
                showDot = false

                val eventAck = EventAck()
                EventBus.getDefault().post(eventAck)
            }
            UrlUtils().openUrl(item.content.link, itemView.context)
        }

    }

}
