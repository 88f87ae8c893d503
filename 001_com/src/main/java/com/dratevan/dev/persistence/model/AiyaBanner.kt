package com.dratevan.dev.persistence.model

import com.dratevan.dev.util.UtilMethod
import com.squareup.moshi.JsonClass

/**
 * A banner of the community page: opens [url] when set, else [post].
 */
@JsonClass(generateAdapter = true)
data class AiyaBanner(
    val image_host: String,
    val image_path: String,
    val image_height: Int = 0,
    val image_width: Int = 0,
    val post: Post? = null,
    val url: String? = null
) {
    val imageUrl: String
        get() = UtilMethod.getSimpleImageUrl(image_host, image_path)

    data class Post(val id: Int = 0, val title: String = "", val user: AiyaUser? = null)
}
