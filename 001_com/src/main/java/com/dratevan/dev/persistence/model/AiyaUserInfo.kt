package com.dratevan.dev.persistence.model

import com.dratevan.dev.recyclerview.Diffable
import com.squareup.moshi.JsonClass

/**
 * A community user's profile with its counters.
 */
@JsonClass(generateAdapter = true)
data class AiyaUserInfo(
    val id: Int,
    val avatar: AiyaUser.Avatar?,
    val fan_count: Int,
    val follow_count: Int,
    val gender: Int,
    val is_follow: Boolean,
    val is_me: Boolean?,
    val is_verified: Boolean,
    val is_vip: Boolean,
    val kiwi_lover_id: Int,
    val kiwi_user_id: Int,
    val post_count: Int,
    val pr_co_count: Int,
    val pre: String,
    val suf: String
) : Diffable<AiyaUserInfo, AiyaUserInfoDiffItem> {
    override val diffIdentifier: String
        get() = id.toString()

    override fun diff(other: AiyaUserInfo): List<AiyaUserInfoDiffItem> {
        val items = mutableListOf<AiyaUserInfoDiffItem>()
        if (is_follow != other.is_follow || fan_count != other.fan_count || follow_count != other.follow_count) items.add(AiyaUserInfoDiffItem.Follow)
        if (copy(is_follow = other.is_follow, fan_count = other.fan_count, follow_count = other.follow_count) != other) items.add(AiyaUserInfoDiffItem.Profile)
        return items
    }
}
