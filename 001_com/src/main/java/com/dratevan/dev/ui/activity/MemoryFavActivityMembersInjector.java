/*
 * Fills a MemoryFavActivity's userStore and apiService fields for Dagger. create or the
 * constructor keeps the two providers, and injectMembers hands off to injectMemoryFavActivity.
 * That method reads each provider once and assigns the value through a static setter. The setters
 * can also be used directly with ready instances.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoryFavActivityMembersInjector implements MembersInjector<MemoryFavActivity> {

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<LoveNoteApiService> apiProvider;

  public static MembersInjector<MemoryFavActivity> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<LoveNoteApiService> apiProvider) {
    return new MemoryFavActivityMembersInjector(persistenceProvider, apiProvider);
  }

  @Override
  public void injectMembers(MemoryFavActivity instance) {
    injectMemoryFavActivity(instance);
  }

  public static void injectPersistence(MemoryFavActivity instance, UserPreferences userStore) {
    instance.userStore = userStore;
  }

  public static void injectApi(MemoryFavActivity instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public MemoryFavActivityMembersInjector(
      Provider<UserPreferences> persistenceProvider, Provider<LoveNoteApiService> apiProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Sets preferences before the API service. Each call asks both providers again, so repeated
   * injection reassigns both fields.
   */
  public void injectMemoryFavActivity(MemoryFavActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
    injectApi(instance, apiProvider.get());
  }
}
