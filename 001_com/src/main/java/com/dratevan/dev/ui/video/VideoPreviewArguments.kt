package com.dratevan.dev.ui.video

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The video VideoPreviewActivity plays; with previewOnly it has no confirm button.
 */
@Parcelize
class VideoPreviewArguments @JvmOverloads constructor(
        val videoPath: String,
        val previewOnly: Boolean = false
) : Parcelable
