/*
 * Supplies LNFavCreateActivity with its user preferences and API service. injectMembers takes a
 * value from each provider and passes it to the static setters, which assign the activity's store
 * and apiService fields directly. create only bundles the two providers into a new injector.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LNFavCreateActivityMembersInjector implements MembersInjector<LNFavCreateActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public LNFavCreateActivityMembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LNFavCreateActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new LNFavCreateActivityMembersInjector(userPreferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LNFavCreateActivity instance) {
    injectStore(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * The UserPreferences object is stored in a field named store. The setter is static so that a
   * Dagger component can call it with an already resolved value.
   */
  public static void injectStore(
      LNFavCreateActivity instance, UserPreferences store) {
    instance.store = store;
  }

  public static void injectApiService(
      LNFavCreateActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
