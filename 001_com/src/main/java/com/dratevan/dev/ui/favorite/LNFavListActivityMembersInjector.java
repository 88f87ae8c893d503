/*
 * Wires the API service and user preferences into LNFavListActivity. The constructor, or create,
 * captures the two providers. Each injectMembers call then resolves them in turn and writes the
 * results through static setters into the activity's apiService and userSession fields.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LNFavListActivityMembersInjector implements MembersInjector<LNFavListActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public LNFavListActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<LNFavListActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new LNFavListActivityMembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(LNFavListActivity instance) {
    // The API service is injected first, then the preferences. Neither setter reads the other
    // field, so this order has no effect on the result.
    injectApiService(instance, apiServiceProvider.get());
    injectUserSession(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      LNFavListActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The UserPreferences value is written to userSession. That field must be visible within the
   * package, because this class assigns it directly.
   */
  public static void injectUserSession(
      LNFavListActivity instance, UserPreferences userSession) {
    instance.userSession = userSession;
  }
}
