package com.dratevan.dev.core

import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.modular.FileMode

/**
 * Pairs the resource with the server-side file info.
 */
data class UploadResult(val resource: Uploadable, val result: FileMode.FileUploadMode) {
    fun downloadUrl(): String {
        // The bucket host and the key the file was stored under (the upload token's key).
        return UrlHelper.getUrl(host(), name())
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
