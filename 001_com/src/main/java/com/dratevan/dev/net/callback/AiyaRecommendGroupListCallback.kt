/*
 * Holds the recommended group list, which is empty when the key is absent.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AiyaRecommendGroupListCallback(val recommend_group: List<AiyaGroupType> = emptyList())
