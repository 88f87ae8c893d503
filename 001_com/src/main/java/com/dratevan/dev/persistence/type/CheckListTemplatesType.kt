package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.CheckListTemplate
import com.squareup.moshi.JsonClass

/**
 * The check list templates, and the ids of those the user hid.
 */
@JsonClass(generateAdapter = true)
data class CheckListTemplatesType(
    val templates: List<CheckListTemplate> = emptyList(),
    val hidden: List<Int> = emptyList()
)
