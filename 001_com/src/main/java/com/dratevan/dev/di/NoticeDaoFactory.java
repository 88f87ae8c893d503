/*
 * Supplies AiyaNoticeDao from MainModule.provideAiyaNoticeDao, which takes an AiyaDatabase drawn
 * from the stored provider. Each get() goes from provideNoticeDao to provideNoticeDaoFromProvider
 * to provideNoticeDaoChecked. The last one throws NullPointerException with a fixed message when
 * the module returns null, and no DAO is kept between calls.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaNoticeDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoticeDaoFactory implements Factory<AiyaNoticeDao> {
    private final MainModule module;
    private final Provider<AiyaDatabase> databaseProvider;

    public NoticeDaoFactory(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }


    @Override
    public AiyaNoticeDao get() {
        return provideNoticeDao();
    }

    public AiyaNoticeDao provideNoticeDao() {
        return provideNoticeDaoFromProvider(module, databaseProvider);
    }

    public static AiyaNoticeDao provideNoticeDaoFromProvider(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return provideNoticeDaoChecked(module, databaseProvider.get());
    }

    public static NoticeDaoFactory create(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return new NoticeDaoFactory(module, databaseProvider);
    }

    /**
     * Can be called without a factory instance when a database is already available, which skips
     * the provider step.
     */
    public static AiyaNoticeDao provideNoticeDaoChecked(MainModule instance, AiyaDatabase database) {
        return Preconditions.checkNotNull(instance.provideAiyaNoticeDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
