/*
 * Sets the two injected fields of MemoryFavFragment from Dagger providers. injectMembers takes one
 * fresh value from each Provider per call, first the preferences and then the API service. The
 * fields must stay non-private in the same package so the static setters can assign them.
 */
package com.dratevan.dev.ui.fragment;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoryFavFragment_MembersInjector implements MembersInjector<MemoryFavFragment> {
    private final Provider<UserPreferences> userPreferencesProvider;

    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

    public MemoryFavFragment_MembersInjector(
            Provider<UserPreferences> userPreferencesProvider,
            Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
        this.userPreferencesProvider = userPreferencesProvider;
        this.apiServiceV2Provider = apiServiceV2Provider;
    }

    /**
     * Factory taking the same two providers as the constructor.
     */
    public static MembersInjector<MemoryFavFragment> create(
            Provider<UserPreferences> userPreferencesProvider,
            Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
        return new MemoryFavFragment_MembersInjector(userPreferencesProvider, apiServiceV2Provider);
    }

    @Override
    public void injectMembers(MemoryFavFragment instance) {
        injectUserPreferences(instance, userPreferencesProvider.get());
        injectApiServiceV2(instance, apiServiceV2Provider.get());
    }

    /**
     * Static setters let a single field be assigned without building an injector.
     */
    public static void injectUserPreferences(
            MemoryFavFragment instance, UserPreferences userPreferences) {
        instance.userPreferences = userPreferences;
    }

    public static void injectApiServiceV2(
            MemoryFavFragment instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
        instance.apiServiceV2 = apiServiceV2;
    }
}
