/*
 * Dagger MembersInjector that fills three fields of a NewNoteActivity: userData from a
 * UserPreferences provider, apiService from a LoveNoteApiService provider, and gson from a Gson
 * provider. injectMembers asks each provider once per call, in that order, and assigns the values
 * straight to the fields, so those fields must be visible from this package. The static inject
 * methods let a single field be set on its own.
 */
package com.dratevan.dev.ui.note;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NewNoteActivityMembersInjector implements MembersInjector<NewNoteActivity> {
    /**
     * Supplies the UserPreferences that injectNoteDao stores in userData.
     */
    private final Provider<UserPreferences> noteDaoProvider;
    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
    private final Provider<Gson> gsonProvider;

    public NewNoteActivityMembersInjector(Provider<UserPreferences> noteDaoProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
        this.noteDaoProvider = noteDaoProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static MembersInjector<NewNoteActivity> create(Provider<UserPreferences> noteDaoProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
        return new NewNoteActivityMembersInjector(noteDaoProvider, apiServiceProvider, gsonProvider);
    }

    @Override
    public void injectMembers(NewNoteActivity instance) {
        injectFields(instance);
    }

    public void injectFields(NewNoteActivity instance) {
        // get is called on every injection, so whether instances are shared is decided by the
        // providers.
        injectNoteDao(instance, noteDaoProvider.get());
        injectApiService(instance, apiServiceProvider.get());
        injectGson(instance, gsonProvider.get());
    }

    public static void injectNoteDao(NewNoteActivity instance, UserPreferences noteDao) {
        instance.userData = noteDao;
    }

    public static void injectApiService(NewNoteActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
        instance.apiService = apiService;
    }

    public static void injectGson(NewNoteActivity instance, Gson gson) {
        instance.gson = gson;
    }
}
