/*
 * Dagger factory that builds a ChatPresenter from an API service, UserPreferences and Gson. An
 * instance keeps three Providers, and each get() resolves them through newPresenter before calling
 * the ChatPresenter constructor, so every call returns a new presenter. create is the static entry
 * that wraps the providers, while newInstance takes already-resolved dependencies and skips the
 * providers entirely.
 */
package com.dratevan.dev.ui.rongchat;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPresenterFactory implements Factory<ChatPresenter> {
    private final Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider;
    private final Provider<UserPreferences> dbProvider;
    private final Provider<Gson> gsonProvider;

    public ChatPresenterFactory(Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider, Provider<UserPreferences> dbProvider, Provider<Gson> gsonProvider) {
        this.serviceProvider = serviceProvider;
        this.dbProvider = dbProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ChatPresenter get() {
        return newPresenter(serviceProvider, dbProvider, gsonProvider);
    }

    public static ChatPresenterFactory create(Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider, Provider<UserPreferences> dbProvider, Provider<Gson> gsonProvider) {
        return new ChatPresenterFactory(serviceProvider, dbProvider, gsonProvider);
    }

    /**
     * Calls get() on each provider at this moment, in service, preferences, Gson order, rather
     * than when the factory was created.
     */
    public static ChatPresenter newPresenter(Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider, Provider<UserPreferences> dbProvider, Provider<Gson> gsonProvider) {
        return new ChatPresenter(serviceProvider.get(), dbProvider.get(), gsonProvider.get());
    }

    public static ChatPresenter newInstance(LoveNoteApiClient.LoveNoteApiService service, UserPreferences userPreferences, Gson gson) {
        return new ChatPresenter(service, userPreferences, gson);
    }
}
