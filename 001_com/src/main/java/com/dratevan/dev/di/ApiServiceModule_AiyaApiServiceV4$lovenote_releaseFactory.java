package com.dratevan.dev.di;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AiyaApiServiceV4 by passing a Moshi to ApiServiceModule, like the V3 factory.
 */
public final class ApiServiceModule_AiyaApiServiceV4$lovenote_releaseFactory implements Factory<AiyaApiClient.AiyaApiServiceV4> {
  private final ApiServiceModule module;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceModule_AiyaApiServiceV4$lovenote_releaseFactory(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public AiyaApiClient.AiyaApiServiceV4 get() {
    return provideInstance(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV4 provideInstance(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    return proxyAiyaApiServiceV4$lovenote_release(module, moshiProvider.get());
  }

  public static ApiServiceModule_AiyaApiServiceV4$lovenote_releaseFactory create(
      ApiServiceModule module, Provider<Moshi> moshiProvider) {
    return new ApiServiceModule_AiyaApiServiceV4$lovenote_releaseFactory(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV4 proxyAiyaApiServiceV4$lovenote_release(
      ApiServiceModule instance, Moshi moshi) {
    return Preconditions.checkNotNull(instance.aiyaApiServiceV4$lovenote_release(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
