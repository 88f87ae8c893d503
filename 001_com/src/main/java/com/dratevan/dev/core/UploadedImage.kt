package com.dratevan.dev.core

import com.dratevan.dev.net.modular.FileMode

/**
 * A finished upload as the screens use it: its download url, bucket host, upload key (path),
 * size and the server's reply.
 */
data class UploadedImage(val url: String, val host: String, val path: String, val width: Int, val height: Int,
                         val uploadMode: FileMode.FileUploadMode) {
    val key: String get() = path
}
