package com.dratevan.dev.ui.imagepicker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The picked items ImageEditActivity crops one after another, with the picker's options.
 */
@Parcelize
class ImageEditOptions(
        val pickerOptions: ImagePickerOptions,
        val items: List<ItemType>
) : Parcelable
