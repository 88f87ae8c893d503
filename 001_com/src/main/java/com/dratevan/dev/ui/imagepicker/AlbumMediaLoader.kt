package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

/**
 * Loads the images or videos of one album, newest first. With capture, a first row with id
 * LocalItem.ITEM_ID_CAPTURE stands for the camera cell.
 */
class AlbumMediaLoader private constructor(context: Context, selection: String, args: Array<String>?,
                                           private val enableCapture: Boolean) : CursorLoader(
        context,
        MediaStore.Files.getContentUri("external"),
        PROJECTION,
        selection,
        args,
        MediaStore.MediaColumns.DATE_MODIFIED + " DESC") {

    override fun loadInBackground(): Cursor? {
        val media = super.loadInBackground()
        if (!enableCapture) return media
        val capture = MatrixCursor(PROJECTION)
        capture.addRow(arrayOf<Any?>(LocalItem.ITEM_ID_CAPTURE, "", "", 0, 0, 0))
        return MergeCursor(arrayOf(capture, media))
    }

    companion object {
        private val PROJECTION = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION)

        private const val MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE

        @JvmStatic
        @JvmOverloads
        fun newInstance(context: Context, album: Album, capture: Boolean, isVideo: Boolean = false): CursorLoader {
            val type = if (isVideo) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            return if (album.isAll) {
                AlbumMediaLoader(context, "$MEDIA_TYPE=? AND _size>0", arrayOf(type.toString()), capture)
            } else {
                AlbumMediaLoader(context, "$MEDIA_TYPE=? AND bucket_id=? AND _size>0", arrayOf(type.toString(), album.id), capture)
            }
        }
    }
}
