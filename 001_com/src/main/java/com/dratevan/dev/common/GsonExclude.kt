/*
 * Marker annotation for fields, kept at runtime so reflection can find it.
 */
package com.dratevan.dev.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonExclude
