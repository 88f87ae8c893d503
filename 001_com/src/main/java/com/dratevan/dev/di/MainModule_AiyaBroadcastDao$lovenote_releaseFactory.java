/*
 * Builds an AiyaBroadcastDao from an AiyaDatabase: get asks dbProvider for the database at call
 * time, then passes it to MainModule.provideAiyaBroadcastDao. Because the provider is queried on
 * each get and not in the constructor, whether every DAO shares one database depends on how
 * dbProvider is scoped.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_AiyaBroadcastDao$lovenote_releaseFactory implements Factory<AiyaBroadcastDao> {
  private final MainModule module;

  /**
   * Kept as a Provider so the database is not created when this factory is built, only when a DAO
   * is requested.
   */
  private final Provider<AiyaDatabase> dbProvider;

  public MainModule_AiyaBroadcastDao$lovenote_releaseFactory(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AiyaBroadcastDao get() {
    return provideInstance(module, dbProvider);
  }

  public static AiyaBroadcastDao provideInstance(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return proxyAiyaBroadcastDao$lovenote_release(module, dbProvider.get());
  }

  public static MainModule_AiyaBroadcastDao$lovenote_releaseFactory create(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return new MainModule_AiyaBroadcastDao$lovenote_releaseFactory(module, dbProvider);
  }

  /**
   * Static entry point that takes an already resolved database; a null DAO from the module raises
   * NullPointerException here.
   */
  public static AiyaBroadcastDao proxyAiyaBroadcastDao$lovenote_release(MainModule instance,
      AiyaDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideAiyaBroadcastDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
