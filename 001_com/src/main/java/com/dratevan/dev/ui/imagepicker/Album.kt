/*
 * Represents one image album: either a MediaStore bucket read from a cursor row by valueOf, or the
 * combined "all" entry whose id is ALBUM_ID_ALL. An instance can also be sent through a Parcel.
 * writeToParcel and the Parcel constructor both use the order id, coverPath, albumName, count.
 * That order must stay identical on both sides.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

class Album : Parcelable {
    val id: String
    private val albumName: String
    val coverPath: String

    /**
     * Only addCaptureCount can change the count after construction, and isEmpty is worked out from
     * it.
     */
    var count: Long = 0
        private set

    val isAll: Boolean
        get() = ALBUM_ID_ALL == id

    val isEmpty: Boolean
        get() = count == 0L

    constructor(
        id: String,
        coverPath: String,
        albumName: String,
        count: Long
    ) {
        this.id = id
        this.coverPath = coverPath
        this.albumName = albumName
        this.count = count
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    constructor(source: Parcel) {
        id = source.readString()
        coverPath = source.readString()
        albumName = source.readString()
        count = source.readLong()
    }

    /**
     * Raises the count by one, so an album with count 0 stops being empty.
     */
    fun addCaptureCount() {
        count++
    }

    /**
     * The context argument is not used. For the "all" entry this returns a fixed literal in place
     * of albumName.
     */
    fun getDisplayName(context: Context): String {
        return if (isAll) "全部" else albumName
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(coverPath)
        dest.writeString(albumName)
        dest.writeLong(count)
    }

    companion object {
        /**
         * Evaluates to the string "-1", which isAll compares against.
         */
        val ALBUM_ID_ALL: String = (-1).toString()
        val ALBUM_NAME_ALL: String = "All"

        @JvmStatic
        fun valueOf(cursor: Cursor): Album {
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            val coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
            val count = cursor.getLong(cursor.getColumnIndex(ColumnKeys.COLUMN_COUNT))

            return Album(id.orEmpty(), coverPath, name.orEmpty(), count)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            override fun createFromParcel(source: Parcel): Album {
                return Album(source)
            }

            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }
}
