package com.dratevan.dev.persistence.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A board of the community with its header picture.
 */
@JsonClass(generateAdapter = true)
data class AiyaBlock(
    val id: Int = 0,
    val new_post_count: Int = 0,
    val name: String = "",
    val desc: String = "",
    val head_pic_host: String = "",
    val head_pic_path: String = "",
    val url: String = "",
    val sub_title: String = "",
    val create_timestamp: Long = 0,
    val last_update_timestamp: Long = 0
) : Serializable
