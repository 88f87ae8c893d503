/*
 * Dagger members injector that fills the two injectable fields of a RegisterForthActivity. create
 * wraps the preferences provider and the API service provider. injectMembers asks each provider
 * for a value on every call, preferences first and then the V3 API service, and hands each value
 * to a static inject helper. The helpers can also be called on their own to set just one field.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RegisterForthActivityMembersInjector implements MembersInjector<RegisterForthActivity> {
    private final Provider<AppPreferences> dbProvider;
    private final Provider<LoveNoteApiServiceV3> apiServiceProvider;

    public RegisterForthActivityMembersInjector(Provider<AppPreferences> dbProvider2, Provider<LoveNoteApiServiceV3> apiServiceProvider2) {
        this.dbProvider = dbProvider2;
        this.apiServiceProvider = apiServiceProvider2;
    }

    public static MembersInjector<RegisterForthActivity> create(Provider<AppPreferences> dbProvider2, Provider<LoveNoteApiServiceV3> apiServiceProvider2) {
        return new RegisterForthActivityMembersInjector(dbProvider2, apiServiceProvider2);
    }

    @Override
    public void injectMembers(RegisterForthActivity instance) {
        injectDb(instance, this.dbProvider.get());
        injectApiService(instance, this.apiServiceProvider.get());
    }

    /**
     * Writes the activity's userStore field, whatever the db naming of the provider and parameter.
     */
    public static void injectDb(RegisterForthActivity instance, AppPreferences db) {
        instance.userStore = db;
    }

    public static void injectApiService(RegisterForthActivity instance, LoveNoteApiServiceV3 apiService) {
        instance.apiService = apiService;
    }
}
