/*
 * Fills the two injected fields of a FavDetailActivity for Dagger. create or the constructor
 * stores a preferences provider and an API-service provider, and injectMembers delegates to
 * injectFavDetailActivity. That method takes one value from each provider and assigns it through a
 * static setter. The setters can also be used directly with ready instances.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavDetailActivityMembersInjector implements MembersInjector<FavDetailActivity> {

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<LoveNoteApiService> apiProvider;

  public static MembersInjector<FavDetailActivity> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<LoveNoteApiService> apiProvider) {
    return new FavDetailActivityMembersInjector(persistenceProvider, apiProvider);
  }

  @Override
  public void injectMembers(FavDetailActivity instance) {
    injectFavDetailActivity(instance);
  }

  public static void injectPersistence(FavDetailActivity instance, UserPreferences persistence) {
    instance.userPreferences = persistence;
  }

  public static void injectApi(FavDetailActivity instance, LoveNoteApiService api) {
    instance.apiService = api;
  }

  public FavDetailActivityMembersInjector(
      Provider<UserPreferences> persistenceProvider, Provider<LoveNoteApiService> apiProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Sets userPreferences before apiService. get() is called on both providers each time, so
   * repeated injection reassigns both fields.
   */
  public void injectFavDetailActivity(FavDetailActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
    injectApi(instance, apiProvider.get());
  }
}
