/*
 * Supplies AiyaDatabase by calling MainModule.provideAiyaDatabase, which takes no inputs. The DAO
 * factories in this package receive a Provider<AiyaDatabase>, a role this Factory can fill, so the
 * database is built only when a DAO get asks for it.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidersAiyaDatabase$lovenote_releaseFactory implements Factory<AiyaDatabase> {
  private final MainModule module;

  public MainModule_ProvidersAiyaDatabase$lovenote_releaseFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public AiyaDatabase get() {
    return provideInstance(module);
  }

  public static AiyaDatabase provideInstance(MainModule module) {
    return proxyProvidersAiyaDatabase$lovenote_release(module);
  }

  public static MainModule_ProvidersAiyaDatabase$lovenote_releaseFactory create(MainModule module) {
    return new MainModule_ProvidersAiyaDatabase$lovenote_releaseFactory(module);
  }

  /**
   * A null database from the module fails here with NullPointerException, before any DAO factory
   * receives it.
   */
  public static AiyaDatabase proxyProvidersAiyaDatabase$lovenote_release(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAiyaDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
