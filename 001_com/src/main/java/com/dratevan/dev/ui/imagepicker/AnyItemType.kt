/*
 * Holds a flat Parcelable copy of any ItemType: its id, size, path and filepath. fromItemType
 * copies these values through the interface. AnyItemTypeCreator rebuilds an instance from a Parcel
 * by reading the fields in the order writeToParcel wrote them.
 */
package com.dratevan.dev.ui.imagepicker

import android.os.Parcel
import android.os.Parcelable

class AnyItemType(
        override val id: Long,
        override val width: Int,
        override val height: Int,
        val _path: String,
        val _filepath: String
) : ItemType {

    override fun path(): String {
        return _path
    }

    override fun filepath(): String {
        return _filepath
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(_path)
        parcel.writeString(_filepath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnyItemType> = AnyItemTypeCreator()

        @JvmStatic
        fun fromItemType(item: ItemType): AnyItemType {
            return AnyItemType(item.id, item.width, item.height, item.path(), item.filepath())
        }
    }

    class AnyItemTypeCreator : Parcelable.Creator<AnyItemType> {
        override fun createFromParcel(parcel: Parcel): AnyItemType {
            // Kotlin evaluates the arguments left to right, which matches the write order: long,
            // int, int, string, string.
            return AnyItemType(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<AnyItemType?> {
            return arrayOfNulls(size)
        }
    }
}
