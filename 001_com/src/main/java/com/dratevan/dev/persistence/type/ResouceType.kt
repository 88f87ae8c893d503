package com.dratevan.dev.persistence.type

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The resource of a note: text, image(s), audio or a saved chat.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ResouceType(
    val id: Int,
    val owner_user_id: Int = 0,
    val length: Int = 0,
    val host: String = "",
    val path: String = "",
    val description: String? = null,
    val height: Int = 0,
    val width: Int = 0,
    val content: String = "",
    val images: List<ImageType> = emptyList(),
    val messages: List<EMMessageType> = emptyList()
) : Parcelable {
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ImageType(
        val host: String = "",
        val path: String = "",
        val height: Int = 0,
        val width: Int = 0
    ) : Parcelable

    @Parcelize

    @JsonClass(generateAdapter = true)
    data class EMMessageType(
        val msgid: String,
        val to: String,
        val from: String,
        val body: EMMessageBody,
        val timestamp: Long = 0
    ) : Parcelable

    @Parcelize

    @JsonClass(generateAdapter = true)
    data class EMMessageBody(
        val type: Int = 0,
        val msg: String = "",
        val height: Int = 0,
        val width: Int = 0,
        val length: Long = 0,
        val url: String = "",
        val addr: String = "",
        val lat: Long = 0,
        val lng: Long = 0,
        val ex_package: String = "",
        val ex_name: String = "",
        val ex_desc: String = "",
        val ex_type: Int = 0
    ) : Parcelable
}
