package com.dratevan.dev.persistence.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The part of a community profile that changed: the follow state and counters, or the rest.
 */
sealed class AiyaUserInfoDiffItem : Parcelable {
    @Parcelize
    object Follow : AiyaUserInfoDiffItem()

    @Parcelize
    object Profile : AiyaUserInfoDiffItem()
}
