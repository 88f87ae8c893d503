/*
 * Binds the profile header on the "my" page: both partners' avatars, VIP frames and nicknames,
 * plus two click targets. Every displayed value is read from the app-wide persistence manager at
 * bind time, so each rebind reflects the currently stored profile. Tapping the row logs an event
 * and then opens InfoActivity. The diamond wallet area opens a URL built from the API client's
 * environment host.
 */
package com.dratevan.dev.ui.myitem

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.PersonInfoInMy
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.setting.InfoActivity
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.StringUtil

/**
 * @Description: 我的页面 头像部分
 */

class PersonInfoViewBinder : BaseItemViewBinder<PersonInfoInMy, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // With attachToRoot set to false, parent only supplies layout params, and the list
        // attaches the view itself.
        val root = inflater.inflate(R.layout.go_my_info_layout, parent, false)
        return CommonViewHolder(root)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: PersonInfoInMy) {
        //男朋友头像展示
        val manager = App.getInstance().persistence//全局获取userinfo的工具
        val boyAvatarUrl = manager.getBoyAvatarUrl()
        val boyDefaultAvatarRes = manager.getBoyDefaultAvatarRes()
        // A non-empty URL is loaded through ImageLoader together with the stored gender. Otherwise
        // the stored default resource is set directly. The girlfriend portrait below follows the
        // same pattern.
        if (StringUtil.isNotEmpty(boyAvatarUrl)) {
            ImageLoader.load(holder.itemView.context, manager.getBoyGender(), boyAvatarUrl, holder.itemView.findViewById<RoundedImageView>(R.id.boyfriend_portrait))
        } else {
            holder.itemView.findViewById<RoundedImageView>(R.id.boyfriend_portrait).setImageResource(boyDefaultAvatarRes)
        }

        //女朋友头像展示
        val girlAvatarUrl = manager.getGirlAvatarUrl()
        val girlDefaultAvatarRes = manager.getGirlDefaultAvatarRes()
        if (StringUtil.isNotEmpty(girlAvatarUrl)) {
            ImageLoader.load(holder.itemView.context, manager.getGirlGender(), girlAvatarUrl, holder.itemView.findViewById<RoundedImageView>(R.id.girlfriend_portrait))
        } else {
            holder.itemView.findViewById<RoundedImageView>(R.id.girlfriend_portrait).setImageResource(girlDefaultAvatarRes)
        }

        //点击跳转到基本信息页面设置
        holder.itemView.setOnClickListener {
            // The event is logged before the activity is started.
            EventTracker.trackEvent("6_profile_message_clicked")
            holder.itemView.context.startActivity(Intent(holder.itemView.context, InfoActivity::class.java))
        }
        //点击跳转到钻石页面设置

        holder.itemView.findViewById<ConstraintLayout>(R.id.go_diamond_wallet_container).setOnClickListener {
            // The URL is lovenoteKittyURLMaker.envHost with "/kiwi/diamond/" appended, and it is
            // handed to LNJumpUtil.jump.
            var url = LoveNoteApiClient.lovenoteKittyURLMaker.envHost + "/kiwi" + "/diamond/"
            LNJumpUtil.jump(holder.itemView.context, url)
        }
        //箭头图标配置
        holder.itemView.findViewById<ImageView>(R.id.go_my_info_arrow).setImageResource(R.drawable.ln_my_center_enter_arrow)

        //VIP详情设置,头像底部是否会有vip

        val userType = manager.getUserType()
        // When no user type is stored, neither frame icon is set, so both keep whatever the view
        // last showed.
        if (userType != null) {
            // A single flag drives both frames. With VIP, both sides show huiyuankuang_icon.
            // Without it, the boy side gets shape_head_big_bg and the girl side gets
            // shape_head_bg.
            val is_vip = userType.is_vip()
            //男列
            holder.itemView.findViewById<ImageView>(R.id.boy_vip_status_icon).setImageResource(if (is_vip) R.drawable.huiyuankuang_icon else R.drawable.shape_head_big_bg)
            //女列
            holder.itemView.findViewById<ImageView>(R.id.girl_vip_status_icon).setImageResource(if (is_vip) R.drawable.huiyuankuang_icon else R.drawable.shape_head_bg)

        }
        //昵称设置
        var boyNickName = manager.getBoyNickname()
        // An empty nickname falls back to a pronoun chosen by the gender value: 1 gives 他, and any
        // other value gives 她. Example: an empty name with gender 2 shows 她.
        if (TextUtils.isEmpty(boyNickName)) {
            boyNickName = if (manager.getBoyGender() == 1) "他" else "她"
        }
        var girlNickName = manager.getGirlNickname()
        if (TextUtils.isEmpty(girlNickName)) {
            girlNickName = if (manager.getGirlGender() == 1) "他" else "她"
        }

        //昵称设置
        holder.itemView.findViewById<TextView>(R.id.me_nickname_tv).setText(boyNickName)
        // The boy's nickname goes to me_nickname_tv and the girl's to other_nickname_tv.
        holder.itemView.findViewById<TextView>(R.id.other_nickname_tv).setText(girlNickName)


    }
}
