/*
 * Supplies LoveNoteApiClient.LoveNoteApiService through the module's
 * loveNoteApiServiceV2$lovenote_release method, passing it a Moshi from the provider. The path is
 * get() to provideInstance, which resolves the Moshi, and then the proxy, which calls the module
 * and checks the result. The static create and proxy methods let a caller build the factory or
 * call the module without going through get(). No instance is cached here.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory implements Factory<LoveNoteApiClient.LoveNoteApiService> {
  private final ApiServiceModule module;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public LoveNoteApiClient.LoveNoteApiService get() {
    return provideInstance(module, moshiProvider);
  }

  public static LoveNoteApiClient.LoveNoteApiService provideInstance(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    // The Moshi is taken from the provider anew on each call, so sharing depends on that provider.
    return proxyLoveNoteApiServiceV2$lovenote_release(module, moshiProvider.get());
  }

  public static ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory create(
      ApiServiceModule module, Provider<Moshi> moshiProvider) {
    return new ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory(module, moshiProvider);
  }

  public static LoveNoteApiClient.LoveNoteApiService proxyLoveNoteApiServiceV2$lovenote_release(
      ApiServiceModule instance, Moshi moshi) {
    // A null return throws NullPointerException with this message instead of being handed out.
    return Preconditions.checkNotNull(instance.loveNoteApiServiceV2$lovenote_release(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
