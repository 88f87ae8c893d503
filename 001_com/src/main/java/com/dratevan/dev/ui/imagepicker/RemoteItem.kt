package com.dratevan.dev.ui.imagepicker

import kotlinx.android.parcel.Parcelize

/**
 * An image already on the server, shown by its URL; it has no local file.
 */
@Parcelize
data class RemoteItem(
        override val id: Long,
        val url: String,
        override val width: Int,
        override val height: Int,
        val createTime: Long
) : ItemType {

    override fun path(): String = url

    override fun filepath(): String = ""
}
