package com.dratevan.dev.ui.imagepicker

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import kotlinx.android.parcel.Parcelize

/**
 * A picture or video of the media store, read from a row of AlbumMediaLoader's cursor. The row
 * with id ITEM_ID_CAPTURE is the camera cell, not a file.
 */
@Parcelize
data class LocalItem(
        override val id: Long,
        val mimeType: String,
        val file: String,
        override val width: Int,
        override val height: Int,
        val duration: Long
) : ItemType {

    val isCapture: Boolean
        get() = id == ITEM_ID_CAPTURE

    val isVideo: Boolean
        get() = mimeType.startsWith("video")

    val contentUri: Uri
        get() = ContentUris.withAppendedId(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    override fun path(): String = file

    override fun filepath(): String = file

    companion object {
        const val ITEM_ID_CAPTURE = -1L

        @JvmStatic
        fun valueOf(cursor: Cursor): LocalItem = LocalItem(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.stringOf(MediaStore.Files.FileColumns.MIME_TYPE),
                cursor.stringOf(MediaStore.Files.FileColumns.DATA),
                cursor.longOf(MediaStore.Files.FileColumns.WIDTH).toInt(),
                cursor.longOf(MediaStore.Files.FileColumns.HEIGHT).toInt(),
                cursor.longOf(MediaStore.Video.VideoColumns.DURATION))

        @JvmStatic
        fun fromCursor(cursor: Cursor): LocalItem = valueOf(cursor)

        // The capture row carries only its id, so missing or null columns read as empty.
        private fun Cursor.stringOf(column: String): String {
            val index = getColumnIndex(column)
            return if (index < 0 || isNull(index)) "" else getString(index)
        }

        private fun Cursor.longOf(column: String): Long {
            val index = getColumnIndex(column)
            return if (index < 0 || isNull(index)) 0L else getLong(index)
        }
    }
}
