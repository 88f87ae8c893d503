package com.dratevan.dev.core

import com.dratevan.dev.net.modular.FileMode

/**
 * Pairs the resource with the server-side file info.
 */
data class UploadResult(val resource: Uploadable, val result: FileMode.FileUploadMode) {
    fun downloadUrl(): String {
        // Comes from the bucket host and upload key, not from the response.
        return resource.downloadUrl()
    }

    fun host(): String {
        return resource.bucket().host()
    }

    fun name(): String {
        return result.name
    }

    fun width(): Int {
        return result.width
    }

    fun height(): Int {
        return result.height
    }
}
