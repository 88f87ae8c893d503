/*
 * Supplies AiyaApiClient.AiyaApiServiceV2 to the Dagger graph by calling the module's
 * aiyaApiServiceV2$lovenote_release method with a Moshi instance taken from its provider. get
 * delegates to the static provideInstance, which resolves the Moshi provider on every call and
 * passes the result to the proxy method. Nothing is cached here, so each get asks the module
 * again.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory implements Factory<AiyaApiClient.AiyaApiServiceV2> {
  private final ApiServiceModule module;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV2 get() {
    return provideInstance(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV2 provideInstance(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    return proxyAiyaApiServiceV2$lovenote_release(module, moshiProvider.get());
  }

  public static ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory create(
      ApiServiceModule module, Provider<Moshi> moshiProvider) {
    return new ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory(module, moshiProvider);
  }

  public static AiyaApiClient.AiyaApiServiceV2 proxyAiyaApiServiceV2$lovenote_release(ApiServiceModule instance,
      Moshi moshi) {
    // If the module method returns null, this throws NullPointerException with the given message,
    // so null never enters the graph.
    return Preconditions.checkNotNull(instance.aiyaApiServiceV2$lovenote_release(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
