package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaMyTreeCallBack(val posts: List<AiyaPost>, val user: AiyaUserInfo?)
