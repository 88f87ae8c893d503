package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.CheckListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckListItemsType(
    val items: List<CheckListItem> = emptyList()
)
