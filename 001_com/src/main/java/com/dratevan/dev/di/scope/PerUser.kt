/*
 * Dagger scope annotation, kept at runtime, for per-user single-instance bindings.
 */
package com.dratevan.dev.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerUser
