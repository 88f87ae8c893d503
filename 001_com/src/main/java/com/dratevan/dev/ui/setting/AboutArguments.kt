package com.dratevan.dev.ui.setting

import android.os.Parcel
import android.os.Parcelable

/** Opens [AboutActivity]; tells it whether a newer version is out, for the update badge. */
class AboutArguments(private val newVersion: Boolean) : Parcelable {

    fun hasNewVersion(): Boolean = newVersion

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (newVersion) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AboutArguments> {
        override fun createFromParcel(source: Parcel): AboutArguments = AboutArguments(source.readInt() == 1)

        override fun newArray(size: Int): Array<AboutArguments?> = arrayOfNulls(size)
    }
}
