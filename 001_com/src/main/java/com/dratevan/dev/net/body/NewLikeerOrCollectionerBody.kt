package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewLikeerOrCollectionerBody(val count: Int, val ty: String, val lt: String)
