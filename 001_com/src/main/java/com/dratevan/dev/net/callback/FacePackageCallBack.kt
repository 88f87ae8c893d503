package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.FacePackageType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacePackageCallBack(val packages: List<FacePackageType> = emptyList())
