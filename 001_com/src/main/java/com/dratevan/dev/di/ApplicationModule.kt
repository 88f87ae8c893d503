/*
 * Provides the app-wide infrastructure bindings: two JSON converters, the application Context,
 * executors, a download manager, two preference stores, the current-user holder, a push client and
 * a push receiver. Dependencies flow from App to Context and then into DownloadManager and the
 * preference stores, while AiyaPreferences and the V3 service from ApiServiceModule feed
 * CurrentAiyaUser. Dagger resolves the required order from the parameters, and every provider
 * except RefWatcher is @Singleton.
 */
package com.dratevan.dev.di

import android.content.Context

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dratevan.dev.App
import com.dratevan.dev.common.ApplicationJsonAdapterFactory
import com.dratevan.dev.common.GsonExclude
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.preferences.AiyaPreferences
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.push.LovenotePushMessageReceiver
import com.dratevan.dev.push.core.PushClient
import com.dratevan.dev.push.core.PushMessageReceiver
import com.dratevan.dev.push.getui.GetuiPushClient
import com.dratevan.dev.push.huawei.HuaweiPushClient
import com.dratevan.dev.push.xiaomi.XiaoMiPushClient
import com.dratevan.dev.tool.DownloadConfiguration
import com.dratevan.dev.tool.DownloadManager
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.executor.JobExecutor
import com.dratevan.dev.ui.common.executor.PostExecutionThread
import com.dratevan.dev.ui.common.executor.ThreadExecutor
import com.dratevan.dev.ui.common.executor.UiThread
import com.dratevan.dev.util.DeviceInfoUtil
import com.squareup.leakcanary.RefWatcher
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.Transient

@Module
internal class ApplicationModule {


  @Provides
  @Singleton
  internal fun providesGsonInstance(): Gson {
    return GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
          // A field is skipped when either annotation lookup finds a match. If the attribute is
          // null, both checks yield false and the field is kept.
          override fun shouldSkipField(f: FieldAttributes?): Boolean {
            return f?.getAnnotation(Transient::class.java) != null || f?.getAnnotation(
                GsonExclude::class.java) != null
          }

          // No whole class is excluded, so filtering happens per field only.
          override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
          }
        }).create()
  }

  @Provides
  @Singleton
  internal fun providesMoshiInstance(): Moshi {
    // Moshi asks factories in the order they were added, so ApplicationJsonAdapterFactory gets the
    // first chance and the reflective Kotlin factory acts as the fallback.
    return Moshi.Builder()
        .add(ApplicationJsonAdapterFactory.INSTANCE)
        .add(KotlinJsonAdapterFactory())
        .build()
  }

  @Provides
  @Singleton
  internal fun providesApplicationContext(app: App): Context {
    return app.applicationContext
  }

  @Provides
  internal fun providerRefWatcher(app: App): RefWatcher {
    return app.refWatcher
  }

  @Provides
  @Singleton
  internal fun provideThreadExecutor(jobExecutor: JobExecutor): ThreadExecutor {
    return jobExecutor
  }

  @Provides
  @Singleton
  internal fun providePostExecutionThread(uiThread: UiThread): PostExecutionThread {
    return uiThread
  }

  @Provides
  @Singleton
  internal fun provideDownloadManager(context: Context): DownloadManager {
    // Downloads go into the directory FileUtils chooses for this context, with maxThreadNum set to
    // 10.
    val config = DownloadConfiguration()
    config.downloadDir = FileUtils.getDefaultDownloadDir(context)
    config.maxThreadNum = 10
    return DownloadManager(context, config)
  }

  @Provides
  @Singleton
  internal fun providesAppPreferences(context: Context,
      gson: Gson,
      moshi: Moshi): AppPreferences {
    // AppPreferences and AiyaPreferences use separate private SharedPreferences files, "user_info"
    // and "DataInfo", so their keys cannot collide. Renaming either file would leave previously
    // saved values unread.
    val preferences = RxSharedPreferences.create(
        context.getSharedPreferences("user_info",
            Context.MODE_PRIVATE))
    return AppPreferences(context, preferences, gson, moshi)
  }

  @Provides
  @Singleton
  internal fun provideAiyaUserPreferences(context: Context,
      moshi: Moshi): AiyaPreferences {
    val preferences = RxSharedPreferences.create(
        context.getSharedPreferences("DataInfo", Context.MODE_PRIVATE))
    return AiyaPreferences(preferences, moshi)
  }

  @Provides
  @Singleton
  internal fun currentAiyaUser(p: AiyaPreferences, apiService: AiyaApiClient.AiyaApiServiceV3): CurrentAiyaUser {
    return CurrentAiyaUser(p, apiService)
  }

  @Provides
  @Singleton
  internal fun providesPushClient(): PushClient {

    // Because of @Singleton, the choice is made once per component, and the first passing check
    // wins. A device where both useMiPush() and useHWPush() return true gets XiaoMiPushClient, and
    // one where neither does falls through to GetuiPushClient.
    if (DeviceInfoUtil.useMiPush()) return XiaoMiPushClient("YOUR_XIAOMI_APP_ID",
        "YOUR_XIAOMI_APP_KEY")

    if (DeviceInfoUtil.useHWPush()) return HuaweiPushClient()

    return GetuiPushClient()
  }

  @Provides
  @Singleton
  internal fun providesPushMessageReceiver(): PushMessageReceiver {
    // The receiver is referenced without a constructor call, so it is a Kotlin object and every
    // injection site shares that one instance.
    return LovenotePushMessageReceiver
  }

}
