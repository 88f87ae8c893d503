package com.dratevan.dev.persistence.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TopicModel(
    val id: String,
    @Json(name = "post_count") val postCount: Int,
    @Json(name = "topic_name") val topicName: String
) : Parcelable
