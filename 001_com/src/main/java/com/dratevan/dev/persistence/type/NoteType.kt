package com.dratevan.dev.persistence.type

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A note of the couple's timeline and its resource.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class NoteType(
    val id: Int,
    val status: Int,
    val resource_id: Int,
    val via_platform_type: Int,
    val owner_lover_id: Int,
    val owner_user_id: Int,
    val resource: ResouceType,
    val comments_count: Int,
    val create_timestamp: Long,
    val last_update_timestamp: Long,
    val event_happen_datetime: Long,
    val type: Int,
    val resource_type: Int,
    val location: String?,
    val location_name: String?,
    val emotion: Int = 0
) : Parcelable
