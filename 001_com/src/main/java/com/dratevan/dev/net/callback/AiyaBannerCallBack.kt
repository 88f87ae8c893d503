package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaBanner
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaBannerCallBack(val banners: List<AiyaBanner> = emptyList())
