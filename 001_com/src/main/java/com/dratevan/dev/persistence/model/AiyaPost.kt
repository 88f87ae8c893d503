package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonClass

/**
 * A community post; [ad_info] set with a url makes it an ad.
 */
@JsonClass(generateAdapter = true)
data class AiyaPost(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val summary: String = "",
    val score: Int = 0,
    val collection_count: Int = 0,
    val praise_count: Int = 0,
    val comments_count: Int = 0,
    val owner_lover_id: Int = 0,
    val hotness: Long = 0,
    val isLook: Boolean = false,
    val is_new: Boolean = false,
    val collection: Boolean = false,
    val had_praise: Boolean = false,
    val is_follow: Boolean = false,
    val user: AiyaUser = AiyaUser(),
    val resource: AiyaResource? = null,
    val resource_type: Int = 0,
    val create_timestamp: Long = 0,
    val recommend_timestamp: Long = 0,
    val last_reply_timestamp: Long = 0,
    val is_new_type_post: Boolean = false,
    val topic_info_list: List<TopicModel> = emptyList(),
    val owner_lover_info: LoverInfo? = null,
    val ad_info: AdInfo? = null
) {
    data class LoverInfo(val loveDays: Int = 0)

    data class AdInfo(val url: String? = null)
}
