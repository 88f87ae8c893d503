package com.dratevan.dev.ui.imagepicker

import android.os.Parcelable

/**
 * An image or video the picker hands on: its id, size and where it is. path() is the path or URL
 * that shows it, filepath() the local file behind it.
 */
interface ItemType : Parcelable {
    val id: Long
    val width: Int
    val height: Int

    fun path(): String

    fun filepath(): String

    val path: String
        get() = path()
}
