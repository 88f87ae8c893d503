/*
 * Supplies a Gson from the module's providesGsonInstance$lovenote_release, which takes no
 * arguments. get(), provideInstance and the proxy only pass the module along. The proxy rejects
 * null, and the factory keeps no instance.
 */
package com.dratevan.dev.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override 
  public Gson get() {  
    return provideInstance(module);
  }

  public static Gson provideInstance(ApplicationModule module) {
    // With no dependencies to resolve, this step only forwards to the proxy.
    return proxyProvidesGsonInstance$lovenote_release(module);
  }

  public static ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory(module);
  }

  public static Gson proxyProvidesGsonInstance$lovenote_release(ApplicationModule instance) {
    // A null Gson throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesGsonInstance$lovenote_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
