package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

/**
 * Loads the albums (media buckets) of images, or of videos when isVideo is set: one row per bucket
 * with its newest file as cover and its file count, after a first row for all of them.
 */
class AlbumLoader private constructor(context: Context, isVideo: Boolean) : CursorLoader(
        context,
        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        PROJECTION,
        null,
        null,
        MediaStore.MediaColumns.DATE_MODIFIED + " DESC") {

    override fun loadInBackground(): Cursor {
        val albums = MatrixCursor(COLUMNS)
        val counts = LinkedHashMap<String, Array<Any?>>()
        var total = 0L
        var allCover: String? = null
        super.loadInBackground()?.use { files ->
            while (files.moveToNext()) {
                val bucketId = files.getString(0) ?: continue
                val path = files.getString(2)
                if (allCover == null) allCover = path
                total++
                val row = counts.getOrPut(bucketId) { arrayOf(bucketId, files.getString(1), path, 0L, counts.size + 1L) }
                row[3] = (row[3] as Long) + 1
            }
        }
        albums.addRow(arrayOf(Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, total, 0L))
        counts.values.forEach { albums.addRow(it) }
        return albums
    }

    companion object {
        private val PROJECTION = arrayOf(
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA)

        private val COLUMNS = PROJECTION + ColumnKeys.COLUMN_COUNT + MediaStore.MediaColumns._ID

        @JvmStatic
        fun newInstance(context: Context, isVideo: Boolean): CursorLoader = AlbumLoader(context, isVideo)
    }
}
