/*
 * Defines a Dagger map key that identifies bindings by a Controller subclass, matching the map in
 * ConductorInjectionModule. RUNTIME retention keeps the annotation visible to reflection.
 */
package com.dratevan.dev.di

import com.bluelinelabs.conductor.Controller

import dagger.MapKey

import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
internal annotation class ControllerKey (
  /**
   * Returns the [Class] key of this multibinding.
   */
  val value: KClass<out Controller>
)
