/*
 * Gives Dagger one OkHttpClient and one instance of each API service interface, each built by a
 * static factory on LoveNoteApiClient or AiyaApiClient. Every service factory receives the Moshi
 * built in ApplicationModule, so all services share the same JSON adapters. @Singleton makes the
 * component build each binding once and reuse it.
 */
package com.dratevan.dev.di

import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
internal class ApiServiceModule {

  @Provides
  @Singleton
  internal fun okHttpClient(): OkHttpClient {

    return LoveNoteApiClient.getOkHttpClient()

  }

  @Provides
  @Singleton
  internal fun loveNoteApiServiceV2(moshi: Moshi): LoveNoteApiClient.LoveNoteApiService {
    // V2 and V3 are distinct interface types with separate bindings, so both can be injected side
    // by side.
    return LoveNoteApiClient.getLoveNoteApiService_V2(moshi)
  }

  @Provides
  @Singleton
  internal fun loveNoteApiServiceV3(moshi: Moshi): LoveNoteApiClient.LoveNoteApiServiceV3 {
    return LoveNoteApiClient.getLoveNoteApiServiceV3(moshi)
  }

  @Provides
  @Singleton
  internal fun aiyaApiServiceV2(moshi: Moshi): AiyaApiClient.AiyaApiServiceV2 {
    return AiyaApiClient.getAiyaClientV2(moshi)
  }

  @Provides
  @Singleton
  internal fun aiyaApiServiceV3(moshi: Moshi): AiyaApiClient.AiyaApiServiceV3 {
    return AiyaApiClient.getAiyaClientV3(moshi)
  }

  @Provides
  @Singleton
  internal fun aiyaApiServiceV4(moshi: Moshi): AiyaApiClient.AiyaApiServiceV4 {
    return AiyaApiClient.getAiyaClientV4(moshi)
  }
}
