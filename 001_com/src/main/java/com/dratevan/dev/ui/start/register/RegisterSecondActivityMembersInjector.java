/*
 * Dagger members injector for RegisterSecondActivity, filling its V3 API service, preferences
 * store and Login helper fields. create takes the three providers in that order and keeps them.
 * injectMembers asks each provider for a value on every call and assigns the values in the same
 * order through the static inject helpers, which can also be called one field at a time.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.start.login.Login;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RegisterSecondActivityMembersInjector implements MembersInjector<RegisterSecondActivity> {
    private final Provider<LoveNoteApiServiceV3> apiServiceProvider;
    private final Provider<AppPreferences> dbProvider;
    private final Provider<Login> loginHelperProvider;

    public RegisterSecondActivityMembersInjector(Provider<LoveNoteApiServiceV3> apiServiceProvider2, Provider<AppPreferences> dbProvider2, Provider<Login> loginHelperProvider2) {
        this.apiServiceProvider = apiServiceProvider2;
        this.dbProvider = dbProvider2;
        this.loginHelperProvider = loginHelperProvider2;
    }

    public static MembersInjector<RegisterSecondActivity> create(Provider<LoveNoteApiServiceV3> apiServiceProvider2, Provider<AppPreferences> dbProvider2, Provider<Login> loginHelperProvider2) {
        return new RegisterSecondActivityMembersInjector(apiServiceProvider2, dbProvider2, loginHelperProvider2);
    }

    /**
     * Nothing here checks for null, so a provider that yields null leaves that field null on the
     * activity.
     */
    @Override
    public void injectMembers(RegisterSecondActivity instance) {
        injectApiService(instance, this.apiServiceProvider.get());
        injectDb(instance, this.dbProvider.get());
        injectLoginHelper(instance, this.loginHelperProvider.get());
    }

    public static void injectApiService(RegisterSecondActivity instance, LoveNoteApiServiceV3 apiService) {
        instance.apiService = apiService;
    }

    public static void injectDb(RegisterSecondActivity instance, AppPreferences db) {
        instance.db = db;
    }

    public static void injectLoginHelper(RegisterSecondActivity instance, Login loginHelper) {
        instance.loginHelper = loginHelper;
    }
}
