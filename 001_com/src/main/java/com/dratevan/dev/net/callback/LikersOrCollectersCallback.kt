package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The users who praised or collected the user's posts.
 */
@JsonClass(generateAdapter = true)
data class LikersOrCollectersCallback(val messages: List<Message>) {
    @JsonClass(generateAdapter = true)
    data class Message(
        val content: String,
        val title: String,
        val ty: String,
        val user_info: UserInfo,
        val id: String,
        val create_time: Long,
        val post_id: String
    ) {
        @JsonClass(generateAdapter = true)
        data class UserInfo(
            val avatar: AiyaUser.Avatar?,
            val gender: Int,
            val id: Int,
            @Json(name = "is_verified") val isVerified: Boolean,
            val verify_info: AiyaUser.VerifyInfo? = null,
            @Json(name = "is_vip") val isVip: Boolean,
            @Json(name = "kiwi_lover_id") val kiwiLoverId: Int,
            @Json(name = "kiwi_user_id") val kiwiUserId: Int,
            val pre: String?,
            val suf: String?
        ) {
            @JsonClass(generateAdapter = true)
            data class Avatar(val host: String?, val path: String?)
        }
    }
}
