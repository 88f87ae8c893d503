package com.dratevan.dev.ui.aiya.post

import android.os.Parcel
import android.os.Parcelable
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.google.gson.Gson

/**
 * Opens [AiyaCommentDetailActivity] on a comment, with the title of its post. The comment travels
 * in the intent as its JSON text.
 */
class AiyaCommentDetailArguments(val comment: AiyaCommentType, val title: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(comment))
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AiyaCommentDetailArguments> {
        override fun createFromParcel(source: Parcel): AiyaCommentDetailArguments =
                AiyaCommentDetailArguments(
                        Gson().fromJson(source.readString(), AiyaCommentType::class.java),
                        source.readString() ?: "")

        override fun newArray(size: Int): Array<AiyaCommentDetailArguments?> = arrayOfNulls(size)
    }
}
