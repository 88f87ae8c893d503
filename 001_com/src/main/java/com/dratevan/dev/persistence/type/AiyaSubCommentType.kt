package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaSubCommentType(
    val id: Int,
    val content: String,
    val user: AiyaUser,
    val to_sub_comment_id: Int = 0,
    val create_timestamp: Long
) {
    /** The comment this sub comment answers; set when the comments are laid out, not sent. */
    @Transient
    var to_comment: AiyaCommentType? = null

    /** The id under its older name, as the Java community screens read it. */
    val mongoId: Int
        get() = id

    /** The styled text, built once when first shown. */
    @Transient
    var spannableString: CharSequence? = null

    companion object {
        /** Per post id: the author of each sub comment by its id, to name the one replied to. */
        @JvmField
        val subcommentInfos = HashMap<Int, HashMap<Int, AiyaUser>>()
    }
}
