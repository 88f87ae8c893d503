/*
 * Renders an image chat message inside the bubble set up by the base binder, which also supplies
 * isSender. The content layout is inflated into the parent bubble. Each bind loads a thumbnail URL
 * into the image view, showing a placeholder decoded from the message's inline thumbnail string
 * until the load finishes. The image's shape drawable is then chosen by direction and sender
 * gender.
 */
package com.dratevan.dev.ui.chat.binders

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.common.getDrawableCompat
import com.dratevan.dev.common.setMarginEnd
import com.dratevan.dev.common.setMarginStart
import com.dratevan.dev.common.toPx
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.ImageUtils
import kotlinx.android.synthetic.main.chat_message_image_content.view.*

class ImageMessageBinder(userPreferences: UserPreferences, isSender: Boolean) : BaseChatMessageBinder<ChatMessageContent.Image, CommonViewHolder>(userPreferences, isSender) {

    override fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.chat_message_image_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentHolder(holder: CommonViewHolder, item: ChatMessageModel, contentItem: ChatMessageContent.Image) = with(holder.itemView) {
        val gender = item.sender?.gender
        val thumbUrl = ImageUtils.getThumbnailImagePath(contentItem.url)
        // The placeholder bitmap comes from the thumbnail string carried in the message itself, so
        // something is shown before the load of thumbUrl completes.
        val drawable = BitmapDrawable(context.resources, ImageUtils.stringToBitmap(contentItem.thumbnail))


        val img = chat_message_image
        ImageLoader.load(context, thumbUrl, img)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeholder(drawable)
                .into()

        // Sent messages get a start margin of 16 and an end margin of 8 through toPx; the received
        // branch swaps these to 8 and 16.
        if (isSender) {
            img.setMarginStart(context.toPx(16))
            img.setMarginEnd(context.toPx(8))
            // Gender 1 selects the boy shape; any other value, including a null sender, falls
            // through to the girl shape.
            if (item.sender?.gender == 1) {
                img.setShapeDrawable(context.getDrawableCompat(R.drawable.chat_bubble_bg_boy))
            } else {
                //女生头像和声光都走女生
                img.setShapeDrawable(context.getDrawableCompat(R.drawable.chat_bubble_bg_girl))
            }
        } else {
            img.setMarginStart(context.toPx(8))
            img.setMarginEnd(context.toPx(16))
            img.setShapeDrawable(context.getDrawableCompat(R.drawable.chat_bubble_bg_white))

        }
        // Makes the with block, and so this expression-bodied override, return Unit instead of the
        // value of the if/else.
        Unit
    }


}
