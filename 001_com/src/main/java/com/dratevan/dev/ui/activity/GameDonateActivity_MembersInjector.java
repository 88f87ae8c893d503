/*
 * Gives a GameDonateActivity a UserPreferences and a LoveNoteApiService, each from its own
 * Provider. injectMembers fetches both values on every call and passes them to the two static
 * setters, which can also be called alone with values the caller already holds.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameDonateActivity_MembersInjector
    implements MembersInjector<GameDonateActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  public GameDonateActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<GameDonateActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    return new GameDonateActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(GameDonateActivity instance) {
    // Preferences are written first, then the API service.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectUserPreferences(
      GameDonateActivity instance, UserPreferences userPreferences) {
    // The UserPreferences value is stored in the activity's userStore field, not in a field named
    // after the parameter.
    instance.userStore = userPreferences;
  }

  public static void injectApiServiceV2(
      GameDonateActivity instance, LoveNoteApiService apiServiceV2) {
    // Likewise, apiServiceV2 is stored in the activity's apiService field.
    instance.apiService = apiServiceV2;
  }
}
