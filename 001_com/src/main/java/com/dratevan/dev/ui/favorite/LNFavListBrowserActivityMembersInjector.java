/*
 * Injects user preferences and the API service into LNFavListBrowserActivity. injectMembers pulls
 * one value from each stored provider and passes it to a static setter that assigns the activity
 * field. create is the static factory that builds this injector from the same two providers.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LNFavListBrowserActivityMembersInjector implements MembersInjector<LNFavListBrowserActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public LNFavListBrowserActivityMembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LNFavListBrowserActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new LNFavListBrowserActivityMembersInjector(userPreferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LNFavListBrowserActivity instance) {
    injectPersistence(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Preferences are written to the activity's persistence field. A caller that already holds a
   * resolved value can use this setter without any provider.
   */
  public static void injectPersistence(
      LNFavListBrowserActivity instance, UserPreferences persistence) {
    instance.persistence = persistence;
  }

  public static void injectApiService(
      LNFavListBrowserActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
