/*
 * Extension helpers on Uploadable: URLs built from its bucket host and key, plus local-path
 * checks.
 */
@file:JvmName("UploadableKt")

package com.dratevan.dev.core

import com.dratevan.dev.helper.UrlHelper
import java.io.File

fun Uploadable.downloadUrl(): String = UrlHelper.getUrl(bucket().host(), uploadKey())

fun Uploadable.uploadUrl() = "https://up.qbox.me/${uploadKey()}"

fun Uploadable.isFileExist() = File(localPath()).exists()

/**
 * Checks only that a path is set, not that the file exists.
 */
fun Uploadable.shouldUpload() = localPath().isNotEmpty()
