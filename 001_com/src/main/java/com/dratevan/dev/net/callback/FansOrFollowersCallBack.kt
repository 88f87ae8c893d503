package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.FanOrFollower
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FansOrFollowersCallBack(val data: List<FanOrFollower>)
