/*
 * Supplies the AiyaDatabase binding by delegating to MainModule.provideAiyaDatabase(). get() goes
 * through the instance method and the static method down to provideAppDatabaseChecked, which
 * rejects a null result. No value is cached here, so each get() asks the module again.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseFactory implements Factory<AiyaDatabase> {
    private final MainModule module;


    public AppDatabaseFactory(MainModule module) {
        this.module = module;
    }

    @Override
    public AiyaDatabase get() {
        return provideAppDatabase();
    }

    public AiyaDatabase provideAppDatabase() {
        return provideAppDatabase(module);
    }

    public static AiyaDatabase provideAppDatabase(MainModule instance) {
        return provideAppDatabaseChecked(instance);
    }

    public static AppDatabaseFactory create(MainModule module) {
        return new AppDatabaseFactory(module);
    }

    /**
     * Throws NullPointerException with this message if the module returns null.
     */
    public static AiyaDatabase provideAppDatabaseChecked(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideAiyaDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }


}
