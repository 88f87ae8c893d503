package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonClass

/**
 * A comment on a community post, with its first sub-comments.
 */
@JsonClass(generateAdapter = true)
data class AiyaCommentType(
    val id: Int,
    val level: Int,
    val content: String? = null,
    val resource_type: Int = 0,
    val resource: AiyaResource? = null,
    val to_post_id: Int = 0,
    val user: AiyaUser,
    val create_timestamp: Long = 0,
    val praise_count: Int = 0,
    val sub_comment_count: Int = 0,
    var sub_comments: List<AiyaSubCommentType>? = null,
    var isLike: Boolean = false,
    val ad: AiyaAdWrapper? = null
) {
    /** How many of sub_comments are shown; at first all that came with the comment. */
    @Transient
    var showSubcommentCount: Int = sub_comments?.size ?: 0
}
