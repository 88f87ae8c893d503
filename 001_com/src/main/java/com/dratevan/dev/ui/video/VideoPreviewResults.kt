package com.dratevan.dev.ui.video

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A confirmed video: its path, length in milliseconds and the thumbnail made for it.
 */
@Parcelize
class VideoPreviewResults(
        val videoPath: String,
        val length: Int,
        val videoThumb: String
) : Parcelable
