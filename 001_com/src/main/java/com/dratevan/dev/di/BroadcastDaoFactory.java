/*
 * Builds the AiyaBroadcastDao binding from MainModule and a Provider of AiyaDatabase. get() calls
 * provideBroadcastDao, which passes the stored module and provider to the static method. That
 * method pulls a database from the provider, hands it to MainModule.provideAiyaBroadcastDao, and
 * fails on a null result.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadcastDaoFactory implements Factory<AiyaBroadcastDao> {
    private final MainModule module;
    /**
     * This provider is asked once on each get() call, so whether the database is shared depends on
     * the provider, not on this class.
     */
    private final Provider<AiyaDatabase> databaseProvider;

    public BroadcastDaoFactory(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AiyaBroadcastDao get() {
        return provideBroadcastDao();
    }

    public AiyaBroadcastDao provideBroadcastDao() {
        return provideBroadcastDaoFromProvider(module, databaseProvider);
    }

    public static AiyaBroadcastDao provideBroadcastDaoFromProvider(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return provideBroadcastDaoChecked(module, databaseProvider.get());
    }

    public static BroadcastDaoFactory create(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return new BroadcastDaoFactory(module, databaseProvider);
    }

    /**
     * Can be called directly when a database is already at hand, which skips the provider step; a
     * null DAO still throws NullPointerException.
     */
    public static AiyaBroadcastDao provideBroadcastDaoChecked(MainModule instance, AiyaDatabase database) {
        return Preconditions.checkNotNull(instance.provideAiyaBroadcastDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
