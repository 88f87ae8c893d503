/*
 * Produces the AiyaMessageDao binding by asking MainModule.provideAiyaMessageDao for a DAO built
 * from an AiyaDatabase. get() forwards to provideMessageDao, and the static FromProvider method
 * resolves the database provider once. The checked method throws NullPointerException if the
 * module returns null.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageDaoFactory implements Factory<AiyaMessageDao> {
    private final MainModule module;
    /**
     * This provider is resolved only inside get(), so creating the factory never obtains an
     * AiyaDatabase.
     */
    private final Provider<AiyaDatabase> databaseProvider;

    public MessageDaoFactory(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AiyaMessageDao get() {
        return provideMessageDao();
    }

    public AiyaMessageDao provideMessageDao() {
        return provideMessageDaoFromProvider(module, databaseProvider);
    }

    public static AiyaMessageDao provideMessageDaoFromProvider(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return provideMessageDaoChecked(module, databaseProvider.get());
    }

    /**
     * Static equivalent of the constructor.
     */
    public static MessageDaoFactory create(MainModule module, Provider<AiyaDatabase> databaseProvider) {
        return new MessageDaoFactory(module, databaseProvider);
    }

    public static AiyaMessageDao provideMessageDaoChecked(MainModule instance, AiyaDatabase database) {
        return Preconditions.checkNotNull(instance.provideAiyaMessageDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
