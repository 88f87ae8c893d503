/*
 * Dagger members injector for RestoreHistoryActivity. injectMembers asks the provider for a
 * UserPreferences, and injectHistoryStore writes it into the activity's accountStore field.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreHistoryActivityMembersInjector implements MembersInjector<RestoreHistoryActivity> {
    /**
     * Consulted once per injectMembers call; whether the same UserPreferences comes back each time
     * depends on how the provider is scoped.
     */
    private final Provider<UserPreferences> historyStoreProvider;

    public RestoreHistoryActivityMembersInjector(Provider<UserPreferences> historyStoreProvider) {
        this.historyStoreProvider = historyStoreProvider;
    }

    public static MembersInjector<RestoreHistoryActivity> create(Provider<UserPreferences> historyStoreProvider) {
        return new RestoreHistoryActivityMembersInjector(historyStoreProvider);
    }

    @Override
    public void injectMembers(RestoreHistoryActivity instance) {
        injectHistoryStore(instance, historyStoreProvider.get());
    }

    /**
     * The value is stored in accountStore, which must not be private for this direct write to
     * compile.
     */
    public static void injectHistoryStore(RestoreHistoryActivity instance, UserPreferences historyStore) {
        instance.accountStore = historyStore;
    }
}
