package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupNotificationType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaGroupNotificationsCallback(val messages: List<AiyaGroupNotificationType> = emptyList())
