/*
 * Supplies an OkHttpClient by calling the module's okHttpClient$lovenote_release, which takes no
 * arguments. get(), provideInstance and the proxy each pass the module along, and the proxy
 * rejects null. The factory holds no client, so each get() asks the module again.
 */
package com.dratevan.dev.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiServiceModule_OkHttpClient$lovenote_releaseFactory implements Factory<OkHttpClient> {
  private final ApiServiceModule module;

  public ApiServiceModule_OkHttpClient$lovenote_releaseFactory(ApiServiceModule module) {
    this.module = module;
  }

  @Override 
  public OkHttpClient get() {  
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(ApiServiceModule module) {
    return proxyOkHttpClient$lovenote_release(module);
  }

  public static ApiServiceModule_OkHttpClient$lovenote_releaseFactory create(
      ApiServiceModule module) {
    return new ApiServiceModule_OkHttpClient$lovenote_releaseFactory(module);
  }

  public static OkHttpClient proxyOkHttpClient$lovenote_release(ApiServiceModule instance) {
    // A null client throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.okHttpClient$lovenote_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
