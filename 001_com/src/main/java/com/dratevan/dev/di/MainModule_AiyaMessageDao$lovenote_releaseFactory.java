/*
 * Produces an AiyaMessageDao by fetching an AiyaDatabase from dbProvider and handing it to
 * MainModule.provideAiyaMessageDao. The database lookup happens inside provideInstance on every
 * get, so separate databases per call are possible unless dbProvider is scoped.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_AiyaMessageDao$lovenote_releaseFactory implements Factory<AiyaMessageDao> {
  private final MainModule module;

  /**
   * A Provider rather than a database instance, which defers building the database until the first
   * get.
   */
  private final Provider<AiyaDatabase> dbProvider;

  public MainModule_AiyaMessageDao$lovenote_releaseFactory(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AiyaMessageDao get() {
    return provideInstance(module, dbProvider);
  }

  public static AiyaMessageDao provideInstance(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return proxyAiyaMessageDao$lovenote_release(module, dbProvider.get());
  }

  public static MainModule_AiyaMessageDao$lovenote_releaseFactory create(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return new MainModule_AiyaMessageDao$lovenote_releaseFactory(module, dbProvider);
  }

  /**
   * Accepts a database already resolved by the caller and rejects a null DAO from the module with
   * NullPointerException.
   */
  public static AiyaMessageDao proxyAiyaMessageDao$lovenote_release(MainModule instance,
      AiyaDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideAiyaMessageDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
