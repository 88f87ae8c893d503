package com.dratevan.dev.persistence

import com.dratevan.dev.persistence.model.AiyaUser.Avatar
import com.dratevan.dev.persistence.model.AiyaUser.VerifyInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A fan or a followed user in the community's lists.
 */
@JsonClass(generateAdapter = true)
data class FanOrFollower(
    val avatar: Avatar?,
    val gender: Int,
    val id: Int,
    @Json(name = "is_fan") val isFan: Boolean,
    @Json(name = "is_follow") val isFollow: Boolean,
    @Json(name = "is_verified") val isVerified: Boolean,
    @Json(name = "is_vip") val isVip: Boolean,
    @Json(name = "kiwi_lover_id") val kiwiLoverId: String,
    @Json(name = "kiwi_user_id") val kiwiUserId: String,
    val pre: String,
    val suf: String,
    @Json(name = "verify_info") val verifyInfo: VerifyInfo?
)
