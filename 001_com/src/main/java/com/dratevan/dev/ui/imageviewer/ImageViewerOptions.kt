package com.dratevan.dev.ui.imageviewer

import android.os.Parcel
import android.os.Parcelable

/**
 * What ImageViewerActivity shows: the images' source, the one to start at, and whether the
 * delete or save button, the comment row and the page index show.
 */
class ImageViewerOptions @JvmOverloads constructor(
        val dataSource: ImageViewerDataSource,
        val startIndex: Int = 0,
        val deletable: Boolean = false,
        val savable: Boolean = true,
        val showComment: Boolean = false,
        val showIndex: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dataSource as Parcelable, flags)
        parcel.writeInt(startIndex)
        parcel.writeInt(if (deletable) 1 else 0)
        parcel.writeInt(if (savable) 1 else 0)
        parcel.writeInt(if (showComment) 1 else 0)
        parcel.writeInt(if (showIndex) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageViewerOptions> {
        override fun createFromParcel(parcel: Parcel): ImageViewerOptions = ImageViewerOptions(
                parcel.readParcelable<Parcelable>(ImageViewerOptions::class.java.classLoader) as ImageViewerDataSource,
                parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ImageViewerOptions?> = arrayOfNulls(size)
    }
}
