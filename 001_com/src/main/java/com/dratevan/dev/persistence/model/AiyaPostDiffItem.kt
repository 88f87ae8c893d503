package com.dratevan.dev.persistence.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The part of a post that changed between two versions of it; each names the views to rebind.
 */
sealed class AiyaPostDiffItem : Parcelable {
    @Parcelize
    object User : AiyaPostDiffItem()

    @Parcelize
    object ContentAndAd : AiyaPostDiffItem()

    @Parcelize
    object Collect : AiyaPostDiffItem()

    @Parcelize
    object Topic : AiyaPostDiffItem()

    @Parcelize
    object Praise : AiyaPostDiffItem()

    @Parcelize
    object Reply : AiyaPostDiffItem()
}
