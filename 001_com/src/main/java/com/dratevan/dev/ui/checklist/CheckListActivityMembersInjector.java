/*
 * Fills a CheckListActivity's userPreferences and repo fields from two Dagger providers.
 * injectMembers hands off to injectActivity, which asks each provider for a value on every call
 * and passes it to the static setters, preferences first and repository second.
 */
package com.dratevan.dev.ui.checklist;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckListActivityMembersInjector implements MembersInjector<CheckListActivity> {
    private final Provider<UserPreferences> userPreferencesProvider;
    private final Provider<CheckListRepository> repositoryProvider;

    public CheckListActivityMembersInjector(Provider<UserPreferences> userPreferencesProvider,
            Provider<CheckListRepository> repositoryProvider) {
        this.userPreferencesProvider = userPreferencesProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<CheckListActivity> create(Provider<UserPreferences> userPreferencesProvider,
            Provider<CheckListRepository> repositoryProvider) {
        return new CheckListActivityMembersInjector(userPreferencesProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(CheckListActivity instance) {
        injectActivity(instance);
    }

    /**
     * Calls get() on each provider once per injection, so the providers' own scoping decides
     * whether several activities share one instance.
     */
    public void injectActivity(CheckListActivity instance) {
        injectUserPreferences(instance, userPreferencesProvider.get());
        injectDatabase(instance, repositoryProvider.get());
    }

    public static void injectUserPreferences(CheckListActivity instance, UserPreferences userPreferences) {
        instance.userPreferences = userPreferences;
    }

    /**
     * Writes the activity's repo field, whatever the method name says. Because the field is
     * assigned directly, it must be visible from this package.
     */
    public static void injectDatabase(CheckListActivity instance, CheckListRepository database) {
        instance.repo = database;
    }
}
