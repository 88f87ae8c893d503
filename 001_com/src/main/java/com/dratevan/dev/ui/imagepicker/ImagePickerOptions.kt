package com.dratevan.dev.ui.imagepicker

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * What the image picker lets the user choose: how many images, whether the camera, the HD box and
 * the app's own album show, the crop and the size an image must have.
 */
@Parcelize
class ImagePickerOptions(
        var maxCount: Int = 9,
        var minCount: Int = 1,
        var showCamera: Boolean = true,
        var isAppAlbum: Boolean = false,
        var isHd: Boolean = false,
        var showHdCheckbox: Boolean = true,
        var needEdit: Boolean = false,
        var cropEnabled: Boolean = false,
        var aspectRatio: AspectRatio = AspectRatio.UNIT_ASPECT_RATIO,
        var compress: Boolean = false,
        var minWidth: Int = 0,
        var minHeight: Int = 0,
        var maxWidth: Int = Int.MAX_VALUE,
        var maxHeight: Int = Int.MAX_VALUE
) : Parcelable {

    /** Set when the web page that opened the picker asked for the picks to be uploaded. */
    @IgnoredOnParcel
    var uploadRemote: Boolean = false

    /** True once any size bound differs from "any size". */
    val sizeRequirement: Boolean
        get() = minWidth > 0 || minHeight > 0 || maxWidth < Int.MAX_VALUE || maxHeight < Int.MAX_VALUE

    fun configure(block: (ImagePickerOptions) -> Unit): ImagePickerOptions {
        block(this)
        return this
    }

    companion object {
        /** "maxWidth:maxHeight:minWidth:minHeight", e.g. "1000:1000:500:500". */
        @JvmStatic
        fun parseSizeLimit(limit: String): IntArray =
                limit.split(":").map { it.trim().toInt() }.toIntArray()
    }
}
