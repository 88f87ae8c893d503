/*
 * Supplies AiyaPreferences by giving the module's provideAiyaUserPreferences$lovenote_release a
 * Context and a Moshi, each resolved from its own provider. get() goes to provideInstance, which
 * resolves both and calls the proxy. The proxy invokes the module and rejects null. The factory
 * stores no preferences object, so every get() runs the module method again.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory implements Factory<AiyaPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public AiyaPreferences get() {
    return provideInstance(module, contextProvider, moshiProvider);
  }

  public static AiyaPreferences provideInstance(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    // The Context is resolved before the Moshi, following the left-to-right order of the
    // arguments.
    return proxyProvideAiyaUserPreferences$lovenote_release(module, contextProvider.get(), moshiProvider.get());
  }

  public static ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory(module, contextProvider, moshiProvider);
  }

  public static AiyaPreferences proxyProvideAiyaUserPreferences$lovenote_release(
      ApplicationModule instance, Context context, Moshi moshi) {
    // A null result throws NullPointerException with this message, so callers never receive null
    // preferences.
    return Preconditions.checkNotNull(instance.provideAiyaUserPreferences$lovenote_release(context, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
