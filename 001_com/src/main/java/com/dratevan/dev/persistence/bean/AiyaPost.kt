/*
 * Holds one post's fields as a mutable data class. The scalar fields have defaults, but id, block,
 * user and resource must always be passed in.
 */
package com.dratevan.dev.persistence.bean

import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser

import com.google.gson.annotations.Expose

data class  AiyaPost(
    var id: Int,
    var title: String = "",
    var content: String = "",
    var summary: String = "",
    var score: Int = 0,
    var comments_count: Int = 0,
    val owner_lover_id: Int = 0,
    var hotness: Long = 0,
    var isLook: Boolean = false,
    var is_new: Boolean = false,
    var isIn_collection: Boolean = false,
    var block: AiyaBlock,
    var user: AiyaUser,
    var resource: AiyaResource,
    var resource_type: Int = 0,
    var create_timestamp:Long = 0,
    var recommend_timestamp:Long = 0,
    var last_reply_timestamp:Long = 0
) {
    @Transient
    @Expose(deserialize = false, serialize = false)
    var highlight: String? = ""


    /**
     * Integer type codes. TextType equals 0, the default given to resource_type.
     */
    companion object {
        const val TextType = 0
        const val ImageType = 1
        const val MultiImageType = 2
    }
}
