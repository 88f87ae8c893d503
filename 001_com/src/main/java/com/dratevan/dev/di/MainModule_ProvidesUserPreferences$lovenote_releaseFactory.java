/*
 * Builds UserPreferences from three inputs, an Android Context, AppPreferences and a Moshi
 * instance, by resolving each provider in provideInstance and passing the results to
 * MainModule.provideUserPreferences. The constructor and create only store the providers, so
 * nothing is resolved until get. On each get the providers are queried again, and an exception
 * from one of them stops the later ones from being asked.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesUserPreferences$lovenote_releaseFactory implements Factory<UserPreferences> {
  private final MainModule module;

  /**
   * All three dependency fields are Providers, so the Context, AppPreferences and Moshi objects
   * are obtained only when get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<Moshi> moshiProvider;

  public MainModule_ProvidesUserPreferences$lovenote_releaseFactory(MainModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> preferencesProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public UserPreferences get() {
    return provideInstance(module, contextProvider, preferencesProvider, moshiProvider);
  }

  public static UserPreferences provideInstance(MainModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> preferencesProvider,
      Provider<Moshi> moshiProvider) {
    // Java evaluates these get calls left to right, context then preferences then moshi, and their
    // order must match the parameter order of provideUserPreferences.
    return proxyProvidesUserPreferences$lovenote_release(module, contextProvider.get(), preferencesProvider.get(), moshiProvider.get());
  }

  public static MainModule_ProvidesUserPreferences$lovenote_releaseFactory create(
      MainModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider, Provider<Moshi> moshiProvider) {
    return new MainModule_ProvidesUserPreferences$lovenote_releaseFactory(module, contextProvider, preferencesProvider, moshiProvider);
  }

  /**
   * Takes already resolved arguments; a null UserPreferences from the module throws
   * NullPointerException here.
   */
  public static UserPreferences proxyProvidesUserPreferences$lovenote_release(MainModule instance,
      Context context, AppPreferences preferences, Moshi moshi) {
    return Preconditions.checkNotNull(
        instance.provideUserPreferences(context, preferences, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
