package com.dratevan.dev.persistence.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * One wish of a couple's check list and its state.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CheckListItem @JvmOverloads constructor(
    val id: Int,
    val image: String = "",
    val desc: String = "",
    val status: Int = 0,
    val time: Long = 0,
    val place: String = "",
    val liked: Boolean = false,
    val like_count: Int = 0,
    val is_public: Boolean = false
) : Parcelable
