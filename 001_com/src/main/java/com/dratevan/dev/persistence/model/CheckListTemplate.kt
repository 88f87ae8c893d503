package com.dratevan.dev.persistence.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A check list template, with one of its items when the server sends it.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CheckListTemplate(
    val id: Int,
    val name: String,
    val desc: String,
    val item: CheckListItem? = null,
    val item_count: Int = 0
) : Parcelable
