/*
 * Parcelable holder for picked items plus a cut flag that defaults to false.
 */
package com.dratevan.dev.ui.imagepicker

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
class ImagePickerResult @JvmOverloads constructor(
        val items: List<ItemType>,
        val cut: Boolean = false
) : Parcelable
