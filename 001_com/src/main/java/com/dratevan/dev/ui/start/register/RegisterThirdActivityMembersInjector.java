/*
 * Dagger members injector that fills the API service and preferences fields of a
 * RegisterThirdActivity. It takes the plain LoveNoteApiService rather than the V3 service that the
 * other register injectors here use. injectMembers pulls one value from each provider per call,
 * API service first, and assigns each value through a static helper that can also be used alone.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RegisterThirdActivityMembersInjector implements MembersInjector<RegisterThirdActivity> {
    private final Provider<LoveNoteApiService> apiServiceProvider;
    private final Provider<AppPreferences> dbProvider;

    public RegisterThirdActivityMembersInjector(Provider<LoveNoteApiService> apiServiceProvider2, Provider<AppPreferences> dbProvider2) {
        this.apiServiceProvider = apiServiceProvider2;
        this.dbProvider = dbProvider2;
    }

    public static MembersInjector<RegisterThirdActivity> create(Provider<LoveNoteApiService> apiServiceProvider2, Provider<AppPreferences> dbProvider2) {
        return new RegisterThirdActivityMembersInjector(apiServiceProvider2, dbProvider2);
    }

    @Override
    public void injectMembers(RegisterThirdActivity instance) {
        injectApiService(instance, this.apiServiceProvider.get());
        injectDb(instance, this.dbProvider.get());
    }

    public static void injectApiService(RegisterThirdActivity instance, LoveNoteApiService apiService) {
        instance.apiService = apiService;
    }

    public static void injectDb(RegisterThirdActivity instance, AppPreferences db) {
        instance.db = db;
    }
}
