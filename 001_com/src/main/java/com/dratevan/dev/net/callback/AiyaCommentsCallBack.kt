package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaCommentType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaCommentsCallBack(
    val comments: List<AiyaCommentType> = emptyList(),
    val top_comments: List<AiyaCommentType> = emptyList(),
    val recommend_comments: List<AiyaCommentType> = emptyList()
)
