/*
 * Builds the RCHelper binding from MainModule.provideRCHelper, which takes a LoveNoteApiService
 * and a UserPreferences. get() passes the module and both providers to the static FromProviders
 * method, which resolves the service first and then the preferences. The checked method throws
 * NullPointerException if the module returns null. Only providers are stored, so each get()
 * returns whatever the module builds from newly resolved provider values.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RongCloudApiFactory implements Factory<RCHelper> {
    private final MainModule module;
    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
    /**
     * Supplies the UserPreferences that is passed to the module as the second argument.
     */
    private final Provider<UserPreferences> databaseProvider;

    public RongCloudApiFactory(MainModule module, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> databaseProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public RCHelper get() {
        return provideRongCloudApi();
    }

    public RCHelper provideRongCloudApi() {
        return provideRongCloudApiFromProviders(module, apiServiceProvider, databaseProvider);
    }

    /**
     * The service provider is called before the preferences provider, and if either throws,
     * provideRCHelper is never called.
     */
    public static RCHelper provideRongCloudApiFromProviders(MainModule module, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> databaseProvider) {
        return provideRongCloudApiChecked(module, apiServiceProvider.get(), databaseProvider.get());
    }

    public static RongCloudApiFactory create(MainModule module, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> databaseProvider) {
        return new RongCloudApiFactory(module, apiServiceProvider, databaseProvider);
    }

    public static RCHelper provideRongCloudApiChecked(MainModule instance, LoveNoteApiClient.LoveNoteApiService apiService, UserPreferences database) {
        return Preconditions.checkNotNull(instance.provideRCHelper(apiService, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
