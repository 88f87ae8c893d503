package com.dratevan.dev.ui.aiya.info.other

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.persistence.model.avatarUri
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * The head of another user's profile: avatar, name, counters and the follow button, whose clicks
 * go to the delegate.
 */
class OtherProfileViewBinder(val userPreferences: UserPreferences, val delegate: Delegate)
    : BaseItemViewBinder<OtherProfileDataType.ProfileItem, CommonViewHolder>() {

    interface Delegate {
        fun onFollowButtonClicked(item: AiyaUserInfo)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder =
            CommonViewHolder(inflater.inflate(R.layout.aiya_other_profile_header, parent, false))

    override fun onBindHolder(holder: CommonViewHolder, item: OtherProfileDataType.ProfileItem) {
        val info = item.info
        val view = holder.itemView
        val avatar = view.findViewById<RoundedImageView>(R.id.other_profile_avatar)
        // The gender's default head shows when there is no avatar, and while one loads.
        val defaultHead = userPreferences.defaultHeadForGender(info.gender)
        if (info.avatarUri.isNotEmpty()) {
            ImageLoader.load(view.context, info.avatarUri, avatar).placeholder(defaultHead).load()
        } else {
            avatar.setImageResource(defaultHead)
        }
        view.findViewById<TextView>(R.id.other_profile_name).text = "${info.pre}·${info.suf}"
        view.findViewById<TextView>(R.id.other_profile_counts).text =
                "树 ${info.post_count}  关注 ${info.follow_count}  粉丝 ${info.fan_count}"
        val follow = view.findViewById<Button>(R.id.other_profile_follow)
        follow.text = if (info.is_follow) "已关注" else "关注"
        follow.setOnClickListener { delegate.onFollowButtonClicked(info) }
    }
}
