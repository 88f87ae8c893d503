/*
 * Codes the upload resource kinds and builds random upload keys from the current time, the kind's
 * code, a number from 0 to 99 and a path, "paomian" by default.
 */
package com.dratevan.dev.core

import com.dratevan.dev.util.FileHelper

/**
 * 上传资源类型
 *
 */
enum class ResourceType(val value: Int) {
    IMAGE(1),
    AUDIO(3),
    VIDEO(4),
    ZIP(10);

    fun generateRandomUploadKey(): String {
        return FileHelper.getUploadFileNameShaName(System.currentTimeMillis(),
                value, (Math.random() * 100).toInt() % 100, "paomian")
    }

    fun generateRandomUploadKeyWithPath(path: String): String {
        return FileHelper.getUploadFileNameShaName(System.currentTimeMillis(),
                value, (Math.random() * 100).toInt() % 100, path)
    }
}
