/*
 * Builds the shared bubble for chat rows: it picks a right or left row layout from isSender and
 * leaves the inner content to subclasses. onCreateHolder inflates the outer row, then asks
 * onCreateContentHolder to fill the row's content container, and ChatMessageHolder keeps both
 * holders together so they can be reused. onBindHolder fills the avatar, the nickname colour and
 * the role tag from the sender, then casts the message content to T and passes it to
 * onBindContentHolder.
 */
package com.dratevan.dev.ui.chat.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jacksen.taggroup.SuperTagView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.contextutil.ViewUtils
import com.dratevan.dev.contextutil.getColorCompat
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.chat.model.UserRole
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.ImageUtils

/**
 * T is the content type a subclass draws, and isSender fixes each instance to one side, so sent
 * and received messages need separate binder instances.
 */
abstract class BaseChatMessageBinder<T : ChatMessageContent, ContentViewHolder : CommonViewHolder>(val userPreferences: UserPreferences, val isSender: Boolean) :
    BaseItemViewBinder<ChatMessageModel, BaseChatMessageBinder.ChatMessageHolder<ContentViewHolder>>() {

    /**
     * Pairs the outer row with the content holder created for it, so the content views are built
     * once for each row holder.
     */
    class ChatMessageHolder<ContentViewHolder>(view: View, val contentViewHolder: ContentViewHolder) :
        CommonViewHolder(view) {
        val avatar = view.findViewById<ImageView>(R.id.message_avatar)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): ChatMessageHolder<ContentViewHolder> {
        val view: View

        if (isSender) {
            view = inflater.inflate(R.layout.chat_message_right_layout, parent, false)
        } else {
            view = inflater.inflate(R.layout.chat_message_left_layout, parent, false)
        }

        // The subclass must attach its content inside this container, because the value it returns
        // is never added to the row here.
        var layout = view.findViewById<FrameLayout>(R.id.message_content_container)
        val contentViewHolder = onCreateContentHolder(inflater, layout)
        return ChatMessageHolder(view, contentViewHolder)
    }

    override fun onBindHolder(holder: ChatMessageHolder<ContentViewHolder>, item: ChatMessageModel) {
        val v = holder.itemView
        val sender = item.sender
        // A missing sender falls back to gender 1, which also picks boyColor for the nickname
        // below.
        val gender = sender?.gender ?: 1
        // Asks for an 80-size thumbnail of the avatar URL, and shows the default head for the
        // gender until it loads.
        val avatar = ImageUtils.getThumbnailImagePath(sender?.avatarUrl, 80)
        val defaultAvatar = userPreferences.defaultHeadForUser(gender)
        ImageLoader.load(v.context, avatar, holder.avatar)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .placeholder(defaultAvatar)
            .start()

        v.findViewById<TextView>(R.id.message_user_nickname)?.apply {
            val nickNameColorResId = if (gender == 1) R.color.boyColor else R.color.girlColor
            text = sender?.nickname
            setTextColor(context.getColorCompat(nickNameColorResId))
        }

        v.findViewById<SuperTagView>(R.id.message_user_tag)?.apply {
            val userRole = sender?.role
            // Admin and Operator show a coloured label, while User and a missing role hide it, so
            // a recycled row does not keep another sender's tag.
            if (userRole != null) {
                when (userRole) {
                    UserRole.User -> {
                        ViewUtils.hideView(this)
                    }
                    UserRole.Admin -> {
                        ViewUtils.showView(this)
                        text = "群主"
                        setBgColor(v.context.getColorCompat(R.color.group_admin_tag_background))
                    }
                    UserRole.Operator -> {
                        ViewUtils.showView(this)
                        text = "系统管理员"
                        setBgColor(v.context.getColorCompat(R.color.group_operator_tag_background))
                    }
                }
            } else {
                // 当用户没有Role信息的时候，默认隐藏
                ViewUtils.hideView(this)
            }
        }

        var isSending = v.findViewById<ImageView>(R.id.message_sending_status)

        val contentViewHolder = holder.contentViewHolder
        // The cast is unchecked, so the item must carry content of type T, or the failure shows up
        // inside the subclass's bind.
        var content = item.content as T
        onBindContentHolder(contentViewHolder, item, content)
    }

    abstract fun onBindContentHolder(holder: ContentViewHolder, item: ChatMessageModel, contentItem: T)

    abstract fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): ContentViewHolder

}
