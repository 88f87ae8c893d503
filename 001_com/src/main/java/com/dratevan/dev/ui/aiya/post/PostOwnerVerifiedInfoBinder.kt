/*
 * Binds a VerifyInfo item to the post_user_quote layout, whose UserQuoteView holds a title text
 * and an image. onCreateViewHolder inflates the layout once per holder. onBindViewHolder then
 * shows or hides the whole row, the text and the image separately, depending on which strings are
 * empty. It also loads the image and wires a click that opens quote_jump_url through UrlUtils.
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

/**
 * 楼主认证信息的引言文字和图片，两者都为空时隐藏
 */
class PostOwnerVerifiedInfoBinder : ItemViewBinder<AiyaUser.VerifyInfo, CommonViewHolder>() {

    override fun onBindViewHolder(holder: CommonViewHolder, item: AiyaUser.VerifyInfo) {
        val postQuoteView = holder.itemView
        val context = postQuoteView.context
        // The row collapses to GONE only when both quote and image URL are empty; if either has
        // content, the row is shown and the checks below decide which inner part appears.
        if (item.quote_image_url.isEmpty() && item.quote.isEmpty()) {
            postQuoteView.visibility = View.GONE
        } else {
            postQuoteView.visibility = View.VISIBLE
        }
        val quoteTextView = postQuoteView.findViewById<UserQuoteView>(R.id.post_user_quote).getTitleView()
        if (item.quote.isNotEmpty()) {
            quoteTextView.text = item.quote
            quoteTextView.visibility = View.VISIBLE
        } else {
            quoteTextView.visibility = View.GONE
        }
        val quoteImageView = postQuoteView.findViewById<UserQuoteView>(R.id.post_user_quote).getImageView()
        if (item.quote_image_url.isNotEmpty()) {
            ImageLoader.load(context, item.quote_image_url, quoteImageView)
            quoteImageView.visibility = View.VISIBLE
            if (item.quote_jump_url.isNotEmpty()) {
                quoteImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        UrlUtils().openUrl(item.quote_jump_url, context)
                    }
                })
            } else {
                // Holders are recycled, so clearing the listener stops an image bound earlier with
                // a jump URL from still opening that old link.
                quoteImageView.setOnClickListener(null)
            }
        } else {
            quoteImageView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val postQuoteView = inflater.inflate(R.layout.post_user_quote, parent, false)
        return CommonViewHolder(postQuoteView)
    }

}
