package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.ui.aiya.post.LastCommentCheck
import com.dratevan.dev.ui.aiya.post.OptionalItemList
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

    /** Set on the post's top (pinned) comments; the first of them shows the badge. */
    @Transient
    var isTopComment: Boolean = false

    @Transient
    var isFirstComment: Boolean = false

    /** The floor of the comment in its post, e.g. "3楼". */
    fun floorText() = "${level}楼"

    /** A row shown above the comment in a post's list; none unless set. */
    @Transient
    var header: Any? = null

    /** Set on the last comment of a post's list, which gets no space row below it. */
    @Transient
    var isLast: Boolean = false

    fun isLastComment() = isLast

    /** The space row below every comment but the last. */
    val footer: Any?
        get() = OptionalItemList(LastCommentCheck(this).let { last -> { !last() } }).firstOrNull()
}
