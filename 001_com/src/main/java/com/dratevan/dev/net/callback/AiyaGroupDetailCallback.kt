package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonClass

/**
 * @Description: 爱呀广场详情
 */
@JsonClass(generateAdapter = true)
class AiyaGroupDetailCallback(
    val data: AiyaGroupType
)
