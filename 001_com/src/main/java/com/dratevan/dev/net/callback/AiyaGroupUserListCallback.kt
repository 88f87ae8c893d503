package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupUserType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaGroupUserListCallback(val users: List<AiyaGroupUserType> = emptyList())
