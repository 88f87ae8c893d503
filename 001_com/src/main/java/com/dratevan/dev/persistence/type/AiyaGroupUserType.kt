package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaGroupUserType(
    val user: AiyaUser,
    val is_admin: Boolean,
    val is_operator: Boolean
)
