/*
 * Supplies the AiyaApiClient.AiyaApiServiceV3 service by passing a Moshi from the injected
 * provider to the module's aiyaApiServiceV3$lovenote_release method. get() delegates to
 * provideInstance, which resolves the Moshi and then goes through the proxy method that calls the
 * module and checks the result. The class keeps no built service, so every get() asks the module
 * again.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory implements Factory<AiyaApiClient.AiyaApiServiceV3> {
  private final ApiServiceModule module;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public AiyaApiClient.AiyaApiServiceV3 get() {
    return provideInstance(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV3 provideInstance(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    // The Moshi is fetched on each call, so whether callers share one instance is up to that
    // provider.
    return proxyAiyaApiServiceV3$lovenote_release(module, moshiProvider.get());
  }

  public static ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory create(
      ApiServiceModule module, Provider<Moshi> moshiProvider) {
    return new ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV3 proxyAiyaApiServiceV3$lovenote_release(
      ApiServiceModule instance, Moshi moshi) {
    // A null from the module method throws NullPointerException with this message, so a null
    // service never reaches an injection site.
    return Preconditions.checkNotNull(instance.aiyaApiServiceV3$lovenote_release(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
