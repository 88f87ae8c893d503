/*
 * Holds group_list of AiyaGroupType, defaulting to an empty list, and Moshi supplies its JSON
 * adapter.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class AiyaChatGroupListCallback(
    val group_list: List<AiyaGroupType> = listOf()
)
