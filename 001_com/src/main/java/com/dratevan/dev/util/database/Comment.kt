package com.dratevan.dev.util.database

/**
 * A comment on a note.
 */
data class Comment(
    val id: Int,
    val owner_user_id: Int,
    val owner_lover_id: Int,
    val comment_to_note_id: Int,
    val comment_to_comment_id: Int,
    val type: Int,
    val content: String,
    val create_timestamp: Long,
    val last_update_timestamp: Long
)
