/*
 * Supplies LoveNoteApiClient.LoveNoteApiServiceV3 by calling the module's
 * loveNoteApiServiceV3$lovenote_release with a Moshi from the provider. This is separate from the
 * V2 factory, which targets LoveNoteApiService through a different module method. get() runs
 * provideInstance, which resolves the Moshi and passes it to the proxy. The proxy calls the module
 * and rejects null. Nothing is cached, so each get() yields whatever the module returns on that
 * call.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory implements Factory<LoveNoteApiClient.LoveNoteApiServiceV3> {
  private final ApiServiceModule module;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public LoveNoteApiClient.LoveNoteApiServiceV3 get() {
    return provideInstance(module, moshiProvider);
  }

  public static LoveNoteApiClient.LoveNoteApiServiceV3 provideInstance(ApiServiceModule module,
      Provider<Moshi> moshiProvider) {
    // The Moshi is resolved first, and then the module is called with it.
    return proxyLoveNoteApiServiceV3$lovenote_release(module, moshiProvider.get());
  }

  public static ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory create(
      ApiServiceModule module, Provider<Moshi> moshiProvider) {
    return new ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory(module, moshiProvider);
  }

  public static LoveNoteApiClient.LoveNoteApiServiceV3 proxyLoveNoteApiServiceV3$lovenote_release(
      ApiServiceModule instance, Moshi moshi) {
    // Null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.loveNoteApiServiceV3$lovenote_release(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
