/*
 * Wraps one required CheckListTemplate, stored in JSON under the "template" key.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.CheckListTemplate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckListTemplateInfoType(
    val template: CheckListTemplate
)
