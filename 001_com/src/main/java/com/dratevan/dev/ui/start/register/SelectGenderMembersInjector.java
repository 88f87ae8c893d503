/*
 * Dagger members injector for the SelectGender screen that fills its V3 API service and
 * preferences fields. create keeps both providers. injectMembers takes a value from each provider
 * on every call, API service first, and passes it to the matching static helper, which can also
 * set one field on its own.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SelectGenderMembersInjector implements MembersInjector<SelectGender> {
    private final Provider<LoveNoteApiServiceV3> apiServiceProvider;
    private final Provider<AppPreferences> dbProvider;

    public SelectGenderMembersInjector(Provider<LoveNoteApiServiceV3> apiServiceProvider2, Provider<AppPreferences> dbProvider2) {
        this.apiServiceProvider = apiServiceProvider2;
        this.dbProvider = dbProvider2;
    }

    public static MembersInjector<SelectGender> create(Provider<LoveNoteApiServiceV3> apiServiceProvider2, Provider<AppPreferences> dbProvider2) {
        return new SelectGenderMembersInjector(apiServiceProvider2, dbProvider2);
    }

    @Override
    public void injectMembers(SelectGender instance) {
        injectApiService(instance, this.apiServiceProvider.get());
        injectDb(instance, this.dbProvider.get());
    }

    public static void injectApiService(SelectGender instance, LoveNoteApiServiceV3 apiService) {
        instance.apiService = apiService;
    }

    /**
     * Assigns to the userStore field; there is no db field involved despite the helper's name.
     */
    public static void injectDb(SelectGender instance, AppPreferences db) {
        instance.userStore = db;
    }
}
