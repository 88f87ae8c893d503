/*
 * Declares the application-wide Dagger component, which is built once from an App instance. It
 * combines the Android injection modules, the Conductor controller map, the app-level bindings,
 * the API services and the screen registrations. Its provision methods expose selected singletons
 * to dependent components and to code that is not injected. The inject methods fill fields of App,
 * LengthyOperationService and InputBarLayout, which the injector maps do not reach.
 */
package com.dratevan.dev.di

import android.content.Context

import com.google.gson.Gson
import com.ivianuu.contributer.annotations.AndroidInjectorKeyRegistry
import com.dratevan.dev.App
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.AiyaPreferences
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.push.core.PushClient
import com.dratevan.dev.push.core.PushMessageReceiver
import com.dratevan.dev.services.LengthyOperationService
import com.dratevan.dev.ui.widget.inputbar.InputBarLayout
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.squareup.leakcanary.RefWatcher
import com.squareup.moshi.Moshi

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

/**
 * Registers ControllerKey as an additional map key for that library's injector generation, which
 * pairs with the map declared in ConductorInjectionModule.
 */
@AndroidInjectorKeyRegistry(keys = [ControllerKey::class])
@Singleton
@Component(modules = arrayOf(AndroidSupportInjectionModule::class, AndroidInjectionModule::class,
    ConductorInjectionModule::class,
    ApplicationModule::class, ApiServiceModule::class,
    ActivityBuilder::class))
interface AppBaseComponent {
  @Component.Builder
  interface Builder {
    fun build(): AppBaseComponent

    /**
     * The App passed here is the component's only external input, and ApplicationModule derives
     * Context and RefWatcher from it. Dagger's builder requires this call before build() succeeds.
     */
    @BindsInstance
    fun application(application: App): Builder
  }

  fun gson(): Gson

  fun moshi(): Moshi

  fun context(): Context

  fun refWatcher(): RefWatcher

  // 暴露下面的方法是为了在子component里面调用
  fun loveNoteApiServiceV2(): LoveNoteApiClient.LoveNoteApiService

  fun loveNoteApiServiceV3(): LoveNoteApiClient.LoveNoteApiServiceV3

  /** The same service as loveNoteApiServiceV3(), under the name ApiHelper uses. */
  fun apiServiceV3(): LoveNoteApiClient.LoveNoteApiServiceV3

  fun aiyaApiServiceV2(): AiyaApiClient.AiyaApiServiceV2

  fun aiyaApiServiceV3(): AiyaApiClient.AiyaApiServiceV3

  fun aiyaApiServiceV4(): AiyaApiClient.AiyaApiServiceV4

  fun appPreferences(): AppPreferences

  fun aiyaPreferences(): AiyaPreferences

  fun currentAiyaUser(): CurrentAiyaUser

  fun aiyaRepository(): AiyaRepository

  fun pushClient(): PushClient

  fun messageReceiver(): PushMessageReceiver

  fun inject(app: App)

  fun inject(service: LengthyOperationService)

  fun inject(inputBarLayout: InputBarLayout)
}
