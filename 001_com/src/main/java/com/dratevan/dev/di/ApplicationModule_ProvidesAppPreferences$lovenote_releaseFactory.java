/*
 * Supplies AppPreferences by calling the module's providesAppPreferences$lovenote_release with a
 * Context, a Gson and a Moshi, each taken from its own provider. get() forwards to
 * provideInstance, which resolves all three and passes them to the proxy. The proxy calls the
 * module and rejects null. Nothing is cached, so every get() resolves the three providers and
 * calls the module again.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory implements Factory<AppPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provider of the Gson instance, which is passed alongside Moshi. The module method takes both
   * serializers.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Moshi> moshiProvider;

  public ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override 
  public AppPreferences get() {
    return provideInstance(module, contextProvider, gsonProvider, moshiProvider);
  }

  public static AppPreferences provideInstance(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<Moshi> moshiProvider) {
    // The arguments are resolved left to right as Context, then Gson, then Moshi. The module is
    // called only after all three providers return.
    return proxyProvidesAppPreferences$lovenote_release(module, contextProvider.get(), gsonProvider.get(), moshiProvider.get());
  }

  public static ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory(module, contextProvider, gsonProvider, moshiProvider);
  }

  public static AppPreferences proxyProvidesAppPreferences$lovenote_release(
      ApplicationModule instance, Context context, Gson gson, Moshi moshi) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesAppPreferences$lovenote_release(context, gson, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
