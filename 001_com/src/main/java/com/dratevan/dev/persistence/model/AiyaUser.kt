package com.dratevan.dev.persistence.model

import android.content.ContentValues
import android.os.Parcelable
import androidx.annotation.ColorRes
import com.dratevan.dev.R
import com.dratevan.dev.persistence.utils.BaseColumns
import com.google.gson.Gson
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A community user as the server sends it; [pre] and [suf] are the two halves of the couple's name.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class AiyaUser(
    val id: Int = 0,
    var pre: String? = null,
    var suf: String? = null,
    val gender: Int = 0,
    val kiwi_lover_id: Int = 0,
    val kiwi_user_id: Int = 0,
    var avatar: Avatar? = null,
    val lover_mark: LoverMark? = null,
    val is_vip: Boolean = false,
    val is_verified: Boolean = false,
    val verify_info: VerifyInfo? = null,
    // In the constructor so that a parcelled user keeps them.
    var mongoId: Int = 0,
    var username: String = ""
) : Parcelable {

    /** The name colour of the user's gender: 1 is the boy's. */
    @ColorRes
    fun genderColor() = if (gender == 1) R.color.theme_boy else R.color.theme_girl

    /** The verified user's quote shown under their post or comment, null for others. */
    val quote: VerifyInfo?
        get() = if (is_verified) verify_info else null

    /**
     * The row of the local user table: the id as mongo_id and the user as JSON.
     */
    fun getContentValue(): ContentValues = ContentValues().apply {
        put(BaseColumns.MONGO_ID, id)
        put(BaseColumns.JSON, Gson().toJson(this@AiyaUser))
    }

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Avatar(
        var height: Int = 0,
        var width: Int = 0,
        var host: String? = null,
        var path: String? = null
    ) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class LoverMark(
        val female_postfix: String? = null,
        val male_postfix: String? = null,
        val prefix: String? = null
    ) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class VerifyInfo(
        val quote: String = "",
        val verified_name: String = "",
        val quote_image_url: String = "",
        val quote_jump_url: String = "",
        val user: AiyaUser? = null
    ) : Parcelable
}
