/*
 * Declares a map of Conductor controller injector factories that may be empty, so the component
 * still compiles when no controller contributes an entry.
 */
package com.dratevan.dev.di

import com.bluelinelabs.conductor.Controller

import dagger.Module
import dagger.android.AndroidInjector
import dagger.multibindings.Multibinds

@Module
internal abstract class ConductorInjectionModule private constructor() {

  @Multibinds
  internal abstract fun controllerInjectorFactories(): Map<Class<out Controller>, AndroidInjector.Factory<out Controller>>

}
