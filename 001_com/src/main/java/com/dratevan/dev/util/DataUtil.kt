/*
 * Builds display text for users and feed items as Spanny styled strings: user names coloured gold
 * when verified or by gender colour otherwise, followed by image-span badges, plus shortened
 * content previews and like or collect notice text. The three name builders share the same
 * null-or-empty guard and the same verified_name fallback, but differ in which badges they append,
 * and getAiyaUserName3 returns plain text. isAiyaUserExist reads the current user through the App
 * instance's component, and multiImage is a shared mutable holder that any caller can set or
 * clear.
 */
package com.dratevan.dev.util

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.getColorCompat
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem
import com.dratevan.dev.util.image.CustomImageSpan

object DataUtil {

    /** The images last chosen for an upload (feedback, love fund). */
    @JvmStatic
    var multiImage: List<MultiChooserImageItem>? = null

    /**
     * True only when a current user exists and its mongoId is non-zero, so a user object whose
     * mongoId is 0 counts as no user.
     */
    val isAiyaUserExist: Boolean
        get() {
            val app = App.getInstance()
            val user = app.appComponent.currentAiyaUser().getUser()
            return user != null && user.mongoId != 0
        }

    /**
     * Aiya号名称，用户为空或用户名为空时返回空内容
     */
    fun getAiyaUserName(context: Context, user: AiyaUser?, postOwnerLoverId: Int = 0): Spanny {
        // A null user or an empty username gives an empty Spanny instead of null, so callers can
        // set the result on a view without a check.
        if (user != null && user.username.isNotEmpty()) {
            // Adds the father icon when gender is 1 and the mother icon for any other gender, but
            // only when kiwi_lover_id equals postOwnerLoverId; with the default of 0, a user whose
            // kiwi_lover_id is 0 also gets the mark.
            fun addTreeOwnerMark(spanny: Spanny) {
                 if (user.kiwi_lover_id == postOwnerLoverId){
                     if (user.gender==1){
                         spanny.append(" ").append("", CustomImageSpan(context, R.drawable.comunity_icon_treefather))
                     }else{
                         spanny.append(" ").append("", CustomImageSpan(context, R.drawable.comunity_icon_treemother))
                     }
                }
            }

            if (user.is_verified) {
                // Shows verified_name when verify_info and that name are both non-null, otherwise
                // falls back to username.
                val spanny = Spanny(user.verify_info?.verified_name ?: user.username,
                        ForegroundColorSpan(context.getColorCompat(R.color.gold)))

                // Appends in this order: name, tree-owner mark, then the verified badge, so
                // verified users never get the VIP badge.
                addTreeOwnerMark(spanny)

                spanny.append(" ").append("", CustomImageSpan(context, R.drawable.community_verified_user_icon))
                return spanny
            } else {
                val spanny = Spanny(user.username,
                        ForegroundColorSpan(context.getColorCompat(user.genderColor())))

                addTreeOwnerMark(spanny)

                // Only unverified users can get the VIP badge.
                if (user.is_vip) {
                    spanny.append(" ").append("", CustomImageSpan(context, R.drawable.community_vip_user_icon))
                }
                return spanny
            }
        }
        return Spanny("")
    }

    /**
     * Same colouring and badges as getAiyaUserName, but with no tree-owner mark.
     */
    fun getAiyaUserName2(context: Context, user: AiyaUser?): Spanny {
        if (user != null && user.username.isNotEmpty()) {

            if (user.is_verified){
                val spanny =  Spanny(user.verify_info?.verified_name ?: user.username,
                        ForegroundColorSpan(context.getColorCompat(R.color.gold)))

                spanny.append(" ").append("", CustomImageSpan(context, R.drawable.community_verified_user_icon))
                return spanny
            }else {
                val spanny = Spanny(user.username,
                        ForegroundColorSpan(context.getColorCompat(user.genderColor())))

                if (user.is_vip) {
                    spanny.append(" ").append("", CustomImageSpan(context, R.drawable.community_vip_user_icon))
                }
                return spanny
            }
        }
        return Spanny("")
    }

    /**
     * Plain-text variant with the same guard and fallback; context is not read.
     */
    fun getAiyaUserName3(context: Context, user: AiyaUser?): String {
        if (user != null && user.username.isNotEmpty()) {

            if (user.is_verified){
                val name = user.verify_info?.verified_name ?: user.username
                return name
            }else {
                return user.username
            }
        }
        return ""
    }

    /**
     * 判断是否要显示全文
     *
     * @param context
     * @param content
     * @param textView
     */
    fun allContent(context: Context, content: String, textView: TextView) : Spanny {
        // For a 75-character content, the first 60 characters are kept and followed by an ellipsis
        // and a coloured label; content of 60 characters or fewer is returned whole with no
        // suffix.
        if (content.length > 60) {
            val newString = content.substring(0, 60)
            // Both branches pass the TextView's text size in pixels, truncated to Int, to
            // StringUtil.getSpannableString.
            val spannableString = StringUtil.getSpannableString(newString, context, textView.textSize.toInt())
            val spannedName = Spanny(spannableString)
            spannedName.append("...").append("全文", ForegroundColorSpan(context.getColorCompat(R.color.boyColor)))

            return spannedName
        } else {
            val spannableString = StringUtil.getSpannableString(content, context, textView.textSize.toInt())
            val spannedName = Spanny(spannableString)
            return spannedName
        }
    }


    /**
     * 获取喜欢和收藏的通知
     */
    fun getLikerOrCollectName(context: Context, flag: Boolean): Spanny {
        // A true flag picks the like text and icon, a false flag the collect text and icon; both
        // end with +1 after the icon.
        if (flag) {
            var spanny = Spanny("羡慕了您的树")
            spanny.append(" ")
                    .append("", CustomImageSpan(context, R.drawable.dianzan))
                    .append("+1")
            return spanny
        } else {
            var spanny = Spanny("收藏了您的树")
            spanny.append(" ")
                    .append("", CustomImageSpan(context, R.drawable.wy_collect))
                    .append("+1")
            return spanny
        }
    }
}
