package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaResource
import com.squareup.moshi.JsonClass

/**
 * The answer to a new post: the post as stored and the credit it earned.
 */
@JsonClass(generateAdapter = true)
data class AiyaCreatePostCallBack(
    val credit: Int = 0,
    val post: CreatedPost
) {
    @JsonClass(generateAdapter = true)
    data class CreatedPost(
        val id: Int,
        val title: String,
        val content: String,
        val hotness: Long,
        val score: Int = 0,
        val resource: AiyaResource? = null,
        val resource_type: Int = 0,
        val comments_count: Int = 0,
        val create_timestamp: Long,
        val last_reply_timestamp: Long,
        val recommend_timestamp: Long
    )
}
