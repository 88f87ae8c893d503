package com.dratevan.dev.contextutil

/**
 * Marks a field to be skipped when converting with Gson.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class GsonExclude
