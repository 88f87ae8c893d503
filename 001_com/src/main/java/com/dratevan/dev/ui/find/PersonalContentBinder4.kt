/*
 * Binds one IndexedContent into a grid cell that shows an image, a title and an optional red dot,
 * and opens the item's link on tap. Glide loads the image, and only its success callback sets the
 * dot's visibility. The click listener hides the dot, stores the dismissal through LNSPUtils and
 * posts an EventAck. Both read the same captured showDot flag, and the cell's margins are then
 * chosen from the item's position within each group of four.
 */
package com.dratevan.dev.ui.find

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.event.EventAck
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.glide.GlideOptions
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.GradientImageView
import com.dratevan.dev.ui.widget.LNDotView
import com.dratevan.dev.util.LNSPUtils
import org.greenrobot.eventbus.EventBus

class PersonalContentBinder4 : BaseItemViewBinder<IndexedContent, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val root = inflater.inflate(R.layout.ln_personal_content_4_plugin, parent, false)
        return CommonViewHolder(root)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: IndexedContent) {
        val context = holder.itemView
        val regularContent = item.content
        // the red dot marks focal content whose dot has not been dismissed yet
        var showDot = regularContent.isFocal && !LNSPUtils.isShowedRedDot(regularContent.id)

        // The dot is not touched until the image loads, so on a failed load it keeps whatever
        // visibility the layout or an earlier bind left on this view.
        Glide.with(context.context)
            .load(regularContent.imageUrl)
            .apply(GlideOptions.defaultOptions())
            .into(object : DrawableImageViewTarget(context.findViewById(R.id.ln_personal_content_4_plugin_image) as GradientImageView){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    // showDot is read when the image arrives rather than when the load starts, so
                    // a tap made before that leaves the dot gone.
                    if (showDot){
                        context.findViewById<LNDotView>(R.id.ln_personal_content_4_plugin_dot).visibility = View.VISIBLE
                    }else{
                        context.findViewById<LNDotView>(R.id.ln_personal_content_4_plugin_dot).visibility = View.GONE
                    }
                }
            })

        context.findViewById<TextView>(R.id.ln_personal_content_4_plugin_text).text = regularContent.title

        context.setOnClickListener {
            // The index is appended to the event name, so index 3 tracks
            // "6_personal_recommend_icon3".
            EventTracker.track("6_personal_recommend_icon" + item.index)
            // Clearing showDot after the first tap means later taps on this bound view skip the
            // stored dismissal and the EventAck post, and only open the link.
            if (showDot) {
                context.findViewById<LNDotView>(R.id.ln_personal_content_4_plugin_dot).visibility = View.GONE
                LNSPUtils.setRedDotShowedState(regularContent.id, true)
                showDot = false
                EventBus.getDefault().post(EventAck())
            }
            UrlUtils().openUrl(regularContent.link, context.context)
        }

        // Only remainders 0 and 1 change margins; for index 6, 6 % 4 = 2, so the layout params are
        // left as they are.
        when (item.index % 4) {
            0 -> {//第一个元素，有右边距
                var params = ViewGroup.MarginLayoutParams(holder.itemView.findViewById<ConstraintLayout>(R.id.ln_personal_content_4_plugin_layout).layoutParams)
                params.marginEnd = co.mobiwise.materialintro.utils.Utils.dpToPx(16)
                holder.itemView.findViewById<ConstraintLayout>(R.id.ln_personal_content_4_plugin_layout).layoutParams = params
            }
            1 -> {//第二个元素，有左边距
                var params = ViewGroup.MarginLayoutParams(holder.itemView.findViewById<ConstraintLayout>(R.id.ln_personal_content_4_plugin_layout).layoutParams)
                params.marginStart = co.mobiwise.materialintro.utils.Utils.dpToPx(16)
                holder.itemView.findViewById<ConstraintLayout>(R.id.ln_personal_content_4_plugin_layout).layoutParams = params
            }
        }
    }
}
