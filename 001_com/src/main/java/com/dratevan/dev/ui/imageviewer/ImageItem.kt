package com.dratevan.dev.ui.imageviewer

import com.dratevan.dev.ui.imagepicker.ItemType

/**
 * One image the viewer shows: its URL or path, size, the text under it and the note it belongs to.
 */
data class ImageItem @JvmOverloads constructor(
        val url: String,
        val width: Int = 0,
        val height: Int = 0,
        val description: String? = null,
        val noteId: Int? = null
) {
    companion object {
        @JvmStatic
        fun create(url: String): ImageItem = ImageItem(url)

        @JvmStatic
        fun fromItemType(item: ItemType): ImageItem = ImageItem(item.path(), item.width, item.height)
    }
}
