package com.dratevan.dev.ui.aiya.post

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Opens [AiyaPostActivity]: the post, the position it was shown at (-1 when opened from a link,
 * push or message) and where it was opened from ("recommend", "banner", "link", "msg", "none").
 * The post request sends these as its "click" source and "cindex" position.
 */
@Parcelize
data class AiyaPostArguments(
        val post_id: Int,
        val push_id: Int = -1,
        val from: String = "none"
) : Parcelable {
    val id: Int get() = post_id
    val postId: Int get() = post_id
    /** The "click" value of the post request: where the post was opened from. */
    val commentId: String get() = from
    /** The "cindex" value of the post request: the position the post was shown at. */
    val source: Int get() = push_id
}
