/*
 * Fills each like or collect message row with the sender's name, a title, the message content, the
 * time and an avatar. onCreateHolder only inflates the layout, and onBindHolder looks up each view
 * by id on every bind. messageToAiyaUser turns the message's user_info into an AiyaUser, which
 * supplies the avatar URI and is also passed to the profile page when the avatar is tapped. A tap
 * on the avatar opens the current user's own profile if the ids match and the sender's profile
 * otherwise. A tap anywhere else on the row opens the post detail for post_id.
 */
package com.dratevan.dev.ui.aiya.message

import com.dratevan.dev.persistence.model.avatarUri
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.net.callback.LikersOrCollectersCallback
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityLauncher
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil

/**
 * 点赞与收藏消息项
 */
class LikersOrCollectersViewBinder(
    val currentAiyaUser: CurrentAiyaUser
) : BaseItemViewBinder<LikersOrCollectersCallback.Message, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val contentView = inflater.inflate(R.layout.item_liker_or_collecter, parent, false)
        return CommonViewHolder(contentView)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: LikersOrCollectersCallback.Message) {
        val context: Context = holder.itemView.context
        //设置姓名(称谓pre + 后缀 suf)
        val textName = holder.itemView.findViewById<TextView>(R.id.item_fanorfollower_name_tv)
        // A pre of "A" and a suf of "B" give "A·B".
        val userName = item.user_info.pre + "·" + item.user_info.suf
        textName.text = userName

        // A ty of "1" gets the title for false and "0" gets the title for true. For any other ty,
        // the title view is not set during this bind.
        if (item.ty.equals("1")) {
            val textLikeOrStar = holder.itemView.findViewById<PatchedTextView>(R.id.item_fan_or_follower_title)
            textLikeOrStar.text = DataUtil.getLikerOrCollectName(context, false)
        }
        if ("0" == item.ty) {
            val textLikeOrStar = holder.itemView.findViewById<PatchedTextView>(R.id.item_fan_or_follower_title)
            textLikeOrStar.text = DataUtil.getLikerOrCollectName(context, true)
        }

        //内容
        val textDtmName = holder.itemView.findViewById<TextView>(R.id.item_fan_orfollower_comment)
        textDtmName.text = item.content

        //创建时间
        val dtTime = holder.itemView.findViewById<TextView>(R.id.item_fan_orfollower_time)
        dtTime.text = DateProcess.getAiyaDateFromMilliseconds(item.create_time)
        //设置头像
        val defaultAvatar = defaultHeadForGender(item.user_info.gender)
        val avataUri = messageToAiyaUser(item).avatarUri
        if (StringUtil.isNotEmpty(avataUri)) {
            val fansAvatar = holder.itemView.findViewById<RoundedImageView>(R.id.item_fan_or_follower_user_img)
            // The gender default is shown as a placeholder while the image loads.
            ImageLoader.load(context, avataUri, fansAvatar).placeholder(defaultAvatar).load()
        } else {
            val povAvatar = holder.itemView.findViewById<RoundedImageView>(R.id.item_fan_or_follower_user_img)
            // With an empty URI the default is set directly, so no image load is started.
            povAvatar.setImageResource(defaultAvatar)
        }
        holder.itemView.findViewById<RoundedImageView>(R.id.item_fan_or_follower_user_img).setOnClickListener {
            //判断是否是自己
            val currentUser = currentAiyaUser.getUser()
            if (currentUser != null && currentUser.id == item.user_info.id) {
                PageNavigator.openAiyaProfile(context)
            } else {
                PageNavigator.openAiyaProfile(context, messageToAiyaUser(item))
            }
        }
        holder.itemView.setOnClickListener {
            //打开帖子详情
            val postId = item.post_id.toInt()
            ActivityLauncher.startActivity(context, AiyaPostActivity::class.java, AiyaPostArguments(postId))
        }
    }

    /**
     * Maps a gender code to a default head drawable: 1 gives the boy image and every other value
     * gives the girl image.
     */
    @DrawableRes
    fun defaultHeadForGender(gender: Int): Int =
        if (gender == 1) R.drawable.default_head_boy else R.drawable.default_head_girl

    /**
     * Builds a new AiyaUser from the message's user_info on every call, here once per bind and
     * again on each avatar tap. It passes the isVip and isVerified fields by name.
     */
    private fun messageToAiyaUser(message: LikersOrCollectersCallback.Message): AiyaUser = AiyaUser(
        message.user_info.id,
        message.user_info.pre,
        message.user_info.suf,
        message.user_info.gender,
        message.user_info.kiwiLoverId,
        message.user_info.kiwiUserId,
        message.user_info.avatar,
        is_vip = message.user_info.isVip,
        is_verified = message.user_info.isVerified
    )
}
