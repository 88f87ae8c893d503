/*
 * Creates an AiyaNoticeDao by passing dbProvider.get() to MainModule.provideAiyaNoticeDao on each
 * get call. Construction stores only the module and the provider, so the database is first
 * requested when a DAO is first needed.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaNoticeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_AiyaNoticeDao$lovenote_releaseFactory implements Factory<AiyaNoticeDao> {
  private final MainModule module;

  /**
   * Resolved lazily in provideInstance; how many databases exist depends on this provider's
   * scoping, not on this class.
   */
  private final Provider<AiyaDatabase> dbProvider;

  public MainModule_AiyaNoticeDao$lovenote_releaseFactory(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AiyaNoticeDao get() {
    return provideInstance(module, dbProvider);
  }

  public static AiyaNoticeDao provideInstance(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return proxyAiyaNoticeDao$lovenote_release(module, dbProvider.get());
  }

  public static MainModule_AiyaNoticeDao$lovenote_releaseFactory create(MainModule module,
      Provider<AiyaDatabase> dbProvider) {
    return new MainModule_AiyaNoticeDao$lovenote_releaseFactory(module, dbProvider);
  }

  /**
   * Callers holding a database can use this directly; a null return from provideAiyaNoticeDao
   * throws NullPointerException.
   */
  public static AiyaNoticeDao proxyAiyaNoticeDao$lovenote_release(MainModule instance,
      AiyaDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideAiyaNoticeDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
