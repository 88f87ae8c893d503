/*
 * Supplies a Moshi from the module's providesMoshiInstance$lovenote_release, which takes no
 * arguments. The path runs through get(), provideInstance and the proxy, and the proxy rejects
 * null. No Moshi is stored here, so each get() asks the module again.
 */
package com.dratevan.dev.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory implements Factory<Moshi> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override 
  public Moshi get() {  
    return provideInstance(module);
  }

  public static Moshi provideInstance(ApplicationModule module) {
    // There are no providers to resolve, so this step only forwards to the proxy.
    return proxyProvidesMoshiInstance$lovenote_release(module);
  }

  public static ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory(module);
  }

  public static Moshi proxyProvidesMoshiInstance$lovenote_release(ApplicationModule instance) {
    // A null Moshi throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesMoshiInstance$lovenote_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
