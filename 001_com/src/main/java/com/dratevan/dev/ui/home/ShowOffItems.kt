package com.dratevan.dev.ui.home

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Rows of the show-off stats dialog (ShowOffStatsDialogFragment), each drawn by its own binder.
 */
data class CoupleInformation(val loveDays: String, val loginDays: String) : ShowOffItemType()

/** One stat row: a drawable resource, its label and the count text. */
data class LoveData(val imageRes: Int, val name: String, val count: String) : ShowOffItemType()

/** The "see the other half" row; url is opened when tapped, if there is one. */
data class ViewTheOtherHalf(val url: String?) : ShowOffItemType()

/** The counts the dialog shows, handed in under ShowOffStatsDialogFragment.ARGUMENT_FLAG. */
@Parcelize
data class ShowOffStatsData(
        val noteCount: Int,
        val videoCount: Int,
        val photoCount: Int,
        val anniversaryCount: Int,
        val voiceCount: Int,
        val otherHalfContent: String?
) : Parcelable
