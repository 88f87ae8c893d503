package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaUserProfileCallBack(
    val stats: UserStatus? = null,
    val user: AiyaUser? = null
) {
    @JsonClass(generateAdapter = true)
    data class UserStatus(
        val post_count: Int = 0,
        val collection_count: Int = 0,
        val comment_count: Int = 0,
        val credit: Int = 0
    )
}
