package com.dratevan.dev.ui.imagepicker

import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem
import kotlinx.android.parcel.Parcelize

/**
 * A local image (or video, with its duration) picked, taken or edited.
 */
@Parcelize
data class Item @JvmOverloads constructor(
        override val id: Long,
        val file: String,
        override val width: Int,
        override val height: Int,
        val duration: Long = 0L
) : ItemType {

    override fun path(): String = file

    override fun filepath(): String = file

    companion object {
        /** An image a note draft kept as a temporary file. */
        @JvmStatic
        fun from(item: MultiChooserImageItem): Item =
                Item(item.id.toLong(), item.tmpFileName, item.width, item.height)
    }
}
