/*
 * Names what a reply targets: a post by id, a comment within a post, or a sub-comment.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType

sealed class ReplyTo {
    data class Post(val id: Int) : ReplyTo()
    data class Comment2(val postId: Int, val comment: AiyaCommentType) : ReplyTo()
    /**
     * Carries both comment and sub-comment along with the post id.
     */
    data class SubComment(val postId: Int, val comment: AiyaCommentType, val subComment: AiyaSubCommentType) : ReplyTo()
}
