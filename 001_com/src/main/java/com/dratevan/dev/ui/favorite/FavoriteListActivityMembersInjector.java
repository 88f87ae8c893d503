/*
 * Fills the Dagger-injected fields of FavoriteListActivity. create wraps two providers, and
 * injectMembers pulls one value from each and hands it to the matching static setter, which writes
 * the activity field directly. The static setters can also be called on their own with values that
 * are already resolved, so a component can inject without building this object.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FavoriteListActivityMembersInjector implements MembersInjector<FavoriteListActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public FavoriteListActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<FavoriteListActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new FavoriteListActivityMembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(FavoriteListActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      FavoriteListActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      FavoriteListActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
