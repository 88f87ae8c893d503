package com.dratevan.dev.ui.imagepicker

/**
 * Columns that AlbumLoader adds to the media store's own.
 */
object ColumnKeys {
    /** Number of files in the album's bucket. */
    const val COLUMN_COUNT = "count"
}
