/*
 * Renders big-face expression messages. The content view is inflated into the bubble container,
 * and each bind clears the GIF view and asks BigFaceManager to load the drawable from the face
 * type, name and id.
 */
package com.dratevan.dev.ui.chat.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.face.bigface.BigFaceManager
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class ExpressionMessageBinder(userPreferences: UserPreferences, isSender: Boolean) :
    BaseChatMessageBinder<ChatMessageContent.Expression, CommonViewHolder>(userPreferences, isSender) {
    override fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // With attachToRoot set to true, the content is added to the container and the container
        // is returned, and the holder then wraps it.
        val view = inflater.inflate(R.layout.chat_message_expression_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentHolder(
        holder: CommonViewHolder,
        item: ChatMessageModel,
        contentItem: ChatMessageContent.Expression
    ) {
        val v = holder.itemView
        // The GIF arrives asynchronously. The image view is cleared and tagged with the bound
        // content, and a callback is applied only while that content is still bound.
        val imageView = v.findViewById<GifImageView>(R.id.chat_message_expression)
        imageView.setImageDrawable(null)
        imageView.setTag(R.id.chat_message_expression, contentItem)
        BigFaceManager.getFaceManager()
            .getGifDrawableAsyn(
                v.context,
                contentItem.faceType,
                contentItem.faceName,
                contentItem.faceId,
                object : BigFaceManager.GifLoadCallBack {
                    override fun onLoad(drawable: GifDrawable?) {
                        // The check uses equals, so a row later rebound to an equal expression
                        // still accepts this result.
                        if (imageView.getTag(R.id.chat_message_expression) == contentItem) {
                            // A null drawable leaves the view empty.
                            imageView.setImageDrawable(drawable)
                        }
                    }
                })
    }

}
