/*
 * Binds an AiyaUser.VerifyInfo item into the comment_user_quote layout, showing its quote text and
 * quote image through the UserQuoteView found there. The item view, the title and the image are
 * each shown or set to GONE based on the lengths of quote and quote_image_url. Tapping the image
 * opens quote_jump_url through UrlUtils, but only when that URL is non-empty.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.ui.aiya.widget.UserQuoteView
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class CommentOwnerVerifiedInfoBinder : ItemViewBinder<AiyaUser.VerifyInfo, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Inflated with attachToRoot false, because the list attaches the returned view itself.
        val view = inflater.inflate(R.layout.comment_user_quote, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: AiyaUser.VerifyInfo) {
        val context = holder.itemView.context
        // Hide the whole item when there is neither a quote nor a quote image
        if (item.quote_image_url.length == 0 && item.quote.length == 0) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }

        // Visibility is set in both branches because holders are reused, so a title hidden for an
        // earlier item must not stay hidden.
        val title_tv = holder.itemView.findViewById<UserQuoteView>(R.id.commonet_user_quote).getTitleView()
        if (item.quote.length > 0) {
            title_tv.text = item.quote
            title_tv.visibility =View.VISIBLE
        } else {
            title_tv.visibility =View.GONE
        }

        val iv = holder.itemView.findViewById<UserQuoteView>(R.id.commonet_user_quote).getImageView()
        if (item.quote_image_url.length > 0) {
            ImageLoader.loadImage(context, item.quote_image_url, iv)
            iv.visibility =View.VISIBLE
            if (item.quote_jump_url.length > 0) {
                iv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        UrlUtils().openUrl(item.quote_jump_url, context)
                    }
                })
            } else {
                // Cleared so that a recycled image view does not keep opening the previous item's
                // jump URL.
                iv.setOnClickListener(null)
            }
        } else {
            iv.visibility =View.GONE
        }
    }
}
