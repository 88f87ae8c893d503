/*
 * Supplies UserDatabase from MainModule.provideUserDatabase(), which takes no arguments, so the
 * module is this factory's only state. get(), the instance method and the static overload all lead
 * to provideUserDatabaseChecked, which throws NullPointerException on a null result.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDatabaseFactory implements Factory<UserDatabase> {
    private final MainModule module;

    public UserDatabaseFactory(MainModule module) {
        this.module = module;
    }

    @Override
    public UserDatabase get() {
        return provideUserDatabase();
    }

    public UserDatabase provideUserDatabase() {
        return provideUserDatabase(module);
    }

    public static UserDatabase provideUserDatabase(MainModule instance) {
        return provideUserDatabaseChecked(instance);
    }

    /**
     * Static entry point that gives the same result as the constructor.
     */
    public static UserDatabaseFactory create(MainModule module) {
        return new UserDatabaseFactory(module);
    }

    public static UserDatabase provideUserDatabaseChecked(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideUserDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
