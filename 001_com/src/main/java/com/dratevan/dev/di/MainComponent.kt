/*
 * Dagger component for user-scoped dependency injection, layered on AppBaseComponent. Its
 * provision methods hand bindings to code that calls them directly, and its inject methods fill
 * the fields of objects Dagger does not construct, such as AppData and the input panels.
 */
package com.dratevan.dev.di

import android.content.Context
import com.google.gson.Gson
import com.ivianuu.contributer.annotations.AndroidInjectorKeyRegistry
import com.dratevan.dev.AppData
import com.dratevan.dev.di.scope.PerUser
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.AiyaPreferences
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rongcould.ChatTarget
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.rongcould.RCSendHelper
import com.dratevan.dev.ui.activity.PostInputPanel
import com.dratevan.dev.ui.activity.RichTextInputBox
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.rongchat.ChatPresenter
import com.dratevan.dev.util.database.UserDatabase
import com.squareup.leakcanary.RefWatcher
import com.squareup.moshi.Moshi
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule

/**
 * Because the component carries PerUser, scoped bindings in the listed modules must use that scope
 * to compile here, and each component instance keeps one instance of each.
 */
@AndroidInjectorKeyRegistry(keys = [ControllerKey::class])
@PerUser
@Component(
  modules = arrayOf(
    AndroidSupportInjectionModule::class,
    AndroidInjectionModule::class,
    UserActivityBuilder::class,
    MainModule::class,
    ConductorInjectionModule::class
  ),
  dependencies = arrayOf(AppBaseComponent::class))
interface MainComponent {
  /**
   * Returns the AppBaseComponent this component was built with; only bindings that component
   * exposes through its own provision methods are visible in this graph.
   */
  val applicationComponent: AppBaseComponent

  fun userDatabase(): UserDatabase

  fun userPreferences(): UserPreferences

  fun aiyaUserPreferences(): AiyaPreferences

  fun currentAiyaUser(): CurrentAiyaUser

  fun aiyaRepository(): AiyaRepository

  fun rongHelper(): RCHelper

  fun rongSendHelper(): RCSendHelper

  fun chatTarget(): RCSendHelper

  fun checkinRetryWorker(): ChatPresenter

  fun context(): Context

  fun refWatcher(): RefWatcher

  fun gson(): Gson

  fun moshi(): Moshi

  fun loveNoteApiServiceV3(): LoveNoteApiClient.LoveNoteApiServiceV3

  fun loveNoteApiServiceV2(): LoveNoteApiClient.LoveNoteApiService

  fun aiyaApiServiceV2(): AiyaApiClient.AiyaApiServiceV2

  fun aiyaApiServiceV3(): AiyaApiClient.AiyaApiServiceV3

  fun aiyaApiServiceV4(): AiyaApiClient.AiyaApiServiceV4

  /**
   * Members injection fills only the fields declared on the parameter's static type and its
   * supertypes; a subclass passed here keeps its own injected fields unset.
   */
  fun inject(appData: AppData)

  fun inject(box: RichTextInputBox)

  fun inject(panel: PostInputPanel)

  fun inject(checkinRetryWorker: ChatPresenter)
}
