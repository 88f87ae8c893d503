/*
 * Produces the UserPreferences binding from MainModule.provideUserPreferences, passing it a
 * Context, an AppPreferences and a Moshi taken from three providers. get() runs
 * provideLocalDatabase, then the static FromProviders method, which resolves the providers and
 * passes the values to the checked method. A null result from the module throws
 * NullPointerException, and nothing is cached between calls.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalDatabaseFactory implements Factory<UserPreferences> {
    private final MainModule module;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the AppPreferences argument; create() and the static method receive it under the
     * name preferenceProvider.
     */
    private final Provider<AppPreferences> storageConfigProvider;
    private final Provider<Moshi> mapperProvider;

    public LocalDatabaseFactory(MainModule module, Provider<Context> contextProvider, Provider<AppPreferences> storageConfigProvider, Provider<Moshi> mapperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storageConfigProvider = storageConfigProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public UserPreferences get() {
        return provideLocalDatabase();
    }

    public UserPreferences provideLocalDatabase() {
        return provideLocalDatabaseFromProviders(module, contextProvider, storageConfigProvider, mapperProvider);
    }

    public static UserPreferences provideLocalDatabaseFromProviders(MainModule module, Provider<Context> contextProvider, Provider<AppPreferences> preferenceProvider, Provider<Moshi> mapperProvider) {
        // Each provider is asked once per call, in the order context, preferences, mapper, because
        // Java evaluates arguments left to right. If any provider throws, the module is never
        // reached.
        return provideLocalDatabaseChecked(module, contextProvider.get(), preferenceProvider.get(), mapperProvider.get());
    }

    public static LocalDatabaseFactory create(MainModule module, Provider<Context> contextProvider, Provider<AppPreferences> preferenceProvider, Provider<Moshi> mapperProvider) {
        return new LocalDatabaseFactory(module, contextProvider, preferenceProvider, mapperProvider);
    }

    public static UserPreferences provideLocalDatabaseChecked(MainModule instance, Context context, AppPreferences preferences, Moshi moshi) {
        return Preconditions.checkNotNull(instance.provideUserPreferences(context, preferences, moshi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
